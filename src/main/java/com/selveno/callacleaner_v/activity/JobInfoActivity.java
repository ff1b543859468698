/*
 * Shows one booking's details to the vendor and drives it through start, finish and cancel. The
 * details arrive as string extras in the launching Intent. init copies them into fields, fills the
 * text views and step indicators according to status, and requests the map; onMapReady later pins
 * the customer location. The action button's label doubles as state: "START JOB" sends the start
 * request through startJob, and "FINISH JOB" opens a charges dialog that calls finishJob. Each
 * network call first checks connectivity, shows a progress dialog and sends the vendor id from
 * fastSave, with billing_id as job_id.
 */
package com.selveno.callacleaner_v.activity;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selveno.callacleaner_v.R;
import com.selveno.callacleaner_v.custom.CustomBoldTextView;
import com.selveno.callacleaner_v.custom.CustomEditText;
import com.selveno.callacleaner_v.custom.CustomTextView;
import com.selveno.callacleaner_v.model.Jobs;
import com.selveno.callacleaner_v.model.ModelFinishJob.FinishJob;
import com.selveno.callacleaner_v.model.ModelJobStatus.JobStatus;
import com.selveno.callacleaner_v.net.RetrofitClient;
import com.selveno.callacleaner_v.utills.Utility;
import com.selveno.callacleaner_v.utills.VLogger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_job_info)
public class JobInfoActivity extends BaseActivity implements OnMapReadyCallback {
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtCancel)
    CustomBoldTextView txtCancel;
    @ViewById(R.id.txtGetDirection)
    CustomBoldTextView txtGetDirection;
    /**
     * Customer coordinates parsed from the string extras; they are used for the map marker and
     * passed as extras to DirectionActivity_.
     */
    private double u_lat, u_lng;
    private GoogleMap mMap;
    /**
     * Zoom level for the single camera move in onMapReady.
     */
    private static final int DEFAULT_ZOOM = 15;
    /**
     * Raw extras from the launching Intent; billing_id is reused as job_id in every request this
     * screen sends.
     */
    private String username, billing_id, billing_date, billing_address, billing_U_lat, billing_u_lng, billing_user_id;
    @ViewById(R.id.txtBillingName)
    CustomTextView txtBillingName;
    @ViewById(R.id.txtBookingIdData)
    CustomTextView txtBookingIdData;
    @ViewById(R.id.txtDateTime)
    CustomTextView txtDateTime;
    @ViewById(R.id.txtAddressData)
    CustomTextView txtAddressData;
    /**
     * timeline2 is read only in the Confirmed branch of init, and which_status decides how many
     * steps are shown as done.
     */
    private String billing_time, billing_date_time, timeline, timeline2, which_status;
    @ViewById(R.id.imgStep1)
    ImageView imgStep1;
    @ViewById(R.id.imgStep2)
    ImageView imgStep2;
    @ViewById(R.id.imgStep3)
    ImageView imgStep3;
    @ViewById(R.id.txtStep1)
    CustomTextView txtStep1;
    @ViewById(R.id.txtStep2)
    CustomTextView txtStep2;
    @ViewById(R.id.txtStep3)
    CustomTextView txtStep3;
    @ViewById(R.id.txtStartJob)
    CustomBoldTextView txtStartJob;
    /**
     * Read from IS_STARTED; the value "1", compared case-insensitively, puts the screen straight
     * into the started state.
     */
    private String is_started;
    private Date date;
    private String service;
    /**
     * Views inside the finish-job dialog; they are reassigned each time txtStartJob builds that
     * dialog.
     */
    private CustomEditText edtAdditionalAmount, edtAdditionalInfo;
    private CustomBoldTextView txtFinish, txtSkip;

    /**
     * Runs once the views are bound and reads every extra. which_status and is_started must be
     * present, because calling equalsIgnoreCase on a missing extra throws NullPointerException.
     * The two coordinate extras must also parse as doubles, or parseDouble throws.
     */
    @AfterViews
    public void init() {
        setupToolbar("Job Details");
        this.username = getIntent().getStringExtra("BILLING_USERNAME");
        this.billing_id = getIntent().getStringExtra("BILLING_ID");
        this.billing_date = getIntent().getStringExtra("BILLING_DATE");
        this.billing_address = getIntent().getStringExtra("BILLING_ADDRESS");
        this.billing_U_lat = getIntent().getStringExtra("BILLING_USER_LAT");
        this.billing_u_lng = getIntent().getStringExtra("BILLING_USER_LON");
        this.billing_user_id = getIntent().getStringExtra("USER_ID");
        this.billing_time = getIntent().getStringExtra("BILLING_TIME");
        this.billing_date_time = getIntent().getStringExtra("BILLING_DATE_TIME");
        this.timeline = getIntent().getStringExtra("TIMELINE");
        this.which_status = getIntent().getStringExtra("WHICH_STATUS");
        this.is_started = getIntent().getStringExtra("IS_STARTED");
        this.service = getIntent().getStringExtra("SERVICE_NAME");
        this.u_lat = Double.parseDouble(billing_U_lat);
        this.u_lng = Double.parseDouble(billing_u_lng);
        // getMapAsync returns at once and onMapReady is called later, after u_lat and u_lng are
        // set above, so the marker gets the parsed values.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(this);
        txtBillingName.setText(username);
        txtBookingIdData.setText(billing_id);
        txtDateTime.setText(billing_date_time);
        txtAddressData.setText(billing_address);
        txtBillingName.setText(username);

        // Pending checks only step 1 and disables the start button. Confirmed checks steps 1 and 2
        // with their timeline texts and enables the button. Any other status leaves the steps as
        // the layout defines them.
        if (which_status.equalsIgnoreCase("Pending")) {
            imgStep1.setImageResource(R.drawable.ic_check_green);
            txtStep1.setText(timeline);
            txtStartJob.setEnabled(false);
            txtStartJob.setClickable(false);
        } else if (which_status.equalsIgnoreCase("Confirmed")) {
            txtStartJob.setEnabled(true);
            txtStartJob.setClickable(true);
            imgStep1.setImageResource(R.drawable.ic_check_green);
            txtStep1.setText(timeline);
            imgStep2.setImageResource(R.drawable.ic_check_green);
            timeline2 = getIntent().getStringExtra("TIMELINE_2");
            txtStep2.setText(timeline2);
        }

        // A job that is already started gets the finish label, hidden cancel button and checked
        // step 3, the same changes txtStartJob makes on the first tap.
        if (is_started.equalsIgnoreCase("1")) {
            txtStartJob.setText("FINISH JOB");
            txtStartJob.setBackgroundResource(R.drawable.rounded_green_bg);
            txtCancel.setVisibility(View.GONE);
            txtStep3.setText("Service is started few sec ago");
            imgStep3.setImageResource(R.drawable.ic_check_green);
        }

    }

    /**
     * Disabling the button stops repeat taps from opening several direction screens; onResume
     * turns it back on when the user returns.
     */
    @Click
    public void txtGetDirection() {
        txtGetDirection.setEnabled(false);
        Intent intent = new Intent(JobInfoActivity.this, DirectionActivity_.class);
        intent.putExtra("U_LAT", u_lat);
        intent.putExtra("U_LNG", u_lng);
        startActivity(intent);
    }

    /**
     * Re-enables the buttons that the direction launch and startJob disable while their work is in
     * progress.
     */
    @Override
    protected void onResume() {
        super.onResume();
        txtGetDirection.setEnabled(true);
        txtCancel.setEnabled(true);
        txtStartJob.setEnabled(true);
    }

    /**
     * Posts job_id and vendor_id to the start endpoint. The button stays disabled until a callback
     * fires. A response status of "fail" shows the message as an error and "success" shows it as
     * information; any other status only hides the progress dialog.
     */
    public void startJob() {
        if (Utility.checkInternetConnection(JobInfoActivity.this)) {
            txtStartJob.setEnabled(false);
            messageUtil.showProgressDialog(JobInfoActivity.this);
            Map<String, String> params = new HashMap<>();
            params.put("job_id", billing_id);
            params.put("vendor_id", fastSave.getString("com.stringflixuser_id"));

            // Retrofit delivers these callbacks on the main thread, so they can update views
            // directly.
            RetrofitClient.getInstance().getmRestClient().startJob(params, new Callback<Jobs>() {
                @Override
                public void success(Jobs jobs, Response response) {
                    messageUtil.hideProgressDialog();
                    txtStartJob.setEnabled(true);


                    if (jobs.getStatus().equalsIgnoreCase("fail")) {
                        messageUtil.showErrorToast(jobs.getMessage().toString());
                    } else if (jobs.getStatus().equalsIgnoreCase("success")) {
                        messageUtil.showInformationToast(jobs.getMessage().toString());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    txtStartJob.setEnabled(true);
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast("Something went wrong");
                }
            });

        } else {
            Toast.makeText(JobInfoActivity.this, "No Internet!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The button's current text, compared case-insensitively, picks the action. "START JOB"
     * switches the UI to the started state and then calls startJob; "FINISH JOB" builds the
     * charges dialog. Any other text does nothing.
     */
    @Click
    public void txtStartJob() {
        if (txtStartJob.getText().toString().equalsIgnoreCase("START JOB")) {
            txtStartJob.setText("FINISH JOB");
            txtCancel.setVisibility(View.GONE);
            txtStartJob.setBackgroundResource(R.drawable.rounded_green_bg);
            txtStep3.setText("Service is started few sec ago");
            imgStep3.setImageResource(R.drawable.ic_check_green);

            startJob();
        } else if (txtStartJob.getText().toString().equalsIgnoreCase("FINISH JOB")) {

            // The dialog is built without being shown, so its custom view's fields can be looked
            // up and wired before show is called.
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title("Additional Charges")
                    .customView(R.layout.dialog_finish_job, true)
                    .build();
            edtAdditionalAmount = dialog.getCustomView().findViewById(R.id.edtAdditionalAmount);
            edtAdditionalInfo = dialog.getCustomView().findViewById(R.id.edtAdditionalInfo);
            txtSkip = dialog.getCustomView().findViewById(R.id.txtSkip);
            txtFinish = dialog.getCustomView().findViewById(R.id.txtFinish);
            // Skip finishes with additional amount "0" and an empty description, then closes the
            // dialog.
            txtSkip.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finishJob("0", "");
                            dialog.dismiss();
                        }
                    }
            );


            txtFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both fields are required: the first empty field gets an error and the dialog
                    // stays open. For example, amount "50" with empty info marks only the info
                    // field.
                    if (edtAdditionalAmount.getText().toString().length() == 0) {
                        edtAdditionalAmount.setError(getResources().getString(R.string.addtional_amount_required));
                        return;
                    }

                    if (edtAdditionalInfo.getText().toString().length() == 0) {
                        edtAdditionalInfo.setError(getResources().getString(R.string.additional_info_required));
                        return;
                    }

                    if (edtAdditionalInfo.getText().toString().length() > 0 && edtAdditionalAmount.getText().toString().length() > 0) {
                        finishJob(edtAdditionalAmount.getText().toString(), edtAdditionalInfo.getText().toString());
                    }


                }
            });

            dialog.show();
            txtSkip.setEnabled(true);
        }

    }

    /**
     * Uses the toolbar as the action bar but clears its title and home button; the title goes into
     * txtTitle and imgBack is routed to onBackPressed instead.
     */
    private void setupToolbar(String title) {
        setSupportActionBar(toolbar);
        txtTitle.setText(title);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        final ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }

    /**
     * Places one red pin at the customer location and centers the camera there at DEFAULT_ZOOM.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.addMarker(new MarkerOptions()
                .position(new LatLng(u_lat, u_lng))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_pin)));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(u_lat, u_lng), DEFAULT_ZOOM));
    }

    /**
     * Asks for confirmation in a dialog that ignores outside taps, and only its OK button sends
     * job_status "cancelled". On success the user is sent to DashboardActivity_; on "fail" or a
     * network error the screen stays.
     */
    @Click
    public void txtCancel() {

        final MaterialDialog dialog = new MaterialDialog.Builder(JobInfoActivity.this)
                .customView(R.layout.dialog_confirm, true)
                .canceledOnTouchOutside(false)
                .show();
        CustomTextView txtMessage = dialog.getCustomView().findViewById(R.id.txtMessage);
        // This local txtCancel is the dialog's own dismiss button and shadows the activity field
        // of the same name.
        CustomBoldTextView txtCancel = dialog.getCustomView().findViewById(R.id.txtCancel);
        CustomBoldTextView txtOk = dialog.getCustomView().findViewById(R.id.txtOk1);

        txtMessage.setText("Are you sure you want to cancel the booking?");
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog closes before the request, so the progress dialog is the only
                // dialog shown while the request runs.
                dialog.dismiss();
                /**
                 * Service to Cancel Job
                 */
                VLogger.infoLog("-->Login<--");
                if (Utility.checkInternetConnection(JobInfoActivity.this)) {
                    messageUtil.showProgressDialog(JobInfoActivity.this);
                    Map<String, String> params = new HashMap<>();
                    params.put("vendor_id", fastSave.getString("com.stringflixuser_id"));
                    params.put("job_id", billing_id);
                    params.put("job_status", "cancelled");

                    RetrofitClient.getInstance().getmRestClient().setJobStatus(params, new Callback<JobStatus>() {
                        @Override
                        public void success(JobStatus jobStatus, Response response) {

                            if (jobStatus.getStatus().equalsIgnoreCase("fail")) {
                                messageUtil.hideProgressDialog();
                                messageUtil.showErrorToast(jobStatus.getMessage());
                            } else if (jobStatus.getStatus().equalsIgnoreCase("success")) {
                                messageUtil.hideProgressDialog();
                                messageUtil.showSuccessToast("Order Cancelled Successfully");
                                startActivity(new Intent(JobInfoActivity.this, DashboardActivity_.class));

                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            messageUtil.hideProgressDialog();
                            messageUtil.showErrorToast("Something went wrong");
                        }
                    });
                } else {
                    Toast.makeText(JobInfoActivity.this, "No Internet!!", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Sends the finish request; additionalInfo is sent as the description.
     */
    public void finishJob(String additionalCharges, String additionalInfo) {

        /**
         * Service to finish job
         */

        VLogger.infoLog("-->FINISH JOB<--");

        // additionalCharges is sent unchanged as additional_amount, such as "0" from Skip or typed
        // text such as "25"; nothing here checks that it is numeric.
        if (Utility.checkInternetConnection(JobInfoActivity.this)) {
            messageUtil.showProgressDialog(JobInfoActivity.this);
            Map<String, String> params = new HashMap<>();
            params.put("vendor_id", fastSave.getString("com.stringflixuser_id"));
            params.put("job_id", billing_id);
            params.put("additional_amount", additionalCharges);
            params.put("description", additionalInfo);

            RetrofitClient.getInstance().getmRestClient().finishJob(params, new Callback<FinishJob>() {
                @Override
                public void success(FinishJob finishJob, Response response) {

                    // On success the receipt screen gets the server's total amount as a string and
                    // the service name from the same response.
                    if (finishJob.getStatus().equalsIgnoreCase("fail")) {
                        messageUtil.hideProgressDialog();
                        messageUtil.showErrorToast(finishJob.getMessage());
                    } else if (finishJob.getStatus().equalsIgnoreCase("success")) {
                        messageUtil.hideProgressDialog();
                        messageUtil.showSuccessToast("Finish Job Successfully");
                        Intent intent = new Intent(JobInfoActivity.this, RecieptActivity_.class);
                        // The empty-string prefix turns the total into a String whatever its type,
                        // so a total of 75.0 becomes "75.0".
                        intent.putExtra("JOB_AMOUNT", "" + finishJob.getData().getTotalAmount());
                        intent.putExtra("JOB_SERVICE", finishJob.getData().getService());
                        startActivity(intent);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast("Something went wrong");

                }
            });
        } else {
            Toast.makeText(JobInfoActivity.this, "No Internet!!", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * The refresh request runs after super.onBackPressed, so it is made once this screen is
     * already finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ScheduleJobsActivity.RefreshConfirmedJobs();
    }
}
