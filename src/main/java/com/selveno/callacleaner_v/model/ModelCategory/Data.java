package com.selveno.callacleaner_v.model.ModelCategory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the category and time-slot lists; Gson fills them as ArrayLists.
 */
public class Data {

    @SerializedName("category_data")
    private List<CategoryDatum> categoryData;

    @SerializedName("time_slot_data")
    private List<TimeSlotDatum> timeSlotData;

    /**
     * @return The categoryData
     */
    public List<CategoryDatum> getCategoryData() {
        return categoryData;
    }

    /**
     * @return The timeSlotData
     */
    public List<TimeSlotDatum> getTimeSlotData() {
        return timeSlotData;
    }
}
