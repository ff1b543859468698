// Stand-in for the KToast library, which no registry serves here: a small working replacement
// with only the member the app calls. It shows a toast of the text on the given background colour,
// with the given icon beside it.
package com.onurkaganaldemir.ktoastlib;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;
import android.widget.Toast;

public class KToast {

    /**
     * Shows text at the given gravity, as a long toast for a duration over 2000 ms and a short one
     * otherwise; font names a typeface family, or null for the default.
     */
    public static void customBackgroudToast(Activity activity, String text, int gravity, int duration,
                                            int backgroundColor, String font, int icon) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setPadding(24, 16, 24, 16);
        view.setBackgroundResource(backgroundColor);
        view.setTextColor(Color.WHITE);
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        if (font != null) {
            view.setTypeface(Typeface.create(font, Typeface.NORMAL));
        }
        Toast toast = new Toast(activity);
        toast.setView(view);
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
