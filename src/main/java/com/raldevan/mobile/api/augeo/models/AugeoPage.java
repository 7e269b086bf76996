package com.raldevan.mobile.api.augeo.models;

import com.google.gson.annotations.SerializedName;

/**
 * The "_page" block of a paged response: how many pages and elements the whole result has.
 * Missing keys read as 0.
 */
public class AugeoPage {
    @SerializedName("totalPages")
    private int totalPages;
    @SerializedName("totalElements")
    private int totalElements;

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalElements() {
        return totalElements;
    }
}
