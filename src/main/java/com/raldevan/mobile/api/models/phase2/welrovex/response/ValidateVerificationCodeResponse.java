/*
 * Holds the outcome of checking a verification code, decoded by Gson from the Result and
 * CodeFailureCounter keys.
 */
package com.raldevan.mobile.api.models.phase2.welrovex.response;

import com.google.gson.annotations.SerializedName;

/**
 * An entity that defines Verification Code Validation Result class
 */
public class ValidateVerificationCodeResponse {
    /**
     * These fields carry no Expose annotation, so a Gson instance that excludes unannotated fields
     * leaves them false and 0.
     */
    @SerializedName("CodeFailureCounter")
    private int codeFailureCounter;
    @SerializedName("Result")
    private boolean result;

    public int getCodeFailureCounter() {
        return codeFailureCounter;
    }

    public boolean getResult() {
        return result;
    }

    public void setCodeFailureCounter(int codeFailureCounter) {
        this.codeFailureCounter = codeFailureCounter;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Quotes each value, so a result of true with two failures prints as result='true',
        // codeFailureCounter='2'.
        return "VerificationCodeValidationResult{" +
                "result='" + result + '\'' +
                ", codeFailureCounter='" + codeFailureCounter + '\'' +
                '}';
    }
}
