/*
 * Shows confirmed jobs as rows of raw_layout_history and opens JobInfoActivity_ with the tapped
 * job's details passed as intent extras. The adapter keeps the caller's list by reference, so
 * clearData empties that same list. The confirm button of the shared row layout is hidden on every
 * row here.
 */
package com.selveno.callacleaner_v.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selveno.callacleaner_v.R;
import com.selveno.callacleaner_v.activity.JobInfoActivity_;
import com.selveno.callacleaner_v.custom.CustomBoldTextView;
import com.selveno.callacleaner_v.custom.CustomTextView;
import com.selveno.callacleaner_v.model.ModelJobs.ConfimedJob;

import java.util.List;

public class AppConfirmedAdapter extends RecyclerView.Adapter<AppConfirmedAdapter.ViewHolder> {

    private final Context mContext;
    private final List<ConfimedJob> confirmedJobs;

    public AppConfirmedAdapter(Context context, List<ConfimedJob> confirmedJobs) {
        this.mContext = context;
        this.confirmedJobs = confirmedJobs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View view = LayoutInflater.from(mContext).inflate(R.layout.raw_layout_history, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Prefixing with an empty string turns any value into text: a number becomes its digits
        // and a null becomes the word null.
        holder.txtDate.setText("" + confirmedJobs.get(position).getBookingDate());
        holder.txtAddress.setText("" + confirmedJobs.get(position).getUserAddress());
        // The name is shown as first name, one space, then last name; a missing part prints as
        // null.
        holder.txtUserName.setText(confirmedJobs.get(position).getFirstName() + " " + confirmedJobs.get(position).getLastName());
        holder.txtStatus.setText("" + confirmedJobs.get(position).getBookingStatus());
        holder.txtService.setText("" + confirmedJobs.get(position).getCategory());
        // A row disabled by an earlier tap is tappable again once it is bound anew.
        holder.llProvider.setEnabled(true);

        holder.llProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the row at once makes it ignore further taps while the job screen is
                // starting, so one tap opens one screen.
                holder.llProvider.setEnabled(false);
                Intent mIntent = new Intent(mContext, JobInfoActivity_.class);
                // Every extra is read from the list at the position captured when the row was
                // bound.
                mIntent.putExtra("BILLING_USERNAME", confirmedJobs.get(position).getFirstName() + " " + confirmedJobs.get(position).getLastName());
                mIntent.putExtra("BILLING_ID", confirmedJobs.get(position).getJobId());
                mIntent.putExtra("BILLING_DATE", confirmedJobs.get(position).getBookingDate());
                mIntent.putExtra("BILLING_ADDRESS", confirmedJobs.get(position).getUserAddress());
                mIntent.putExtra("BILLING_USER_LAT", confirmedJobs.get(position).getLatitude());
                mIntent.putExtra("BILLING_USER_LON", confirmedJobs.get(position).getLongitude());
                mIntent.putExtra("BILLING_TIME", confirmedJobs.get(position).getTimeSlotValue());
                mIntent.putExtra("USER_ID", confirmedJobs.get(position).getUserId());
                mIntent.putExtra("TIMELINE", confirmedJobs.get(position).getTimeline());
                mIntent.putExtra("TIMELINE_2", confirmedJobs.get(position).getTimeline2());
                // Booking date and time slot are joined by a single space into one string.
                mIntent.putExtra("BILLING_DATE_TIME", confirmedJobs.get(position).getBookingDate() + " " + confirmedJobs.get(position).getTimeSlotValue());
                // A fixed label for this list, independent of the job's own booking status.
                mIntent.putExtra("WHICH_STATUS", "Confirmed");
                mIntent.putExtra("IS_STARTED", confirmedJobs.get(position).getIs_started());
                mIntent.putExtra("SERVICE_NAME", confirmedJobs.get(position).getCategory());
                mContext.startActivity(mIntent);
            }
        });

        // The row layout is shared with the pending list, and confirmed jobs never show the
        // confirm button.
        holder.txtConfirm.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return confirmedJobs.size();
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
     * Removes the head element size times, which empties the list, then sends one range-removed
     * event covering all rows. An empty list sends no event.
     */
    public void clearData() {
        int size = this.confirmedJobs.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.confirmedJobs.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);
        }
    }
}
