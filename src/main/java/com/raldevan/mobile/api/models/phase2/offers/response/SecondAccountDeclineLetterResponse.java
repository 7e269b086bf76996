/*
 * Gson fills template from the Template key, and it stays null when the key is absent. The setter
 * lets callers replace it.
 */
package com.raldevan.mobile.api.models.phase2.offers.response;

import com.google.gson.annotations.SerializedName;

/**
 * The second account decline letter template, Base64 encoded.
 */
public class SecondAccountDeclineLetterResponse {

    @SerializedName("Template")
    private String template;

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
