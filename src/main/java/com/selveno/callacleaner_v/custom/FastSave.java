/*
 * Process-wide key-value store backed by one private preferences file; the static instance is set
 * by init and read by getInstance, and the getters fall back to empty text or false for unsaved
 * keys.
 */
package com.selveno.callacleaner_v.custom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store over SharedPreferences; init(Context) must run once (VApp does) before
 * getInstance().
 */
public class FastSave {
    private static FastSave instance;
    private final SharedPreferences preferences;

    private FastSave(Context context) {
        preferences = context.getSharedPreferences("FastSave", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Each call replaces the instance; before the first call getInstance returns null.
        instance = new FastSave(context);
    }

    public static FastSave getInstance() {
        return instance;
    }

    /**
     * An unsaved key gives "".
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void saveString(String key, String value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // An unsaved key reads as false, e.g. the login flag on a fresh install.
        return preferences.getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
