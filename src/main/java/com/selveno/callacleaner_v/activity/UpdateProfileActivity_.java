/*
 * Extends UpdateProfileActivity with view binding and launching built on the AndroidAnnotations
 * API. During onCreate the activity registers itself on its own OnViewChangedNotifier. Every
 * setContentView variant then fires that notifier, which calls onViewChanged to look up the form
 * fields, day checkboxes, lists and toolbar views, attach the two click listeners and finally call
 * init(). The nested IntentBuilder_ builds an Intent for this class from a Context or from either
 * kind of Fragment, and starts it through whichever caller it was given.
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
import android.widget.CheckBox;
import android.widget.ImageView;

import com.selveno.callacleaner_v.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selveno.callacleaner_v.custom.CustomAutoCompleteText;
import com.selveno.callacleaner_v.custom.CustomBoldTextView;
import com.selveno.callacleaner_v.custom.CustomEditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpdateProfileActivity_ extends UpdateProfileActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: init_ registers this activity on it, and it is fired after each
     * content view change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one, so the registration in
        // init_ and any made while super.onCreate runs land on it. The previous notifier is
        // restored right after, so later registrations elsewhere do not reach this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate and after the notifier is restored. The override
        // below fires this instance's notifier, so views are bound and init() has run before
        // onCreate returns.
        setContentView(R.layout.activity_update_profile);
    }

    /**
     * Unchecked cast: a view of the wrong type fails only where the caller casts the result, and
     * an id not in the layout gives null.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView variant notifies once the layout is in place, so onViewChanged re-binds
     * every field and listener to the new views.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Called by the notifier after a content view is set. An id missing from the layout leaves its
     * field null, and the two listeners are attached only to views that were found. init() runs
     * last, so it sees every field already bound.
     */
    public void onViewChanged(HasViews hasViews) {
        edtFname = ((CustomEditText) hasViews.internalFindViewById(R.id.edtFname));
        edtLname = ((CustomEditText) hasViews.internalFindViewById(R.id.edtLname));
        edtEmail = ((CustomEditText) hasViews.internalFindViewById(R.id.edtEmail));
        edtPhone = ((CustomEditText) hasViews.internalFindViewById(R.id.edtPhone));
        edtPriceperhour = ((CustomEditText) hasViews.internalFindViewById(R.id.edtPriceperhour));
        edtAddress = ((CustomAutoCompleteText) hasViews.internalFindViewById(R.id.edtAddress));
        edtCity = ((CustomEditText) hasViews.internalFindViewById(R.id.edtCity));
        edtState = ((CustomEditText) hasViews.internalFindViewById(R.id.edtState));
        edtPincode = ((CustomEditText) hasViews.internalFindViewById(R.id.edtPincode));
        edtCountry = ((CustomEditText) hasViews.internalFindViewById(R.id.edtCountry));
        edtWork = ((CustomEditText) hasViews.internalFindViewById(R.id.edtWork));
        edtSummary = ((CustomEditText) hasViews.internalFindViewById(R.id.edtSummary));
        rvCategory = ((RecyclerView) hasViews.internalFindViewById(R.id.rvCategory));
        rvTimeSlot = ((RecyclerView) hasViews.internalFindViewById(R.id.rvTimeslot));
        imgProfile = ((CircleImageView) hasViews.internalFindViewById(R.id.imgProfile));
        chbMon = ((CheckBox) hasViews.internalFindViewById(R.id.chbMon));
        chbTue = ((CheckBox) hasViews.internalFindViewById(R.id.chbTue));
        chbWed = ((CheckBox) hasViews.internalFindViewById(R.id.chbWed));
        chbThu = ((CheckBox) hasViews.internalFindViewById(R.id.chbThu));
        chbFri = ((CheckBox) hasViews.internalFindViewById(R.id.chbFri));
        chbSat = ((CheckBox) hasViews.internalFindViewById(R.id.chbSat));
        chbSun = ((CheckBox) hasViews.internalFindViewById(R.id.chbSun));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        txtTitle = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtTitle));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        txtUpdate = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtUpdate));
        if (txtUpdate!= null) {
            txtUpdate.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    UpdateProfileActivity_.this.txtUpdate();
                }
            });
        }
        if (imgProfile!= null) {
            imgProfile.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    UpdateProfileActivity_.this.imgProfile();
                }
            });
        }
        init();
    }

    /**
     * Collects intent extras and options through ActivityIntentBuilder; the constructor used
     * decides which of the two fragment fields, if either, is set.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UpdateProfileActivity_.class);
        }

        /**
         * The fragment's activity becomes the context, so the fragment has to be attached when the
         * builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UpdateProfileActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UpdateProfileActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the starter in a fixed order: support fragment, then framework fragment, then an
         * Activity context through ActivityCompat. A non-Activity context cannot receive a result,
         * so it falls back to a plain startActivity and requestCode is not used. The support
         * fragment path is the one that does not pass lastOptions.
         */
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
