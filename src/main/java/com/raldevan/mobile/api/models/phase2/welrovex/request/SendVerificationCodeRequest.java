/*
 * Gson request body with a card id, a numeric verification code and contact details: an email, a
 * phone and a contact type string, none with an Expose annotation. The setters are public and
 * independent, so callers set only the fields they need. The rest stay null, or 0 for the code.
 */
package com.raldevan.mobile.api.models.phase2.welrovex.request;

import com.google.gson.annotations.SerializedName;

public class SendVerificationCodeRequest {
    @SerializedName("CardId")
    private String cardId;
    /**
     * Held as an int, so leading zeros are not kept and an unset code goes out as 0.
     */
    @SerializedName("VerificationCode")
    private int verificationCode;
    @SerializedName("ContactEmail")
    private String contactEmail;
    @SerializedName("ContactPhone")
    private String contactPhone;
    @SerializedName("ContactType")
    private String contactType;

    public SendVerificationCodeRequest() {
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

    public int getVerificationCode() {
        return verificationCode;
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

    public void setVerificationCode(int verificationCode) {
        this.verificationCode = verificationCode;
    }

    @Override
    public String toString() {
        // Prints every field and quotes the int code as well as the strings; a null string prints
        // as 'null' in quotes.
        return "SendVerificationCodeRequest" + "{" +
                "cardId='" + cardId + '\'' +
                ", verificationCode='" + verificationCode + '\'' +
                ", contactEmail='" + contactEmail + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", contactType='" + contactType + '\'' +
                '}';
    }
}
