/*
 * Holds the contact details that come back for a credit account: two phone numbers, an email
 * address and an account id. Gson fills each private field from the JSON key named in its
 * @SerializedName, and the getters and setters read and replace the fields without any checks.
 */
package com.raldevan.mobile.api.models.phase2.profile.response;

import com.google.gson.annotations.SerializedName;

public class PhoneEmailResponse {

    @SerializedName("SecondPhoneNumber")
    private String secondPhoneNumber;

    @SerializedName("MainPhoneNumber")
    private String mainPhoneNumber;

    /**
     * This is a primitive int, so if the JSON has no "CreditAccountId" Gson leaves it at 0 rather
     * than null, and a caller cannot tell a missing id from an id of zero.
     */
    @SerializedName("CreditAccountId")
    private int creditAccountId;

    @SerializedName("EmailAddress")
    private String emailAddress;

    public int getCreditAccountId() {
        return creditAccountId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getMainPhoneNumber() {
        return mainPhoneNumber;
    }

    public String getSecondPhoneNumber() {
        return secondPhoneNumber;
    }

    public void setCreditAccountId(int creditAccountId) {
        this.creditAccountId = creditAccountId;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setMainPhoneNumber(String mainPhoneNumber) {
        this.mainPhoneNumber = mainPhoneNumber;
    }

    public void setSecondPhoneNumber(String secondPhoneNumber) {
        this.secondPhoneNumber = secondPhoneNumber;
    }

    @Override
    public String toString() {
        // Every field is wrapped in quotes, the numeric id too, and a null string field prints as
        // 'null', e.g. secondPhoneNumber = 'null'.
        return
                "PhoneEmailResponse{" +
                        "secondPhoneNumber = '" + secondPhoneNumber + '\'' +
                        ",mainPhoneNumber = '" + mainPhoneNumber + '\'' +
                        ",creditAccountId = '" + creditAccountId + '\'' +
                        ",emailAddress = '" + emailAddress + '\'' +
                        "}";
    }

}
