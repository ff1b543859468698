package com.selveno.callacleaner_v.model.ModelFinishJob;

import com.google.gson.annotations.Expose;
import com.selveno.callacleaner_v.model.BaseResponse;

/**
 * Gson model of the finish_job answer.
 */
public class FinishJob extends BaseResponse {

    @Expose
    private Data data;

    /**
     * @return The data
     */
    public Data getData() {
        return data;
    }
}
