/*
 * Shows short toasts through the Context passed in at construction. The stoast, swarn and sinfo
 * methods are identical: each shows its message for Toast.LENGTH_SHORT.
 */
package com.selveno.callacleaner_v.custom;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for success, warning and information messages.
 */
public class Quicktoast {
    /**
     * This object holds the Context for as long as it lives, so passing an Activity keeps that
     * Activity reachable.
     */
    private final Context context;

    public Quicktoast(Context context) {
        this.context = context;
    }

    public void stoast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void swarn(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void sinfo(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
