/*
 * Binds JobInfoActivity's views and click handlers and provides an intent builder that launches
 * this subclass. onCreate installs its own notifier and registers itself as listener before
 * calling super.onCreate, then restores the previous notifier and sets the layout. Each
 * setContentView overload fires the notifier, so onViewChanged looks up every view, attaches the
 * three click handlers and finally calls init. The bindings happen only when this subclass is the
 * class that gets started.
 */
package com.selveno.callacleaner_v.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selveno.callacleaner_v.R;
import com.selveno.callacleaner_v.custom.CustomBoldTextView;
import com.selveno.callacleaner_v.custom.CustomTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JobInfoActivity_
    extends JobInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * A notifier private to this instance; it holds the listener registered in init_ and fires on
     * each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this one is swapped in first and
        // the previous one is restored after super.onCreate, which leaves outer notifiers
        // untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the swap-back, and onViewChanged still fires through the
        // instance's own notifier field.
        setContentView(R.layout.activity_job_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static JobInfoActivity_.IntentBuilder_ intent(Context context) {
        return new JobInfoActivity_.IntentBuilder_(context);
    }

    public static JobInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new JobInfoActivity_.IntentBuilder_(fragment);
    }

    public static JobInfoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new JobInfoActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Fields are looked up before listeners are attached, and init runs last so it sees every
     * bound view. A later setContentView call repeats all of this, including init.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        txtTitle = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtTitle));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        txtCancel = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtCancel));
        txtGetDirection = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtGetDirection));
        txtStartJob = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtStartJob));
        txtBillingName = ((CustomTextView) hasViews.internalFindViewById(R.id.txtBillingName));
        txtBookingIdData = ((CustomTextView) hasViews.internalFindViewById(R.id.txtBookingIdData));
        txtDateTime = ((CustomTextView) hasViews.internalFindViewById(R.id.txtDateTime));
        txtAddressData = ((CustomTextView) hasViews.internalFindViewById(R.id.txtAddressData));
        imgStep1 = ((ImageView) hasViews.internalFindViewById(R.id.imgStep1));
        imgStep2 = ((ImageView) hasViews.internalFindViewById(R.id.imgStep2));
        imgStep3 = ((ImageView) hasViews.internalFindViewById(R.id.imgStep3));
        txtStep1 = ((CustomTextView) hasViews.internalFindViewById(R.id.txtStep1));
        txtStep2 = ((CustomTextView) hasViews.internalFindViewById(R.id.txtStep2));
        txtStep3 = ((CustomTextView) hasViews.internalFindViewById(R.id.txtStep3));
        // Each listener is attached only if its view exists in the layout; a missing id skips just
        // that button.
        if (txtGetDirection != null) {
            txtGetDirection.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txtGetDirection();
                }
            });
        }
        if (txtStartJob != null) {
            txtStartJob.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txtStartJob();
                }
            });
        }
        if (txtCancel != null) {
            txtCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txtCancel();
                }
            });
        }
        init();
    }

    /**
     * Builds an Intent that targets JobInfoActivity_. The extras that init reads, such as the
     * coordinates, WHICH_STATUS and IS_STARTED, must be added before starting.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<JobInfoActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, JobInfoActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), JobInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), JobInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts from the support fragment if one was given, otherwise the platform fragment,
         * otherwise an Activity context. A non-Activity context cannot receive results, so it
         * falls back to a plain startActivity and requestCode goes unused.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
