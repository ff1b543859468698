/*
 * Callback for a click on a view, passing its position in the list.
 */
package com.selveno.callacleaner_v.model.PlacesLocationResponseNew;

import android.view.View;

public interface MyClickListener {
    void onClick(View view, int position);
}
