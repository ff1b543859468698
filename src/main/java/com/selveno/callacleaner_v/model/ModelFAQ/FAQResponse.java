package com.selveno.callacleaner_v.model.ModelFAQ;

import com.google.gson.annotations.Expose;
import com.selveno.callacleaner_v.model.BaseResponse;

import java.util.List;

/**
 * Gson model of the faq answer.
 */
public class FAQResponse extends BaseResponse {

    @Expose
    private List<FAQ> data;

    /**
     * @return The data
     */
    public List<FAQ> getData() {
        return data;
    }
}
