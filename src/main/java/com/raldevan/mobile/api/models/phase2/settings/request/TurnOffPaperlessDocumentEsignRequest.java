/*
 * Request body that holds a card id and an email address, built only through the nested Builder.
 * build() passes the builder to the private constructor, which copies both values through private
 * setters, so the getters are the only public access. It does not extend DeviceInfo, so it carries
 * no app or OS version.
 */
package com.raldevan.mobile.api.models.phase2.settings.request;

import com.google.gson.annotations.SerializedName;

public class TurnOffPaperlessDocumentEsignRequest {

    @SerializedName("CardId")
    private String cardId;

    @SerializedName("EmailAddress")
    private String emailAddress;

    private TurnOffPaperlessDocumentEsignRequest(Builder builder) {
        setCardId(builder.cardId);
        setEmailAddress(builder.emailAddress);
    }

    private void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    private void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getEmailAddress() {
        return this.emailAddress;
    }


    @Override
    public String toString() {
        // The output starts with the label EnrollEsignRequest and then prints both fields, with a
        // null field shown as 'null'.
        return "EnrollEsignRequest{" +
                "cardId='" + cardId + '\'' +
                ", emailAddress='" + emailAddress + '\'' +
                '}';
    }

    /**
     * Each method stores its value and returns this for chaining; a value that is never set stays
     * null in the built request.
     */
    public static final class Builder {
        private String cardId;
        private String emailAddress;

        public Builder cardId(String val) {
            cardId = val;
            return this;
        }

        public Builder emailAddress(String val) {
            emailAddress = val;
            return this;
        }

        public TurnOffPaperlessDocumentEsignRequest build() {
            return new TurnOffPaperlessDocumentEsignRequest(this);
        }
    }
}
