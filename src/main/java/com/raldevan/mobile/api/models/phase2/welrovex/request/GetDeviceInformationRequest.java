/*
 * Builds the JSON body for a device information lookup from six values: IP address, card number,
 * tracking number, a blackbox string, a credit account id and an evaluation reason. The Builder
 * collects them, and build passes the builder to a private constructor that copies each value.
 * After construction only the card number can still change, because every other setter is private.
 * No field carries an Expose annotation, so a Gson instance that excludes unannotated fields would
 * drop them all.
 */
package com.raldevan.mobile.api.models.phase2.welrovex.request;

import com.google.gson.annotations.SerializedName;

public class GetDeviceInformationRequest {
    @SerializedName("IpAddress")
    private String ipAddress;
    @SerializedName("CardNumber")
    private String cardNumber;
    @SerializedName("TrackingNumber")
    private String trackingNumber;
    @SerializedName("Blackbox")
    private String blackBox;
    /**
     * Both int fields default to 0 when the builder never sets them, and Gson writes them as
     * numbers.
     */
    @SerializedName("CreditAccountId")
    private int creditAccountId;
    @SerializedName("EvaluationReason")
    private int evaluationReason;

    /**
     * Copies each value through the setters, so a builder that is changed or reused after build
     * does not alter objects already built.
     */
    private GetDeviceInformationRequest(Builder builder) {
        setIpAddress(builder.ipAddress);
        setCardNumber(builder.cardNumber);
        setTrackingNumber(builder.trackingNumber);
        setBlackBox(builder.blackBox);
        setCreditAccountId(builder.creditAccountId);
        setEvaluationReason(builder.evaluationReason);
    }

    private void setBlackBox(String blackBox) {
        this.blackBox = blackBox;
    }

    private void setCreditAccountId(int creditAccountId) {
        this.creditAccountId = creditAccountId;
    }

    private void setEvaluationReason(int evaluationReason) {
        this.evaluationReason = evaluationReason;
    }

    private void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    private void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public String getBlackBox() {
        return blackBox;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public int getCreditAccountId() {
        return creditAccountId;
    }

    public int getEvaluationReason() {
        return evaluationReason;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    /**
     * The one public setter, so the card number can be replaced after the object is built.
     */
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    @Override
    public String toString() {
        // The label reads DeviceInformationRequest, and creditAccountId is printed inside quotes
        // while evaluationReason is not.
        return "DeviceInformationRequest{" +
                "ipAddress='" + ipAddress + '\'' +
                ", cardNumber='" + cardNumber + '\'' +
                ", trackingNumber='" + trackingNumber + '\'' +
                ", blackBox='" + blackBox + '\'' +
                ", creditAccountId='" + creditAccountId + '\'' +
                ", evaluationReason=" + evaluationReason +
                '}';
    }

    /**
     * Fluent builder: each setter returns the same builder, so calls can be chained in any order,
     * and build can be called more than once to make separate objects.
     */
    public static final class Builder {
        private String ipAddress;
        private String cardNumber;
        private String trackingNumber;
        private String blackBox;
        private int creditAccountId;
        private int evaluationReason;

        public Builder() {
        }

        public GetDeviceInformationRequest.Builder blackBox(String blackBox) {
            this.blackBox = blackBox;
            return this;
        }

        public GetDeviceInformationRequest build() {
            return new GetDeviceInformationRequest(this);
        }

        public GetDeviceInformationRequest.Builder cardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
            return this;
        }

        public GetDeviceInformationRequest.Builder creditAccountId(int creditAccountId) {
            this.creditAccountId = creditAccountId;
            return this;
        }

        public GetDeviceInformationRequest.Builder evaluationReason(int evaluationReason) {
            this.evaluationReason = evaluationReason;
            return this;
        }

        public GetDeviceInformationRequest.Builder ipAddress(String ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        public GetDeviceInformationRequest.Builder trackingNumber(String trackingNumber) {
            this.trackingNumber = trackingNumber;
            return this;
        }

    }
}
