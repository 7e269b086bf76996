/*
 * Holds a device ID and a platform name as mutable strings, set by the constructor and replaceable
 * later through the setters.
 */
package com.raldevan.mobile.firebase.model;

/**
 * This is the device info model which includes below items:
 *
 *             1. device id
 *             2. platform
 *
 */
public class DeviceInfo {

    private String deviceID;
    private String platform;

    public DeviceInfo(String deviceID, String platform) {
        this.deviceID = deviceID;
        this.platform = platform;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getPlatform() {
        return platform;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        // Both values print inside single quotes, so a null field shows as null in quotes and
        // looks the same as the text null.
        return "DeviceInfo{" +
                "deviceID='" + deviceID + '\'' +
                ", platform='" + platform + '\'' +
                '}';
    }
}
