/*
 * Gson-mapped holder that splits a job response into lists of completed, confimed and pending
 * jobs. Each list is keyed by the JSON name given in its annotation.
 */
package com.selveno.callacleaner_v.model.ModelJobs;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    /**
     * Gson leaves a list null when its key is missing from the JSON, so callers must check for
     * null before iterating.
     */
    @SerializedName("completed_job")
    private List<CompletedJob> completedJob;
    /**
     * The annotation string has to match the server's key exactly, spelling included; the Java
     * field name plays no part in the mapping.
     */
    @SerializedName("confimed_job")
    private List<ConfimedJob> confimedJob;
    @SerializedName("pending_job")
    private List<PendingJob> pendingJob;

    /**
     * @return The completedJob
     */
    public List<CompletedJob> getCompletedJob() {
        // Returns the stored list itself, not a copy, so changes made by a caller show up in this
        // object.
        return completedJob;
    }

    /**
     * @param completedJob The completed_job
     */
    public void setCompletedJob(List<CompletedJob> completedJob) {
        this.completedJob = completedJob;
    }

    /**
     * @return The confimedJob
     */
    public List<ConfimedJob> getConfimedJob() {
        return confimedJob;
    }

    /**
     * @param confimedJob The confimed_job
     */
    public void setConfimedJob(List<ConfimedJob> confimedJob) {
        this.confimedJob = confimedJob;
    }

    /**
     * @return The pendingJob
     */
    public List<PendingJob> getPendingJob() {
        return pendingJob;
    }

    /**
     * @param pendingJob The pending_job
     */
    public void setPendingJob(List<PendingJob> pendingJob) {
        this.pendingJob = pendingJob;
    }

}
