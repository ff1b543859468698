/*
 * Text view that always draws its current typeface in bold, whether built in code or from a
 * layout.
 */
package com.selveno.callacleaner_v.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomBoldTextView extends AppCompatTextView {
    public CustomBoldTextView(Context context) {
        this(context, null);
    }

    public CustomBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the family and adds bold on top of it, e.g. an italic face becomes bold italic.
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
