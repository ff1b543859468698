package com.selveno.callacleaner_v.model.ModelJobs;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a confirmed job (the name keeps the JSON key's spelling); the list screen rebuilds
 * it with its first two log lines as timelines.
 */
public class ConfimedJob extends BaseJob {

    private String timeline;
    private String timeline2;
    @SerializedName("is_started")
    private String isStarted;

    /**
     * For Gson.
     */
    public ConfimedJob() {
    }

    /**
     * Builds a job from the list screen's values, in this argument order.
     */
    public ConfimedJob(String timeline, String timeline2, String bookingDate, String bookingStatus, String category, String categoryId, String firstName, String jobId, String lastName, String latitude, String longitude, String timeSlotValue, String userAddress, String userId, String vendorId, String isStarted) {
        super(bookingDate, bookingStatus, category, categoryId, firstName, jobId, lastName, latitude, longitude, timeSlotValue, userAddress, userId, vendorId);
        this.timeline = timeline;
        this.timeline2 = timeline2;
        this.isStarted = isStarted;
    }

    /**
     * @return The timeline, "description date" of the first log entry
     */
    public String getTimeline() {
        return timeline;
    }

    /**
     * @return The timeline2, "description date" of the second log entry
     */
    public String getTimeline2() {
        return timeline2;
    }

    /**
     * @return The is_started, "1" once the job was started, else "0"
     */
    public String getIs_started() {
        return isStarted;
    }
}
