/*
 * Reports the outcome of a credit line increase request as read by Gson. It carries the approval
 * flag, any validation exception text, and the letter name, letter request id and e-sign version.
 */
package com.raldevan.mobile.api.models.offer;

import com.google.gson.annotations.SerializedName;

public class CreditLineIncreaseStatus {
    /**
     * Stays null when the key is absent. The field name drops the plural from the JSON key, but
     * only the annotation decides which key is read.
     */
    @SerializedName("ExceptionsDuringValidationProcess")
    private String exceptionDuringValidation;

    @SerializedName("IsApproved")
    private boolean isApproved;

    @SerializedName("LetterName")
    private String letterName;

    /**
     * A primitive long, so a missing id reads as 0.
     */
    @SerializedName("LetterRequestId")
    private long letterRequestId;

    @SerializedName("EsignVersion")
    private String eSignVersion;

    public String getExceptionDuringValidation() {
        return exceptionDuringValidation;
    }

    public String getLetterName() {
        return letterName;
    }

    public long getLetterRequestId() {
        return letterRequestId;
    }

    public String geteSignVersion() {
        return eSignVersion;
    }


    public boolean isApproved() {
        return isApproved;
    }

    public void setApproved(boolean approved) {
        isApproved = approved;
    }

    public void setExceptionDuringValidation(String exceptionDuringValidation) {
        this.exceptionDuringValidation = exceptionDuringValidation;
    }

    public void setLetterName(String letterName) {
        this.letterName = letterName;
    }

    public void setLetterRequestId(long letterRequestId) {
        this.letterRequestId = letterRequestId;
    }

    public void seteSignVersion(String eSignVersion) {
        this.eSignVersion = eSignVersion;
    }

    /**
     * Builds a debug string from the approval flag and the two letter fields only; the exception
     * text and the e-sign version are not included.
     */
    @Override
    public String toString() {
        return "CreditLineIncreaseStatus{" +
                "isApproved=" + isApproved +
                ", letterName='" + letterName + '\'' +
                ", letterRequestId=" + letterRequestId +
                '}';
    }
}
