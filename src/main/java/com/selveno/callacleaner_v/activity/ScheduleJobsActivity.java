/*
 * Shows a vendor's jobs in two tabs, pending and confirmed, by swapping which of two RecyclerViews
 * is visible and which tab label is green. Both tabs call the same job-history request with the
 * vendor id from fastSave and read only their own half of the reply. Each successful reply is
 * copied into PendingJob or ConfimedJob rows in a shared list and shown through a fresh adapter.
 * AndroidAnnotations binds the @ViewById fields, routes the @Click methods and calls init() once
 * the views exist. Views, lists and adapters are static so that getPendingJob, getConfirmedJob and
 * RefreshConfirmedJobs can reach the open screen, and onResume and onDestroy hand those fields
 * from one instance to the next.
 */
package com.selveno.callacleaner_v.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.selveno.callacleaner_v.R;
import com.selveno.callacleaner_v.adapter.AppConfirmedAdapter;
import com.selveno.callacleaner_v.adapter.AppPendingAdapter;
import com.selveno.callacleaner_v.custom.CustomBoldTextView;
import com.selveno.callacleaner_v.model.ModelJobs.ConfimedJob;
import com.selveno.callacleaner_v.model.ModelJobs.GetJobs;
import com.selveno.callacleaner_v.model.ModelJobs.PendingJob;
import com.selveno.callacleaner_v.net.RetrofitClient;
import com.selveno.callacleaner_v.utills.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The layout named here is the one set by ScheduleJobsActivity_, which also binds the fields below
 * and calls init().
 */
