/*
 * Dashboard screen that, once its views are bound, titles the toolbar and opens either the
 * scheduled-jobs list or the profile editor on a tap.
 */
package com.selveno.callacleaner_v.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.selveno.callacleaner_v.R;
import com.selveno.callacleaner_v.custom.CustomBoldTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Home screen of a logged-in vendor: opens the job lists and the profile.
 */
@EActivity(R.layout.activity_dashboard)
public class DashboardActivity extends BaseActivity {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;

    /**
     * Runs only after the subclass has bound toolbar, imgBack and txtTitle, so setupToolbar gets
     * real views.
     */
    @AfterViews
    public void init() {
        setupToolbar(toolbar, imgBack, txtTitle, "Dashboard");
    }

    /**
     * Bound to the view with id txtScheduleJobs, matched by method name.
     */
    @Click
    public void txtScheduleJobs() {
        startActivity(new Intent(this, ScheduleJobsActivity_.class));
    }

    @Click
    public void txtProfile() {
        // The "from" extra tags this caller as "dashboard"; LoginActivity opens the same screen
        // with "login".
        startActivity(new Intent(this, UpdateProfileActivity_.class).putExtra("from", "dashboard"));
    }
}
