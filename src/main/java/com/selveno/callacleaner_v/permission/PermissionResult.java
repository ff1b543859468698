/*
 * Reports a permission request's outcome: granted, denied, or denied for good.
 */
package com.selveno.callacleaner_v.permission;

public interface PermissionResult {
    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}
