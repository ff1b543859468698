/*
 * Lists pending jobs and lets the vendor confirm one. A row whose status reads pending shows a
 * CONFIRM button. Tapping it opens a confirmation dialog, and OK calls setStatusPendtoConf, which
 * posts the job id, the vendor id read from FastSave and the status confirmed through the Retrofit
 * client. While the request runs, the shared MessageUtil shows a progress dialog. On success the
 * hosting ScheduleJobsActivity is recreated, so the context given to this adapter must be that
 * activity.
 */
package com.selveno.callacleaner_v.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selveno.callacleaner_v.R;
import com.selveno.callacleaner_v.activity.ScheduleJobsActivity;
import com.selveno.callacleaner_v.custom.CustomBoldTextView;
import com.selveno.callacleaner_v.custom.CustomTextView;
import com.selveno.callacleaner_v.custom.FastSave;
import com.selveno.callacleaner_v.model.ModelJobStatus.JobStatus;
import com.selveno.callacleaner_v.model.ModelJobs.PendingJob;
import com.selveno.callacleaner_v.net.RetrofitClient;
import com.selveno.callacleaner_v.utills.MessageUtil;
import com.selveno.callacleaner_v.utills.Utility;
import com.selveno.callacleaner_v.utills.VLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AppPendingAdapter extends RecyclerView.Adapter<AppPendingAdapter.ViewHolder> {

    private final Context mContext;
    private final List<PendingJob> pendingJobs;
    /**
     * Supplied by the caller; shows and hides the progress dialog and the error toasts around the
     * status request.
     */
    private MessageUtil messageUtil;
    private FastSave fastSave;

    public AppPendingAdapter(Context context, List<PendingJob> pendingJobs, MessageUtil messageUtil, FastSave fastSave) {
        this.mContext = context;
        this.pendingJobs = pendingJobs;
        this.messageUtil = messageUtil;
        this.fastSave = fastSave;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.raw_layout_history, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        holder.txtDate.setText("" + pendingJobs.get(position).getBookingDate());
        holder.txtAddress.setText("" + pendingJobs.get(position).getUserAddress());
        holder.txtUserName.setText(pendingJobs.get(position).getFirstName() + " " + pendingJobs.get(position).getLastName());
        holder.txtStatus.setText("" + pendingJobs.get(position).getBookingStatus());
        holder.txtService.setText("" + pendingJobs.get(position).getCategory());

        // Case-insensitive match. Throws if the booking status is null. Any other status hides the
        // button, also on a recycled row that showed it before.
        if (pendingJobs.get(position).getBookingStatus().equalsIgnoreCase("pending")) {
            holder.txtConfirm.setVisibility(View.VISIBLE);
            // The label is set in code on each bind rather than taken from the layout.
            holder.txtConfirm.setText("CONFIRM");
        } else {
            holder.txtConfirm.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is hidden, but a GONE view gets no taps,
        // so only pending rows can open the dialog.
        holder.txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmJobDialog(position);
            }
        });

        holder.llProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public void showConfirmJobDialog(int pos) {
        // Touches outside do not close the dialog; Cancel and OK are its buttons for ending it.
        MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                .customView(R.layout.dialog_confirm, true)
                .canceledOnTouchOutside(false)
                .show();
        // The views come from dialog_confirm, where txtOk1 is the OK button.
        CustomTextView txtMessage = dialog.getCustomView().findViewById(R.id.txtMessage);
        CustomBoldTextView cancel = dialog.getCustomView().findViewById(R.id.txtCancel);
        CustomBoldTextView ok = dialog.getCustomView().findViewById(R.id.txtOk1);

        txtMessage.setText("Are you sure you want to confirm job?");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the request starts, so only the progress dialog is on
                // screen while it runs.
                dialog.dismiss();
                setStatusPendtoConf(pos);

            }
        });
    }

    @Override
    public int getItemCount() {
        return pendingJobs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView txtDate = null;
        private CustomTextView txtService = null;
        private CustomTextView txtAddress = null;
        private CustomTextView txtConfirm = null;
        private CustomBoldTextView txtUserName = null;
        private CustomBoldTextView txtStatus = null;
        private RelativeLayout llProvider;

        private ViewHolder(View itemView) {
            super(itemView);
            this.txtDate = itemView.findViewById(R.id.txtDate);
            this.llProvider = itemView.findViewById(R.id.llProvider);
            this.txtAddress = itemView.findViewById(R.id.txtAddress);
            this.txtUserName = itemView.findViewById(R.id.txtUserName);
            this.txtStatus = itemView.findViewById(R.id.txtStatus);
            this.txtService = itemView.findViewById(R.id.txtService);
            this.txtConfirm = itemView.findViewById(R.id.txtConfirm);
        }
    }

    /**
     * Empties the caller's list by removing the head element size times, then reports one removed
     * range. An empty list sends no event.
     */
    public void clearData() {
        int size = this.pendingJobs.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.pendingJobs.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Precondition: the adapter's context is a ScheduleJobsActivity, because the success path
     * casts it in order to recreate the screen.
     */
    public void setStatusPendtoConf(int position) {
        VLogger.infoLog("-->Login<--");
        // Without a connection nothing is sent, and only a short toast is shown.
        if (Utility.checkInternetConnection(mContext)) {
            messageUtil.showProgressDialog(mContext);
            Map<String, String> map = new HashMap<>();
            map.put("vendor_id", fastSave.getString("com.stringflixuser_id"));
            // position is the one captured when the row was bound.
            map.put("job_id", pendingJobs.get(position).getJobId());
            map.put("job_status", "confirmed");

            // The call is asynchronous: this method returns at once, and the outcome arrives in
            // one of the two callbacks below.
            RetrofitClient.getInstance().getmRestClient().setJobStatus(map, new Callback<JobStatus>() {
                @Override
                public void success(JobStatus jobStatus, Response response) {
                    // The status is compared case-insensitively: fail shows the server's message,
                    // and success rebuilds the screen.
                    if (jobStatus.getStatus().equalsIgnoreCase("fail")) {
                        messageUtil.hideProgressDialog();
                        messageUtil.showErrorToast(jobStatus.getMessage());
                    } else if (jobStatus.getStatus().equalsIgnoreCase("success")) {
                        // After the progress dialog is hidden, recreate rebuilds the activity,
                        // which replaces this adapter, so the list itself is not edited here.
                        messageUtil.hideProgressDialog();
                        ((ScheduleJobsActivity)mContext).recreate();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Network and conversion errors end here with a generic message.
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast("Something went wrong");
                }
            });
        } else {
            Toast.makeText(mContext, "No Internet!!", Toast.LENGTH_SHORT).show();
        }
    }
}
