package com.selveno.callacleaner_v.model;

import com.google.gson.annotations.Expose;

/**
 * Gson model of the status and message that every API answer carries.
 */
public class BaseResponse {

    @Expose
    private String status;

    @Expose
    private String message;

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }
}
