/*
 * Writes info-level messages to Logcat under the app-wide tag VApp.TAG.
 */
package com.selveno.callacleaner_v.utills;

import android.util.Log;

public class VLogger {
    public static void infoLog(String message) {
        Log.i(VApp.TAG, message);
    }
}
