/*
 * Maps a JSON object with a lowercase result key onto a boolean, read and written through
 * getResult and setResult; a missing key leaves it false.
 */
package com.raldevan.mobile.api.models.phase2.welrovex.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {
    @SerializedName("result")
    @Expose
    private boolean securityQuestionResult;

    public Result() {
    }

    public boolean getResult() {
        return securityQuestionResult;
    }

    public void setResult(boolean securityQuestionResult) {
        this.securityQuestionResult = securityQuestionResult;
    }
}
