package com.selveno.callacleaner_v.model.PlacesLocationResponseNew;

import com.google.gson.annotations.Expose;

/**
 * Gson model of one Places prediction.
 */
public class Prediction {

    @Expose
    private String description;

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }
}
