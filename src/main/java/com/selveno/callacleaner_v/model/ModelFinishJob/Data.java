package com.selveno.callacleaner_v.model.ModelFinishJob;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the finish_job payload; fields stay null when the JSON omits them.
 */
public class Data {

    @SerializedName("job_id")
    private String jobId;

    @Expose
    private String service;

    /**
     * Boxed Long so a missing or null total_amount stays null instead of zero; unbox with care.
     */
    @SerializedName("total_amount")
    private Long totalAmount;

    /**
     * @return The jobId
     */
    public String getJobId() {
        return jobId;
    }

    /**
     * @param jobId The job_id
     */
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    /**
     * @return The service
     */
    public String getService() {
        return service;
    }

    /**
     * @param service The service
     */
    public void setService(String service) {
        this.service = service;
    }

    /**
     * @return The totalAmount
     */
    public Long getTotalAmount() {
        return totalAmount;
    }

    /**
     * @param totalAmount The total_amount
     */
    public void setTotalAmount(Long totalAmount) {
        this.totalAmount = totalAmount;
    }
}
