/*
 * Gson request body with the same fields as SendVerificationCodeRequest plus a tracking number and
 * an agent id. It has no Expose annotations and no builder. It is filled through its public
 * setters after the no-argument constructor.
 */
package com.raldevan.mobile.api.models.phase2.welrovex.request;

import com.google.gson.annotations.SerializedName;

public class StoreVerificationCodeRequest {
    @SerializedName("CardId")
    private String cardId;
    /**
     * An int code cannot carry leading zeros, and it stays 0 until setVerificationCode is called.
     */
    @SerializedName("VerificationCode")
    private int verificationCode;
    @SerializedName("ContactEmail")
    private String contactEmail;
    @SerializedName("TrackingNumber")
    private String trackingNumber;
    @SerializedName("ContactPhone")
    private String contactPhone;
    /**
     * Like the other strings, this stays null unless set, and Gson's default settings leave null
     * fields out of the JSON.
     */
    @SerializedName("AgentId")
    private String agentId;
    @SerializedName("ContactType")
    private String contactType;

    public StoreVerificationCodeRequest() {
    }

    public String getAgentId() {
        return agentId;
    }

    public String getCardId() {
        return cardId;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactType() {
        return contactType;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public int getVerificationCode() {
        return verificationCode;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public void setVerificationCode(int verificationCode) {
        this.verificationCode = verificationCode;
    }


    @Override
    public String toString() {
        // Lists all seven fields in declaration order, with every value in quotes, the int code
        // included.
        return "StoreVerificationCodeRequest{" +
                "cardId='" + cardId + '\'' +
                ", verificationCode='" + verificationCode + '\'' +
                ", contactEmail='" + contactEmail + '\'' +
                ", trackingNumber='" + trackingNumber + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", agentId='" + agentId + '\'' +
                ", contactType='" + contactType + '\'' +
                '}';
    }
}
