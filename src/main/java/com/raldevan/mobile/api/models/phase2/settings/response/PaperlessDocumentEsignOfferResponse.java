/*
 * Gson target for a paperless-document e-sign offer reply: an email address, two flags, a terms
 * text and a version string. The string fields stay null when their keys are absent, while the
 * flags default to false. The flags are stored as primitives but exposed through Boolean getters
 * and setters, so boxing happens at every access.
 */
package com.raldevan.mobile.api.models.phase2.settings.response;

import com.google.gson.annotations.SerializedName;

public class PaperlessDocumentEsignOfferResponse {
    @SerializedName("EmailAddress")
    private String emailAddress;

    @SerializedName("EsignTermsChanged")
    private boolean isEsignTermsChanged;

    @SerializedName("PaperlessDocumentOpted")
    private boolean isPaperlessDocumentOpted;

    @SerializedName("TermsAndCondition")
    private String termsAndCondition;

    @SerializedName("CurrentVersion")
    private String currentVersion;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getTermsAndCondition() {
        return termsAndCondition;
    }

    /**
     * Autoboxes the primitive, so this never returns null.
     */
    public Boolean isEsignTermsChanged() {
        return isEsignTermsChanged;
    }

    public Boolean isPaperlessDocumentOpted() {
        return isPaperlessDocumentOpted;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException at this assignment.
     */
    public void setEsignTermsChanged(Boolean esignTermsChanged) {
        isEsignTermsChanged = esignTermsChanged;
    }

    /**
     * Same unboxing rule as setEsignTermsChanged: a null argument throws NullPointerException.
     */
    public void setPaperlessDocumentOpted(Boolean paperlessDocumentOpted) {
        isPaperlessDocumentOpted = paperlessDocumentOpted;
    }

    public void setTermsAndCondition(String termsAndCondition) {
        this.termsAndCondition = termsAndCondition;
    }

    @Override
    public String toString() {
        return "PaperlessDocumentEsignOfferResponse{" +
                "emailAddress='" + emailAddress + '\'' +
                ", isEsignTermsChanged=" + isEsignTermsChanged +
                ", isPaperlessDocumentOpted=" + isPaperlessDocumentOpted +
                ", termsAndCondition='" + termsAndCondition + '\'' +
                ", currentVersion='" + currentVersion + '\'' +
                '}';
    }
}
