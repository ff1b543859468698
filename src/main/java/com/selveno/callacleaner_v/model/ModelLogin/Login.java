package com.selveno.callacleaner_v.model.ModelLogin;

import com.google.gson.annotations.Expose;
import com.selveno.callacleaner_v.model.BaseResponse;

/**
 * Gson model of the login and providerRegister answers.
 */
public class Login extends BaseResponse {

    @Expose
    private Data data;

    /**
     * @return The data
     */
    public Data getData() {
        return data;
    }
}
