package com.selveno.callacleaner_v.model.PlacesLocationResponseNew;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Gson model of the Places autocomplete answer.
 */
public class PlacesLocation {

    @Expose
    private String status;

    @Expose
    private ArrayList<Prediction> predictions;

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return The predictions
     */
    public ArrayList<Prediction> getPredictions() {
        return predictions;
    }
}
