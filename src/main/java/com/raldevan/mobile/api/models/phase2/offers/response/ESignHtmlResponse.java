/*
 * Response carrying one string read from the JSON key byteData, with a plain getter and setter.
 */
package com.raldevan.mobile.api.models.phase2.offers.response;

import com.google.gson.annotations.SerializedName;

public class ESignHtmlResponse  {


    @SerializedName("byteData")
    private String byteData;

    public String getByteData() {
        return byteData;
    }

    public void setByteData(String byteData) {
        this.byteData = byteData;
    }
}
