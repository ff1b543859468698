package com.selveno.callacleaner_v.model.ModelJobs;

import com.google.gson.annotations.Expose;
import com.selveno.callacleaner_v.model.BaseResponse;

/**
 * Gson model of the job_history answer.
 */
public class GetJobs extends BaseResponse {

    @Expose
    private Data data;

    /**
     * @return The data
     */
    public Data getData() {
        return data;
    }
}
