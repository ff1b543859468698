package com.selveno.callacleaner_v.model.ModelJobs;

import com.google.gson.annotations.Expose;

/**
 * Gson model of one entry of a job's log.
 */
public class JobLog {

    @Expose
    private String description;

    @Expose
    private String date;

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return The date
     */
    public String getDate() {
        return date;
    }
}
