/*
 * Static text checks that return true only for usable input.
 */
package com.selveno.callacleaner_v.utills;

import android.text.TextUtils;
import android.util.Patterns;

public class Validator {
    /**
     * Rejects null, text that is blank after trimming, and the words false, null and NV in any
     * letter case; for example "Null" or "   " give false, while "NVX" gives true.
     */
    public static boolean validateString(String att) {
        boolean result = true;

        if (att == null) {
            result = false;
        } else if (att.equalsIgnoreCase("false")) {
            result = false;
        } else if (att.equalsIgnoreCase("null")) {
            result = false;
        } else if (att.trim().length() <= 0) {
            result = false;
        } else if (att.equalsIgnoreCase("NV")) {
            result = false;
        }

        return result;
    }

    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
