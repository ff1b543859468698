/*
 * Autocomplete text field with the standard behaviour; the one-argument constructor goes through
 * the attribute constructor with no attributes.
 */
package com.selveno.callacleaner_v.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

public class CustomAutoCompleteText extends AppCompatAutoCompleteTextView {
    public CustomAutoCompleteText(Context context) {
        this(context, null);
    }

    public CustomAutoCompleteText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
