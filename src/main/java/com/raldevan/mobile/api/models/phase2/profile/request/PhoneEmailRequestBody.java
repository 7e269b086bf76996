/*
 * Request body that sends a PhoneEmail together with a card ID, card information and the device
 * fields inherited from DeviceInfo. The nested Builder collects five values through chained
 * methods, and build() hands the builder to the private constructor. That constructor copies each
 * value, sending mobile OS version and app version to DeviceInfo's setters. The setters here are
 * public, so a built body can still be changed afterwards.
 */
package com.raldevan.mobile.api.models.phase2.profile.request;

import com.raldevan.mobile.api.models.DeviceInfo;
import com.raldevan.mobile.api.models.phase2.cardinformation.CardInformation;

import com.google.gson.annotations.SerializedName;

public class PhoneEmailRequestBody extends DeviceInfo {

    @SerializedName("CardId")
    private String cardId;

    @SerializedName("PhoneEmail")
    private PhoneEmail phoneEmail;

    @SerializedName("CardInformation")
    private CardInformation cardInformation;

    public String getCardId() {
        return cardId;
    }

    public CardInformation getCardInformation() {
        return cardInformation;
    }

    public PhoneEmail getPhoneEmail() {
        return phoneEmail;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardInformation(CardInformation cardInformation) {
        this.cardInformation = cardInformation;
    }

    public void setPhoneEmail(PhoneEmail phoneEmail) {
        this.phoneEmail = phoneEmail;
    }

    @Override
    public String toString() {
        // The device values are read through DeviceInfo's getters because they are stored there,
        // not in this class.
        return "PhoneEmailRequestBody{" +
                "phoneEmail=" + phoneEmail +
                ", cardId='" + cardId + '\'' +
                ", cardInformation=" + cardInformation +
                ", mobileOperatingSystem='" + super.getMobileOSVersion() +'\'' +
                ", mobileAppVersion='" + super.getAppVersion() +'\'' +
                '}';
    }

    /**
     * Each setter writes a separate field, so the call order has no effect. Builder values never
     * set arrive as null.
     */
    private PhoneEmailRequestBody(Builder builder) {
        setPhoneEmail(builder.phoneEmail);
        setCardId(builder.cardId);
        setCardInformation(builder.cardInformation);
        setMobileOsVersion(builder.mobileOsVersion);
        setAppVersion(builder.appVersion);
    }


    /**
     * Holds values until build(). phoneEmail is kept by reference, so later changes to that
     * PhoneEmail object are seen by every body built from it.
     */
    public static final class Builder {
        private PhoneEmail phoneEmail;
        private String cardId;
        private CardInformation cardInformation;
        private String mobileOsVersion;
        private String appVersion;

        public Builder() {
        }

        public Builder phoneEmail(PhoneEmail phoneEmail) {
            this.phoneEmail = phoneEmail;
            return this;
        }

        public Builder cardId(String cardId) {
            this.cardId = cardId;
            return this;
        }

        public Builder cardInformation(CardInformation cardInformation) {
            this.cardInformation = cardInformation;
            return this;
        }

        public Builder mobileOsVersion(String mobileOsVersion) {
            this.mobileOsVersion = mobileOsVersion;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public PhoneEmailRequestBody build() {
            return new PhoneEmailRequestBody(this);
        }
    }
}
