/*
 * Opens the receipt screen and binds its views to the fields inherited from RecieptActivity.
 * onCreate installs this instance's notifier, registers the activity as its listener, runs the
 * parent onCreate, then restores the previous notifier and sets the receipt layout. Setting the
 * layout fires onViewChanged, which looks up each view by id, attaches the txtHome click handler
 * and finally calls init(). The nested IntentBuilder_ builds the intent that starts this screen
 * from a Context or from either kind of fragment.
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

import com.airbnb.lottie.LottieAnimationView;
import com.selveno.callacleaner_v.R;
import com.selveno.callacleaner_v.custom.CustomBoldTextView;
import com.selveno.callacleaner_v.custom.CustomTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecieptActivity_ extends RecieptActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that holds the listener registered in init_. Each setContentView
     * overload below fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns whatever notifier was current, so it can be put back once
        // super.onCreate finishes. While this one is current, init_ registers the activity on it
        // and not on an outer one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored. Until this call the view fields
        // are unbound and init() has not run.
        setContentView(R.layout.activity_receipt);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type only surfaces as a ClassCastException where
        // onViewChanged casts the result.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after each layout change rebinds every field and runs init() again, so a
        // second setContentView repeats the whole setup.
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

    public static RecieptActivity_.IntentBuilder_ intent(Context context) {
        return new RecieptActivity_.IntentBuilder_(context);
    }

    public static RecieptActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new RecieptActivity_.IntentBuilder_(supportFragment);
    }

    public static RecieptActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RecieptActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txtTitle = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtTitle));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        txtServicesData = ((CustomTextView) hasViews.internalFindViewById(R.id.txtServicesData));
        txtAmountData = ((CustomTextView) hasViews.internalFindViewById(R.id.txtAmountData));
        txtHome = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtHome));
        lottieAnimationView = ((LottieAnimationView) hasViews.internalFindViewById(R.id.lottieAnimationView));
        {
            View view = hasViews.internalFindViewById(R.id.txtHome);
            // A layout without txtHome gets no click handler, and the txtHome field above is then
            // null.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RecieptActivity_.this.txtHome();
                    }

                }
                );
            }
        }
        // init() runs after all fields and the click handler are in place, so it can use any of
        // them.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RecieptActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, RecieptActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's getActivity() becomes the context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), RecieptActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RecieptActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment wins over the framework fragment, which wins over the context,
            // so the result returns to whichever one started it. This branch passes no options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity can't receive a result, so the screen
                        // is started plainly and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
