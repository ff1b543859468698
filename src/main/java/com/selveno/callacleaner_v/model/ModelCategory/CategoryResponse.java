package com.selveno.callacleaner_v.model.ModelCategory;

import com.google.gson.annotations.Expose;
import com.selveno.callacleaner_v.model.BaseResponse;

/**
 * Gson model of the get_category_list answer.
 */
public class CategoryResponse extends BaseResponse {

    @Expose
    private Data data;

    /**
     * @return The data
     */
    public Data getData() {
        return data;
    }
}
