package com.raldevan.mobile.api.models.phase2.welrovex.response;

import com.google.gson.annotations.SerializedName;

/**
 * An entity that holds the result of the update_security_questions command
 */
public class UpdateSecurityQuestionResponse {
    /**
     * A missing "Result" key leaves false, which reads as a failed update.
     */
    @SerializedName("Result")
    private boolean result;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
