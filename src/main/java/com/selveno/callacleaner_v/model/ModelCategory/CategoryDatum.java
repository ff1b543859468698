package com.selveno.callacleaner_v.model.ModelCategory;

import com.google.gson.annotations.Expose;

/**
 * Gson model of one service category.
 */
public class CategoryDatum {

    @Expose
    private String id;

    @Expose
    private String category;

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @return The category
     */
    public String getCategory() {
        return category;
    }
}
