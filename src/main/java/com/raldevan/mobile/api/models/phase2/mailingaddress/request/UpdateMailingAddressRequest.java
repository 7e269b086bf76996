/*
 * Request body for changing a card's mailing address, serialized with Gson under the keys
 * MailingAddress, CardId, InteractionId and CardInformation, plus the device fields inherited from
 * DeviceInfo. Instances come only from the nested Builder: callers chain its methods, then build()
 * passes the builder to the private constructor, which copies each value in through private
 * setters. Once built, the class's own API exposes only getters.
 */
package com.raldevan.mobile.api.models.phase2.mailingaddress.request;

import com.raldevan.mobile.api.models.DeviceInfo;
import com.raldevan.mobile.api.models.phase2.cardinformation.CardInformation;

import com.google.gson.annotations.SerializedName;

public class UpdateMailingAddressRequest
        extends DeviceInfo {
    @SerializedName("MailingAddress")
    private Address address;

    @SerializedName("CardId")
    private String cardId;

    @SerializedName("InteractionId")
    private String interactionId;

    @SerializedName("CardInformation")
    private CardInformation cardInformation;

    /**
     * These setters are private and are called only from the builder constructor below, so every
     * field value originates in the Builder.
     */
    private void setAddress(Address address) {
        this.address = address;
    }

    private void setCardId(String cardId) {
        this.cardId = cardId;
    }

    private void setCardInformation(CardInformation cardInformation) {
        this.cardInformation = cardInformation;
    }

    private void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public Address getAddress() {
        return address;
    }

    public String getCardId() {
        return cardId;
    }

    public CardInformation getCardInformation() {
        return cardInformation;
    }

    public String getInteractionId() {
        return interactionId;
    }

    @Override
    public String toString() {
        // Each value is wrapped in quotes, so an unset cardId prints as cardId = 'null'. The
        // inherited device fields are not part of this text.
        return "UpdateMailingAddressRequest{" +
                "address = '" + address + '\'' +
                ",cardId = '" + cardId + '\'' +
                ",interactionId = '" + interactionId + '\'' +
                ",cardInformation = '" + cardInformation + '\'' +
                "}";
    }

    /**
     * Copies all six builder values; the last two go to setters inherited from DeviceInfo. Any
     * builder method never called leaves its field null.
     */
    private UpdateMailingAddressRequest(Builder builder) {
        setAddress(builder.address);
        setCardId(builder.cardId);
        setInteractionId(builder.interactionId);
        setCardInformation(builder.cardInformation);
        setMobileOsVersion(builder.mobileOsVersion);
        setAppVersion(builder.appVersion);
    }


    /**
     * Each method stores its argument and returns the same builder so calls chain. build() can be
     * called more than once, each time making a new request from the values held at that moment.
     */
    public static final class Builder {
        private Address address;
        private String cardId;
        private String interactionId;
        private CardInformation cardInformation;
        private String mobileOsVersion;
        private String appVersion;

        public Builder() {
        }

        public Builder address(Address address) {
            this.address = address;
            return this;
        }

        public Builder cardId(String cardId) {
            this.cardId = cardId;
            return this;
        }

        public Builder interactionId(String interactionId) {
            this.interactionId = interactionId;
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

        public UpdateMailingAddressRequest build() {
            return new UpdateMailingAddressRequest(this);
        }
    }
}
