/*
 * Holds the one "UnenrollSuccess" flag Gson reads from an unenroll reply, defaulting to false when
 * the key is missing.
 */
package com.raldevan.mobile.api.models.phase2.settings.response;

import com.google.gson.annotations.SerializedName;

public class TurnOffPaperlessDocumentEsignResponse {
    /**
     * The field spelling differs from its accessor names, and toString prints the field name as
     * written.
     */
    @SerializedName("UnenrollSuccess")
    private boolean uneEnrollmentSuccess;

    public boolean isUnEnrollmentSuccess() {
        return uneEnrollmentSuccess;
    }

    public void setUnEnrollmentSuccess(boolean uneEnrollmentSuccess) {
        this.uneEnrollmentSuccess = uneEnrollmentSuccess;
    }

    @Override
    public String toString() {
        return "TurnOffPaperlessDocumentEsignResponse{" +
                "uneEnrollmentSuccess=" + uneEnrollmentSuccess +
                '}';
    }
}