@EActivity(R.layout.activity_schedule_appointment)
public class ScheduleJobsActivity extends BaseActivity {
    /**
     * These views and the activity reference are static so the static fetch and refresh methods
     * can reach them. They point at the most recently created screen until it is destroyed.
     */
    static Activity activity;
    /**
     * These fields are static yet filled by the annotation binding, so each newly created screen
     * overwrites the value left by the previous one.
     */
    @ViewById(R.id.rvPending)
    static RecyclerView rvPending;
    @ViewById(R.id.rvConfirmed)
    static RecyclerView rvConfirmed;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.imgBack)
    ImageView imgBack;

    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;

    @ViewById(R.id.txtPending)
    CustomBoldTextView txtPending;

    @ViewById(R.id.txtConfirmed)
    CustomBoldTextView txtConfirmed;

    @ViewById(R.id.txtNoItem)
    static CustomBoldTextView txtNoItem;

    /**
     * One manager field is shared by both lists. Each tab switch makes a new manager for the list
     * being shown, because a LayoutManager can be attached to only one RecyclerView at a time.
     */
    private static RecyclerView.LayoutManager layoutManager;
    /**
     * These hold only the row most recently built in a fetch loop. Nothing in this class reads
     * them afterwards.
     */
    private static ConfimedJob confirmed;
    private static PendingJob pending;
    private static AppConfirmedAdapter appConfirmedAdapter;
    private static AppPendingAdapter appPendingAdapter;
    /**
     * Both lists are shared by every instance and kept until the screen holding the static fields
     * is destroyed. The adapters are handed these same list objects.
     */
    private static List<ConfimedJob> confirmedList = new ArrayList<>();
    /**
     * This list is public, so code outside this class can read or change the pending rows the
     * adapter shows.
     */
    public static List<PendingJob> pendingList = new ArrayList<>();


    @AfterViews
    public void init(){
        // This runs first because it needs the bound toolbar, imgBack and txtTitle.
        setupToolbar("Schedule Jobs");
        // getPendingJob takes its context as an argument, so it does not depend on the static
        // activity, which is assigned only on the next line.
        getPendingJob(this);
        activity = this;


        // Pending is the starting tab. The selected label is green and the other is black, the
        // same rule both click handlers follow.
        txtPending.setBackgroundResource(R.color.app_green_logo);
        txtConfirmed.setBackgroundResource(R.color.app_black);
        rvPending.setVisibility(View.VISIBLE);
        rvConfirmed.setVisibility(View.GONE);

        // setHasFixedSize(false) tells the RecyclerView that its own size may change as the
        // adapter content changes.
        rvPending.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(this);
        rvPending.setLayoutManager(layoutManager);

    }
    /**
     * This is bound by name to the view with id txtConfirmed. Every tap fetches the confirmed jobs
     * again rather than reusing the last reply.
     */
    @Click
    public void txtConfirmed(){
        rvConfirmed.setVisibility(View.VISIBLE);
        rvPending.setVisibility(View.GONE);

        txtPending.setBackgroundResource(R.color.app_black);
        txtConfirmed.setBackgroundResource(R.color.app_green_logo);
        // getConfirmedJob uses the static activity as its context, not this instance.
        getConfirmedJob();
        rvConfirmed.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(this);
        rvConfirmed.setLayoutManager(layoutManager);
    }
    /**
     * This is a static entry point so other classes can reload the confirmed tab. It does nothing
     * when no screen is open.
     */
    public static void RefreshConfirmedJobs(){
        if (activity == null) {
            return;
        }
        // Only the confirmed data and its manager are reset. Tab visibility and label colors stay
        // as they are, and txtNoItem changes only if the confirmed list is on screen.
        getConfirmedJob();
        rvConfirmed.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(activity);
        rvConfirmed.setLayoutManager(layoutManager);
    }
    /**
     * This is bound by name to the txtPending view. It mirrors txtConfirmed with the roles of the
     * two lists and labels swapped.
     */
    @Click
    public void txtPending(){
        rvPending.setVisibility(View.VISIBLE);
        rvConfirmed.setVisibility(View.GONE);

        txtPending.setBackgroundResource(R.color.app_green_logo);
        txtConfirmed.setBackgroundResource(R.color.app_black);
        getPendingJob(this);
        rvPending.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(this);
        rvPending.setLayoutManager(layoutManager);
    }




    /**
     * The custom txtTitle carries the title. The action bar's own title is blanked and its home
     * button disabled, so back navigation goes through imgBack.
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

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }

    }

    /**
     * This is static so other classes can reload the pending tab with their own context. Because
     * it is static, the messageUtil and fastSave it uses are static fields as well.
     */
    public static void getPendingJob(final Context context){
        if (Utility.checkInternetConnection(context)) {
            messageUtil.showProgressDialog(context);
            Map<String, String> map = new HashMap<>();
            // The request carries one parameter, the vendor id read from fastSave under the key
            // shown.
            map.put("vendor_id", fastSave.getString("com.stringflixuser_id"));

            RetrofitClient.getInstance().getmRestClient().getJobHistory(map, new Callback<GetJobs>() {
                @Override
                public void success(GetJobs jobHistory, Response response) {
                    messageUtil.hideProgressDialog();
                    // A "fail" status only shows a toast and leaves the current rows in place, and
                    // any status other than fail or success changes nothing. The rvPending check
                    // drops a reply that arrives after onDestroy has cleared the field.
                    if (jobHistory.getStatus().equalsIgnoreCase("fail")){
                        messageUtil.showErrorToast("No Services Found");
                    }
                    else if (jobHistory.getStatus().equalsIgnoreCase("success") && rvPending != null){
                        // A null data object or null pending list here throws inside the callback.
                        // The shared txtNoItem is set only while the pending tab is on screen.
                        if (jobHistory.getData().getPendingJob().size() != 0){
                            // The old adapter gets clearData before new rows are appended to the
                            // shared pendingList that it was built on.
                            if (appPendingAdapter != null) {
                                appPendingAdapter.clearData();
                            }
                            if (rvPending.getVisibility() == View.VISIBLE) {
                                txtNoItem.setVisibility(View.GONE);
                            }
                            for (int j=0; j < jobHistory.getData().getPendingJob().size(); j++){
                                // Each row's first field joins the first log entry's description
                                // and date with a space, e.g. "Requested" and "10:30" give
                                // "Requested 10:30". A job with an empty logs list throws here.
                                pending = new PendingJob(jobHistory.getData().getPendingJob().get(j).getLogs().get(0).getDescription()+" "+jobHistory.getData().getPendingJob().get(j).getLogs().get(0).getDate(),  jobHistory.getData().getPendingJob().get(j).getBookingDate(), jobHistory.getData().getPendingJob().get(j).getBookingStatus(), jobHistory.getData().getPendingJob().get(j).getCategory(), jobHistory.getData().getPendingJob().get(j).getCategoryId(), jobHistory.getData().getPendingJob().get(j).getFirstName(), jobHistory.getData().getPendingJob().get(j).getJobId(), jobHistory.getData().getPendingJob().get(j).getLastName(), jobHistory.getData().getPendingJob().get(j).getLatitude(), jobHistory.getData().getPendingJob().get(j).getLongitude(), jobHistory.getData().getPendingJob().get(j).getTimeSlotValue(), jobHistory.getData().getPendingJob().get(j).getUserAddress(), jobHistory.getData().getPendingJob().get(j).getUserId(), jobHistory.getData().getPendingJob().get(j).getVendorId());
                                pendingList.add(pending);
                            }
                            // On every non-empty reply, a new adapter over the same list object
                            // replaces the old one.
                            appPendingAdapter = new AppPendingAdapter(context, pendingList, messageUtil,fastSave);
                            rvPending.setAdapter(appPendingAdapter);

                        }
                        else {
                            if (rvPending.getVisibility() == View.VISIBLE) {
                                txtNoItem.setVisibility(View.VISIBLE);
                            }
                             // Clearing before building the adapter makes an empty reply show no
                             // rows instead of the rows from the last fetch.
                             pendingList.clear();
                            appPendingAdapter = new AppPendingAdapter(context, pendingList, messageUtil,fastSave);
                            rvPending.setAdapter(appPendingAdapter);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the dialog is hidden and the rows already shown are left alone.
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast("Something went wrong");
                }
            });
        }
        else {
            // No request was sent, so no progress dialog was opened and there is nothing to hide.
            Toast.makeText(context,"No Internet!!", Toast.LENGTH_SHORT).show();
        }
    }
    public static void getConfirmedJob(){
        // The static activity field supplies the context here. It is null if init() has never run
        // or the screen is destroyed.
        if (Utility.checkInternetConnection(activity)) {
            messageUtil.showProgressDialog(activity);
            Map<String, String> map = new HashMap<>();
            map.put("vendor_id", fastSave.getString("com.stringflixuser_id"));

            RetrofitClient.getInstance().getmRestClient().getJobHistory(map, new Callback<GetJobs>() {
                @Override
                public void success(GetJobs jobHistory, Response response) {
                    messageUtil.hideProgressDialog();
                    if (jobHistory.getStatus().equalsIgnoreCase("fail")){
                        messageUtil.showErrorToast("No Services Found");
                    }
                    else if (jobHistory.getStatus().equalsIgnoreCase("success") && rvConfirmed != null){
                        // The confirmed tab shares the same txtNoItem view as the pending tab.
                        // Only the fetch of the tab on screen decides its visibility.
                        if (jobHistory.getData().getConfimedJob().size() != 0){
                            if (rvConfirmed.getVisibility() == View.VISIBLE) {
                                txtNoItem.setVisibility(View.GONE);
                            }
                            if (appConfirmedAdapter != null) {
                                appConfirmedAdapter.clearData();
                            }
                            for (int j=0; j < jobHistory.getData().getConfimedJob().size(); j++){

                                    // Confirmed rows need at least two log entries. The first two
                                    // become "description date" strings and the is_started flag is
                                    // passed last. Fewer than two entries throws here.
                                    confirmed = new ConfimedJob(jobHistory.getData().getConfimedJob().get(j).getLogs().get(0).getDescription()+" "+jobHistory.getData().getConfimedJob().get(j).getLogs().get(0).getDate(),jobHistory.getData().getConfimedJob().get(j).getLogs().get(1).getDescription()+" "+jobHistory.getData().getConfimedJob().get(j).getLogs().get(1).getDate(), jobHistory.getData().getConfimedJob().get(j).getBookingDate(), jobHistory.getData().getConfimedJob().get(j).getBookingStatus(), jobHistory.getData().getConfimedJob().get(j).getCategory(), jobHistory.getData().getConfimedJob().get(j).getCategoryId(), jobHistory.getData().getConfimedJob().get(j).getFirstName(), jobHistory.getData().getConfimedJob().get(j).getJobId(), jobHistory.getData().getConfimedJob().get(j).getLastName(), jobHistory.getData().getConfimedJob().get(j).getLatitude(), jobHistory.getData().getConfimedJob().get(j).getLongitude(), jobHistory.getData().getConfimedJob().get(j).getTimeSlotValue(), jobHistory.getData().getConfimedJob().get(j).getUserAddress(), jobHistory.getData().getConfimedJob().get(j).getUserId(), jobHistory.getData().getConfimedJob().get(j).getVendorId(),jobHistory.getData().getConfimedJob().get(j).getIs_started());
                                    confirmedList.add(confirmed);

                            }
                            // The adapter gets the static activity, the same context used for the
                            // progress dialog above.
                            appConfirmedAdapter = new AppConfirmedAdapter(activity, confirmedList);
                            rvConfirmed.setAdapter(appConfirmedAdapter);
                        }
                        else {
                            if (rvConfirmed.getVisibility() == View.VISIBLE) {
                                txtNoItem.setVisibility(View.VISIBLE);
                            }
                            confirmedList.clear();
                            appConfirmedAdapter = new AppConfirmedAdapter(activity, confirmedList);
                            rvConfirmed.setAdapter(appConfirmedAdapter);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast("Something went wrong");
                }
            });
        }
        else {
            Toast.makeText(activity,"No Internet!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen that comes back after a newer one was destroyed takes the static fields again.
        if (activity == null) {
            activity = this;
            // These views are looked up directly because the annotation binding runs only when a
            // screen is created, not when it resumes.
            rvPending = findViewById(R.id.rvPending);
            rvConfirmed = findViewById(R.id.rvConfirmed);
            txtNoItem = findViewById(R.id.txtNoItem);
        }

        // This redraws the confirmed rows on return. The pending adapter is not refreshed here.
        if (appConfirmedAdapter != null) {
            appConfirmedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lets go of this screen's views and adapters, unless a newer screen has taken the fields.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
            rvPending = null;
            rvConfirmed = null;
            txtNoItem = null;
            // The adapters that would clear the shared lists on the next fetch go with the
            // screen, so the lists are emptied here.
            pendingList.clear();
            confirmedList.clear();
            appPendingAdapter = null;
            appConfirmedAdapter = null;
            layoutManager = null;
        }
    }
}
