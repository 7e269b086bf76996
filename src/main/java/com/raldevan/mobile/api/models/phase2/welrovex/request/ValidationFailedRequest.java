package com.raldevan.mobile.api.models.phase2.welrovex.request;

import hn.a_2;
import hn.c_2;

/**
 * Mutable holder with no constructor logic. Every field stays null until its setter runs, and
 * setters store values exactly as given, without checks.
 */
public class ValidationFailedRequest {
    @c_2("CardId")
    @a_2
    private String cardId;
    @c_2("DeviceIP")
    @a_2
    private String deviceIP;
    @c_2("DeviceOS")
    @a_2
    private String deviceOS;
    @c_2("DeviceType")
    @a_2
    private String deviceType;
    @c_2("TrackingNumber")
    @a_2
    private String trackingNumber;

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
