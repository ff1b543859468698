/*
 * Binds DirectionActivity to its layout: onCreate registers for view changes, lets BaseActivity
 * build its helpers, then sets the layout, which fires onViewChanged to look up the toolbar views
 * by id and call init(). There are no click targets here; the map fragment is reached by init()
 * itself.
 */
package com.selveno.callacleaner_v.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.selveno.callacleaner_v.R;
import com.selveno.callacleaner_v.custom.CustomBoldTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the views and clicks of DirectionActivity, then calls init(). This is the class that
 * must be started, not DirectionActivity itself.
 */
public final class DirectionActivity_ extends DirectionActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this activity on its own notifier; the previous notifier
        // is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout must be set before init() runs, as init() finds the map fragment inside it.
        setContentView(R.layout.activity_direction);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Setting the layout again would repeat the binding and init(), and with it a second map
        // request.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        txtTitle = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtTitle));
        // Runs only after the three toolbar fields are assigned, which setupToolbar needs.
        init();
    }
}
