/*
 * Gson request body that pairs an int verification code with a card id, a contact email and phone,
 * and a Device object for device data. Unlike the other verification requests shown, the card id
 * goes out under the lowercase key cardId.
 */
package com.raldevan.mobile.api.models.phase2.welrovex.request;

import com.google.gson.annotations.SerializedName;

public class ValidateVerificationCodeRequest {
    @SerializedName("cardId")
    private String cardId;
    /**
     * Held as an int, so an unset code is sent as 0 and leading zeros are lost.
     */
    @SerializedName("VerificationCode")
    private int verificationCode;
    /**
     * Serialized as a nested object under DeviceData; it stays null until setDeviceData is called,
     * and Gson's default settings then leave it out.
     */
    @SerializedName("DeviceData")
    private Device deviceData;
    @SerializedName("ContactEmail")
    private String contactEmail;
    @SerializedName("ContactPhone")
    private String contactPhone;

    public ValidateVerificationCodeRequest() {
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

    public Device getDeviceData() {
        return deviceData;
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

    public void setDeviceData(Device deviceData) {
        this.deviceData = deviceData;
    }

    public void setVerificationCode(int verificationCode) {
        this.verificationCode = verificationCode;
    }
    
    @Override
    public String toString() {
        // Prints deviceData through its own toString and leaves the int code unquoted.
        return "ValidateVerificationCodeRequest{" +
                "cardId='" + cardId + '\'' +
                ", verificationCode=" + verificationCode +
                ", deviceData=" + deviceData +
                ", contactEmail='" + contactEmail + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                '}';
    }
}
