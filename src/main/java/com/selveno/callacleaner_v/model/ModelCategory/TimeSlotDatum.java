package com.selveno.callacleaner_v.model.ModelCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one time slot.
 */
public class TimeSlotDatum {

    @Expose
    private String id;

    @SerializedName("time_slot")
    private String timeSlot;

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @return The timeSlot
     */
    public String getTimeSlot() {
        return timeSlot;
    }
}
