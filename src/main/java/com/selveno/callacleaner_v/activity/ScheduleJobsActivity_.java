/*
 * Opens the schedule-jobs screen and binds the layout's views to the fields of
 * ScheduleJobsActivity, including the static rvPending, rvConfirmed and txtNoItem. onCreate
 * installs this instance's notifier, registers the activity on it, runs the parent onCreate,
 * restores the previous notifier and then sets the layout. Setting the layout fires onViewChanged,
 * which binds eight views, routes taps on the two tab labels to txtConfirmed and txtPending, and
 * calls init(), which starts the pending fetch. The nested IntentBuilder_ builds the intent that
 * starts the screen from a Context or from either kind of fragment.
 */
package com.selveno.callacleaner_v.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selveno.callacleaner_v.R;
import com.selveno.callacleaner_v.custom.CustomBoldTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScheduleJobsActivity_ extends ScheduleJobsActivity implements HasViews, OnViewChangedListener {

    /**
     * This notifier holds the listener registered in init_. Each setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved so it can be restored after super.onCreate. Meanwhile
        // init_ registers on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding and init(), and with them the first network request, happen here, after
        // super.onCreate has returned.
        setContentView(R.layout.activity_schedule_appointment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails at the cast in onViewChanged.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change rebinds the fields and runs init() again, which sends another
        // pending-job request.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ScheduleJobsActivity_.IntentBuilder_ intent(Context context) {
        return new ScheduleJobsActivity_.IntentBuilder_(context);
    }

    public static ScheduleJobsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ScheduleJobsActivity_.IntentBuilder_(supportFragment);
    }

    public static ScheduleJobsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ScheduleJobsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These three fields are static, so every newly created screen takes them over here.
        // onResume reassigns them only when the static activity is null.
        rvPending = ((RecyclerView) hasViews.internalFindViewById(R.id.rvPending));
        rvConfirmed = ((RecyclerView) hasViews.internalFindViewById(R.id.rvConfirmed));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        txtTitle = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtTitle));
        txtPending = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtPending));
        txtConfirmed = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtConfirmed));
        txtNoItem = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtNoItem));
        {
            View view = hasViews.internalFindViewById(R.id.txtConfirmed);
            // Without the view no handler is attached, and the field bound above is null.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ScheduleJobsActivity_.this.txtConfirmed();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.txtPending);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ScheduleJobsActivity_.this.txtPending();
                    }

                }
                );
            }
        }
        // init() comes last so the toolbar, labels and lists are bound before it uses them.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ScheduleJobsActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ScheduleJobsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's getActivity() is the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), ScheduleJobsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ScheduleJobsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment takes precedence, then the framework fragment, then the
            // context, so the result returns to whichever one starts it.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity can't get a result back, so the
                        // request code is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
