/*
 * Holds a card ID, device details and a tracking number as a plain bean, which Gson converts to a
 * JSON object keyed by the PascalCase name on each field.
 */
package com.raldevan.mobile.api.models.phase2.welrovex.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidationFailedRequest {
    @SerializedName("CardId")
    @Expose
    private String cardId;
    @SerializedName("DeviceIP")
    @Expose
    private String deviceIP;
    @SerializedName("DeviceOS")
    @Expose
    private String deviceOS;
    @SerializedName("DeviceType")
    @Expose
    private String deviceType;
    @SerializedName("TrackingNumber")
    @Expose
    private String trackingNumber;

    /**
     * Fields that were never set stay null, and a default Gson instance leaves null fields out of
     * the JSON.
     */
    public String getCardId() {
        return cardId;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }
}
