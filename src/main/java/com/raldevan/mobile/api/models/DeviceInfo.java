/*
 * Holds operating system and app version strings that Gson maps to and from the
 * MobileOperatingSystem and MobileAppVersion keys.
 */
package com.raldevan.mobile.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    @Expose
    @SerializedName("MobileOperatingSystem")
    private String mobileOperatingSystem;
    @Expose
    @SerializedName("MobileAppVersion")
    private String mobileAppVersion;

    public String getAppVersion() {
        return mobileAppVersion;
    }

    /**
     * Reads the field filled from MobileOperatingSystem; setMobileOsVersion writes that same
     * field.
     */
    public String getMobileOSVersion() {
        return mobileOperatingSystem;
    }

    public void setAppVersion(String mobileAppVersion) {
        this.mobileAppVersion = mobileAppVersion;
    }

    public void setMobileOsVersion(String mobileOperatingSystem) {
        this.mobileOperatingSystem = mobileOperatingSystem;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "mobileOperatingSystem='" + mobileOperatingSystem + '\'' +
                ", mobileAppVersion='" + mobileAppVersion + '\'' +
                '}';
    }
}
