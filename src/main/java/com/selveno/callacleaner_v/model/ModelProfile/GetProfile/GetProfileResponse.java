package com.selveno.callacleaner_v.model.ModelProfile.GetProfile;

import com.google.gson.annotations.Expose;
import com.selveno.callacleaner_v.model.BaseResponse;

/**
 * Gson model of the get_vendor_profile and editRegister answers.
 */
public class GetProfileResponse extends BaseResponse {

    @Expose
    private Data data;

    /**
     * @return The data
     */
    public Data getData() {
        return data;
    }
}
