package com.raldevan.mobile.api.models.cards;

import com.google.gson.annotations.SerializedName;

/**
 * One reason given with a credit score: a short title and its description.
 */
public class Reason {
    @SerializedName("Title")
    private String title;

    @SerializedName("Description")
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
