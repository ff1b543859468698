package com.selveno.callacleaner_v.model.ModelJobs;

/**
 * Gson model of a pending job; the list screen rebuilds it with its first log line as timeline.
 */
public class PendingJob extends BaseJob {

    private String timeline;

    /**
     * For Gson.
     */
    public PendingJob() {
    }

    /**
     * Builds a job from the list screen's values, in this argument order.
     */
    public PendingJob(String timeline, String bookingDate, String bookingStatus, String category, String categoryId, String firstName, String jobId, String lastName, String latitude, String longitude, String timeSlotValue, String userAddress, String userId, String vendorId) {
        super(bookingDate, bookingStatus, category, categoryId, firstName, jobId, lastName, latitude, longitude, timeSlotValue, userAddress, userId, vendorId);
        this.timeline = timeline;
    }

    /**
     * @return The timeline, "description date" of the first log entry
     */
    public String getTimeline() {
        return timeline;
    }
}
