/*
 * Receipt screen: puts the service and amount text from the intent into two labels under a titled
 * toolbar, and its home button opens a new dashboard and closes itself.
 */
package com.selveno.callacleaner_v.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.selveno.callacleaner_v.R;
import com.selveno.callacleaner_v.custom.CustomBoldTextView;
import com.selveno.callacleaner_v.custom.CustomTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Receipt of a finished job: the service and the amount come as text in JOB_SERVICE and
 * JOB_AMOUNT.
 */
@EActivity(R.layout.activity_receipt)
public class RecieptActivity extends BaseActivity {
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.txtServicesData)
    CustomTextView txtServicesData;
    @ViewById(R.id.txtAmountData)
    CustomTextView txtAmountData;
    @ViewById(R.id.txtHome)
    CustomBoldTextView txtHome;
    @ViewById(R.id.lottieAnimationView)
    LottieAnimationView lottieAnimationView;

    @AfterViews
    public void init() {
        setupToolbar(toolbar, imgBack, txtTitle, "Receipt");
        // A missing extra gives null, which a TextView shows as empty text.
        txtServicesData.setText(getIntent().getStringExtra("JOB_SERVICE"));
        txtAmountData.setText(getIntent().getStringExtra("JOB_AMOUNT"));
    }

    /**
     * No intent flags are set, so any screens below the receipt stay on the back stack beneath the
     * new dashboard.
     */
    @Click
    public void txtHome() {
        startActivity(new Intent(this, DashboardActivity_.class));
        finish();
    }
}
