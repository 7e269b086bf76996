/*
 * Models an update call's reply: a message, a success flag and a list of validation error strings
 * read by Gson from Message, UpdateSuccessful and ValidationErrors.
 */
package com.raldevan.mobile.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateApiErrorResponse {
    @SerializedName("Message")
    private String message;

    @SerializedName("UpdateSuccessful")
    private boolean updateSuccessful;

    @SerializedName("ValidationErrors")
    private List<String> validationErrors;

    public String getMessage() {
        return message;
    }

    public List<String> getValidationErrors() {
        return validationErrors;
    }

    /**
     * A missing UpdateSuccessful key leaves this false, and a missing ValidationErrors key leaves
     * the list null rather than empty.
     */
    public boolean isUpdateSuccessful() {
        return updateSuccessful;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUpdateSuccessful(boolean updateSuccessful) {
        this.updateSuccessful = updateSuccessful;
    }

    public void setValidationErrors(List<String> validationErrors) {
        this.validationErrors = validationErrors;
    }
}
