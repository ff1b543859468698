package com.selveno.callacleaner_v.model.ModelLogin;

import com.google.gson.annotations.Expose;

/**
 * Gson model of the vendor that logged in or registered.
 */
public class Data {

    @Expose
    private String id;

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }
}
