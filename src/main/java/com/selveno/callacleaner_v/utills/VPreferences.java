/*
 * Opens the private SharedPreferences file named VPreferences and exposes it directly, for callers
 * to read and edit.
 */
package com.selveno.callacleaner_v.utills;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences file.
 */
public class VPreferences {
    public final SharedPreferences preferences;

    public VPreferences(Context context) {
        preferences = context.getSharedPreferences("VPreferences", Context.MODE_PRIVATE);
    }
}
