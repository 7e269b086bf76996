/*
 * Holds the single flag Gson reads from the "EnrollmentSuccess" key of an enrollment reply, and
 * toString prints it.
 */
package com.raldevan.mobile.api.models.phase2.settings.response;

import com.google.gson.annotations.SerializedName;

public class EnrollPaperlessDocumentEsignResponse {
    /**
     * Primitive, so a reply missing this key leaves it false rather than null.
     */
    @SerializedName("EnrollmentSuccess")
    private boolean enrollmentSuccess;

    public boolean isEnrollmentSuccess() {
        return enrollmentSuccess;
    }

    public void setEnrollmentSuccess(boolean enrollmentSuccess) {
        this.enrollmentSuccess = enrollmentSuccess;
    }

    @Override
    public String toString() {
        return "EnrollPaperlessDocumentEsignResponse{" +
                "enrollmentSuccess=" + enrollmentSuccess +
                '}';
    }
}
