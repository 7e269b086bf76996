/*
 * Request body for enrolling a card in paperless e-sign documents, created only through the nested
 * Builder. Callers chain Builder calls and then call build(), which passes the builder to the
 * private constructor. The constructor copies the four serialized values through private setters
 * and hands the app and OS version to the DeviceInfo setters. After that the object exposes
 * getters only, and any Builder value left unset stays null.
 */
package com.raldevan.mobile.api.models.phase2.settings.request;

import com.raldevan.mobile.api.models.DeviceInfo;

import com.google.gson.annotations.SerializedName;

public class EnrollPaperLessDocumentEsignRequest extends DeviceInfo {

    @SerializedName("CardId")
    private String cardId;

    @SerializedName("EmailAddress")
    private String emailAddress;

    @SerializedName("InteractionId")
    private String interactionId;

    @SerializedName("PropositionId")
    private String propositionId;

    /**
     * Because the constructor is private, the Builder is the only way to make an instance, and the
     * values are copied once, so changing the Builder afterwards does not alter a request that is
     * already built.
     */
    private EnrollPaperLessDocumentEsignRequest(Builder builder) {
        setCardId(builder.cardId);
        setEmailAddress(builder.emailAddress);
        setInteractionId(builder.interactionId);
        setPropositionId(builder.propositionId);
        // The version values are stored by DeviceInfo's setters rather than in fields of this
        // class, so their serialized form is decided there.
        setAppVersion(builder.appVersion);
        setMobileOsVersion(builder.mobileOsVersion);
    }

    private void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    private void setPropositionId(String propositionId) {
        this.propositionId = propositionId;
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

    public String getInteractionId() {
        return this.interactionId;
    }

    public String getPropositionId() {
        return this.propositionId;
    }

    @Override
    public String toString() {
        // Only the four fields declared here are printed, and the app and OS versions held by
        // DeviceInfo are left out.
        return "EnrollPaperLessDocumentEsignRequest{" +
                "cardId='" + cardId + '\'' +
                ", emailAddress='" + emailAddress + '\'' +
                ", interactionId='" + interactionId + '\'' +
                ", propositionId='" + propositionId + '\'' +
                '}';
    }

    /**
     * Each method stores its value and returns this, so calls chain in any order, e.g. new
     * Builder().cardId(id).emailAddress(mail).build(); calling the same method twice keeps the
     * last value.
     */
    public static final class Builder {
        private String cardId;

        private String emailAddress;

        private String interactionId;

        private String propositionId;

        private String appVersion;

        private String mobileOsVersion;

        public Builder cardId(String val) {
            cardId = val;
            return this;
        }

        public Builder emailAddress(String val) {
            emailAddress = val;
            return this;
        }

        public Builder appVersion(String val) {
            appVersion = val;
            return this;
        }

        public Builder interactionId(String val) {
            interactionId = val;
            return this;
        }

        public Builder mobileOsVersion(String val) {
            mobileOsVersion = val;
            return this;
        }

        public Builder propositionId(String val) {
            propositionId = val;
            return this;
        }

        public EnrollPaperLessDocumentEsignRequest build() {
            return new EnrollPaperLessDocumentEsignRequest(this);
        }


    }
}
