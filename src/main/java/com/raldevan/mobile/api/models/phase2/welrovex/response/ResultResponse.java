package com.raldevan.mobile.api.models.phase2.welrovex.response;

import com.google.gson.annotations.SerializedName;

/**
 * An entity that holds the boolean "Result" of a device or security-question command
 */
public class ResultResponse {
    /**
     * A missing "Result" key leaves false.
     */
    @SerializedName("Result")
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ResultResponse{" +
                "result='" + result + '\'' +
                '}';
    }
}
