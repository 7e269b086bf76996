package com.raldevan.mobile.api.models.phase2.welrovex.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Device implements Parcelable {

    @SerializedName("Action")
    @Expose
    private String action;
    @SerializedName("AddressLineOne")
    @Expose
    private String addressLineOne;
    @SerializedName("AgentId")
    @Expose
    private String agentId;
    @SerializedName("Blackbox")
    @Expose
    private String blackbox;
    @SerializedName("City")
    @Expose
    private String city;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * Primitive fields cannot hold null. A key missing from the JSON, or a Builder setter never
     * called, leaves 0, false or 0.0, and that cannot be told apart from a real zero.
     */
    @SerializedName("CreditAccountId")
    @Expose
    private int creditAccountId;
    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    @SerializedName("DeviceAlias")
    @Expose
    private String deviceAlias;
    /**
     * The JSON key is spelled as written in the annotation and differs from the field name. Gson
     * matches keys by exact string, so changing the spelling here would stop this value from being
     * sent or read under the current key.
     */
    @SerializedName("DeviceBrowserLanguaje")
    @Expose
    private String deviceBrowserLanguage;
    @SerializedName("DeviceBrowserType")
    @Expose
    private String deviceBrowserType;
    @SerializedName("DeviceBrowserVersion")
    @Expose
    private String deviceBrowserVersion;
    @SerializedName("DeviceCookieEnabled")
    @Expose
    private boolean deviceCookieEnabled;
    @SerializedName("DeviceFirstSeen")
    @Expose
    private String deviceFirstSeen;
    @SerializedName("DeviceHistoryId")
    @Expose
    private String deviceHistoryId;
    @SerializedName("DeviceJSEnabled")
    @Expose
    private boolean deviceJSEnabled;
    @SerializedName("DeviceOS")
    @Expose
    private String deviceOs;
    @SerializedName("DeviceTimeZone")
    @Expose
    private String deviceTimeZone;
    @SerializedName("DeviceType")
    @Expose
    private String deviceType;
    @SerializedName("DeviceVendorId")
    @Expose
    private String deviceVendorId;
    @SerializedName("Error")
    @Expose
    private Error error;
    @SerializedName("EvaluationResult")
    @Expose
    private int evaluationResult;
    @SerializedName("IpAddress")
    @Expose
    private String ipAddress;
    @SerializedName("IpAddressIsp")
    @Expose
    private String ipAddressIsp;
    @SerializedName("IpAddressLocCity")
    @Expose
    private String ipAddressLocCity;
    @SerializedName("IpAddressLocCountry")
    @Expose
    private String ipAddressLocCountry;
    @SerializedName("IpAddressLocCountryCode")
    @Expose
    private String ipAddressLocCountryCode;
    /**
     * If the key is absent, the coordinate reads as 0.0. That looks the same as a real point on
     * the equator or the prime meridian.
     */
    @SerializedName("IpAddressLocLat")
    @Expose
    private double ipAddressLocLat;
    @SerializedName("IpAddressLocLng")
    @Expose
    private double ipAddressLocLng;
    @SerializedName("IpAddressLocRegion")
    @Expose
    private String ipAddressLocRegion;
    @SerializedName("IpAddressOrg")
    @Expose
    private String ipAddressOrg;
    @SerializedName("IpAddressProxy")
    @Expose
    private String ipAddressProxy;
    @SerializedName("IsDeleted")
    @Expose
    private boolean isDeleted;
    @SerializedName("IsUpdated")
    @Expose
    private boolean isUpdated;
    @SerializedName("LastUpdated")
    @Expose
    private String lastUpdated;
    @SerializedName("ProductConfigurationId")
    @Expose
    private String productConfigurationId;
    /**
     * The same exact-match rule applies to "RealIpAdress". The field keeps that spelling, while
     * the neighbouring keys use "Address".
     */
    @SerializedName("RealIpAdress")
    @Expose
    private String realIpAdress;
    @SerializedName("RealIpAddressIsp")
    @Expose
    private String realIpAddressIsp;
    @SerializedName("RealIpAddressLocCity")
    @Expose
    private String realIpAddressLocCity;
    @SerializedName("RealIpAddressLocCountry")
    @Expose
    private String realIpAddressLocCountry;
    @SerializedName("RealIpAddressLocCountryCode")
    @Expose
    private String realIpAddressLocCountryCode;
    @SerializedName("RealIpAddressLocLat")
    @Expose
    private double realIpAddressLocLat;
    @SerializedName("RealIpAddressLocLng")
    @Expose
    private double realIpAddressLocLng;
    @SerializedName("RealIpAddressLocRegion")
    @Expose
    private String realIpAddressLocRegion;
    @SerializedName("RealIpAddressOrg")
    @Expose
    private String realIpAddressOrg;
    @SerializedName("RealIpAddressProxy")
    @Expose
    private String realIpAddressProxy;
    @SerializedName("RealIpAddressSource")
    @Expose
    private String realIpAddressSource;
    @SerializedName("Reason")
    @Expose
    private String reason;
    @SerializedName("Result")
    @Expose
    private String result;
    @SerializedName("ReservationNumber")
    @Expose
    private String reservationNumber;
    @SerializedName("RuleReasonArray")
    @Expose
    private String ruleReasonArray;
    @SerializedName("RuleScoreArray")
    @Expose
    private int ruleScoreArray;
    @SerializedName("RuleTypeArray")
    @Expose
    private String ruleTypeArray;
    @SerializedName("RulesetRulesMatched")
    @Expose
    private int rulesetRulesMatched;
    @SerializedName("Rulesetscore")
    @Expose
    private int rulesetscore;
    /**
     * "state" starts lowercase, unlike most keys, and "zipCode" below does too. Gson key matching
     * is case-sensitive, so the casing must stay as written.
     */
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("TimeAtAddressInMonths")
    @Expose
    private int timeAtAddressInMonths;
    @SerializedName("TrackingNumber")
    @Expose
    private String trackingNumber;
    @SerializedName("zipCode")
    @Expose
    private String zipCode;

    /**
     * Copies every Builder field once, at build time. Later Builder calls do not change a Device
     * that is already built. The Error object is shared by reference, not copied. This is the only
     * path from a Builder to a Device.
     */
    private Device(Builder builder) {
        action = builder.action;
        addressLineOne = builder.addressLineOne;
        agentId = builder.agentId;
        blackbox = builder.blackbox;
        city = builder.city;
        createdDate = builder.createdDate;
        creditAccountId = builder.creditAccountId;
        customerId = builder.customerId;
        deviceAlias = builder.deviceAlias;
        deviceBrowserLanguage = builder.deviceBrowserLanguage;
        deviceBrowserType = builder.deviceBrowserType;
        deviceBrowserVersion = builder.deviceBrowserVersion;
        deviceCookieEnabled = builder.deviceCookieEnabled;
        deviceFirstSeen = builder.deviceFirstSeen;
        deviceHistoryId = builder.deviceHistoryId;
        deviceJSEnabled = builder.deviceJSEnabled;
        deviceOs = builder.deviceOs;
        deviceTimeZone = builder.deviceTimeZone;
        deviceType = builder.deviceType;
        deviceVendorId = builder.deviceVendorId;
        error = builder.error;
        // The Builder field is named ipAdress, and it lands in ipAddress here. Keep this pairing
        // if either name is changed.
        ipAddress = builder.ipAdress;
        ipAddressIsp = builder.ipAddressIsp;
        ipAddressLocCity = builder.ipAddressLocCity;
        ipAddressLocCountry = builder.ipAddressLocCountry;
        ipAddressLocCountryCode = builder.ipAddressLocCountryCode;
        ipAddressLocLat = builder.ipAddressLocLat;
        ipAddressLocLng = builder.ipAddressLocLng;
        ipAddressLocRegion = builder.ipAddressLocRegion;
        ipAddressOrg = builder.ipAddressOrg;
        ipAddressProxy = builder.ipAddressProxy;
        isDeleted = builder.isDeleted;
        isUpdated = builder.isUpdated;
        lastUpdated = builder.lastUpdated;
        productConfigurationId = builder.productConfigurationId;
        realIpAdress = builder.realIpAdress;
        realIpAddressIsp = builder.realIpAddressIsp;
        realIpAddressLocCity = builder.realIpAddressLocCity;
        realIpAddressLocCountry = builder.realIpAddressLocCountry;
        realIpAddressLocCountryCode = builder.realIpAddressLocCountryCode;
        realIpAddressLocLat = builder.realIpAddressLocLat;
        realIpAddressLocLng = builder.realIpAddressLocLng;
        realIpAddressLocRegion = builder.realIpAddressLocRegion;
        realIpAddressOrg = builder.realIpAddressOrg;
        realIpAddressProxy = builder.realIpAddressProxy;
        realIpAddressSource = builder.realIpAddressSource;
        reason = builder.reason;
        result = builder.result;
        reservationNumber = builder.reservationNumber;
        ruleReasonArray = builder.ruleReasonArray;
        ruleScoreArray = builder.ruleScoreArray;
        rulesetRulesMatched = builder.rulesetRulesMatched;
        rulesetscore = builder.rulesetscore;
        ruleTypeArray = builder.ruleTypeArray;
        state = builder.state;
        timeAtAddressInMonths = builder.timeAtAddressInMonths;
        trackingNumber = builder.trackingNumber;
        zipCode = builder.zipCode;
        evaluationResult = builder.evaluationResult;
    }

    /**
     * Getters return the stored value as is. String and Error values are null whenever they were
     * never set, never present in the JSON, or null in the Parcel.
     */
    public String getAction() {
        return action;
    }

    public String getAddressLineOne() {
        return addressLineOne;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getBlackbox() {
        return blackbox;
    }

    public String getCity() {
        return city;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getCreditAccountId() {
        return creditAccountId;
    }

    public int getCustomerId() {
        return customerId;
    }

    /**
     * The getter drops the "is" prefix of the field isDeleted. getUpdated below follows the same
     * pattern for isUpdated.
     */
    public boolean getDeleted() {
        return isDeleted;
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public String getDeviceBrowserLanguage() {
        return deviceBrowserLanguage;
    }

    public String getDeviceBrowserType() {
        return deviceBrowserType;
    }

    public String getDeviceBrowserVersion() {
        return deviceBrowserVersion;
    }

    public boolean getDeviceCookieEnabled() {
        return deviceCookieEnabled;
    }

    public String getDeviceFirstSeen() {
        return deviceFirstSeen;
    }

    public String getDeviceHistoryId() {
        return deviceHistoryId;
    }

    public boolean getDeviceJSEnabled() {
        return deviceJSEnabled;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public String getDeviceTimeZone() {
        return deviceTimeZone;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceVendorId() {
        return deviceVendorId;
    }

    public Error getError() {
        return error;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getIpAddressIsp() {
        return ipAddressIsp;
    }

    public String getIpAddressLocCity() {
        return ipAddressLocCity;
    }

    public String getIpAddressLocCountry() {
        return ipAddressLocCountry;
    }

    public String getIpAddressLocCountryCode() {
        return ipAddressLocCountryCode;
    }

    public double getIpAddressLocLat() {
        return ipAddressLocLat;
    }

    public double getIpAddressLocLng() {
        return ipAddressLocLng;
    }

    public String getIpAddressLocRegion() {
        return ipAddressLocRegion;
    }

    public String getIpAddressOrg() {
        return ipAddressOrg;
    }

    public String getIpAddressProxy() {
        return ipAddressProxy;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getProductConfigurationId() {
        return productConfigurationId;
    }

    public String getRealIpAddressIsp() {
        return realIpAddressIsp;
    }

    public String getRealIpAddressLocCity() {
        return realIpAddressLocCity;
    }

    public String getRealIpAddressLocCountry() {
        return realIpAddressLocCountry;
    }

    public String getRealIpAddressLocCountryCode() {
        return realIpAddressLocCountryCode;
    }

    public double getRealIpAddressLocLat() {
        return realIpAddressLocLat;
    }

    public double getRealIpAddressLocLng() {
        return realIpAddressLocLng;
    }

    public String getRealIpAddressLocRegion() {
        return realIpAddressLocRegion;
    }

    public String getRealIpAddressOrg() {
        return realIpAddressOrg;
    }

    public String getRealIpAddressProxy() {
        return realIpAddressProxy;
    }

    public String getRealIpAddressSource() {
        return realIpAddressSource;
    }

    public String getRealIpAdress() {
        return realIpAdress;
    }

    public String getReason() {
        return reason;
    }

    public String getReservationNumber() {
        return reservationNumber;
    }

    public String getResult() {
        return result;
    }

    public String getRuleReasonArray() {
        return ruleReasonArray;
    }

    public int getRuleScoreArray() {
        return ruleScoreArray;
    }

    public String getRuleTypeArray() {
        return ruleTypeArray;
    }

    public int getRulesetRulesMatched() {
        return rulesetRulesMatched;
    }

    public int getRulesetscore() {
        return rulesetscore;
    }

    public String getState() {
        return state;
    }

    public int getTimeAtAddressInMonths() {
        return timeAtAddressInMonths;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public boolean getUpdated() {
        return isUpdated;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * {@code Device} builder static inner class.
     */
    public static final class Builder {
        /**
         * Builder fields start at Java defaults, so any setter left uncalled gives null, 0, false
         * or 0.0 in the built Device. Nothing is required or checked: build() accepts any
         * combination, including an empty Builder.
         */
        private String action;
        private String addressLineOne;
        private String agentId;
        private String blackbox;
        private String city;
        private String createdDate;
        private int creditAccountId;
        private int customerId;
        private String deviceAlias;
        private String deviceBrowserLanguage;
        private String deviceBrowserType;
        private String deviceBrowserVersion;
        private boolean deviceCookieEnabled;
        private String deviceFirstSeen;
        private String deviceHistoryId;
        private boolean deviceJSEnabled;
        private String deviceOs;
        private String deviceTimeZone;
        private String deviceType;
        private String deviceVendorId;
        private Error error;
        private int evaluationResult;
        private String ipAdress;
        private String ipAddressIsp;
        private String ipAddressLocCity;
        private String ipAddressLocCountry;
        private String ipAddressLocCountryCode;
        private double ipAddressLocLat;
        private double ipAddressLocLng;
        private String ipAddressLocRegion;
        private String ipAddressOrg;
        private String ipAddressProxy;
        private boolean isDeleted;
        private boolean isUpdated;
        private String lastUpdated;
        private String productConfigurationId;
        private String realIpAdress;
        private String realIpAddressIsp;
        private String realIpAddressLocCity;
        private String realIpAddressLocCountry;
        private String realIpAddressLocCountryCode;
        private double realIpAddressLocLat;
        private double realIpAddressLocLng;
        private String realIpAddressLocRegion;
        private String realIpAddressOrg;
        private String realIpAddressProxy;
        private String realIpAddressSource;
        private String reason;
        private String result;
        private String reservationNumber;
        private String ruleReasonArray;
        private int ruleScoreArray;
        private String ruleTypeArray;
        private int rulesetRulesMatched;
        private int rulesetscore;
        private String state;
        private int timeAtAddressInMonths;
        private String trackingNumber;
        private String zipCode;

        /**
         * There are no required arguments. All values arrive through the chained setters.
         */
        public Builder() {
        }

        /**
         * Sets the {@code action} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code action} to set
         * @return a reference to this Builder
         */
        public Builder action(String val) {
            action = val;
            return this;
        }

        /**
         * Sets the {@code addressLineOne} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code addressLineOne} to set
         * @return a reference to this Builder
         */
        public Builder addressLineOne(String val) {
            addressLineOne = val;
            return this;
        }

        /**
         * Sets the {@code agentId} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code agentId} to set
         * @return a reference to this Builder
         */
        public Builder agentId(String val) {
            agentId = val;
            return this;
        }

        /**
         * Sets the {@code blackbox} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code blackbox} to set
         * @return a reference to this Builder
         */
        public Builder blackbox(String val) {
            blackbox = val;
            return this;
        }

        /**
         * Returns a {@code Device} built from the parameters previously set.
         *
         * @return a {@code Device} built with parameters of this {@code Device.Builder}
         */
        public Device build() {
            // Each call creates a new Device from the Builder's current state. One Builder can
            // therefore produce several instances, and setters called in between affect only the
            // later ones.
            return new Device(this);
        }

        /**
         * Sets the {@code city} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code city} to set
         * @return a reference to this Builder
         */
        public Builder city(String val) {
            city = val;
            return this;
        }

        /**
         * Sets the {@code createdDate} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code createdDate} to set
         * @return a reference to this Builder
         */
        public Builder createdDate(String val) {
            createdDate = val;
            return this;
        }

        /**
         * Sets the {@code creditAccountId} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code creditAccountId} to set
         * @return a reference to this Builder
         */
        public Builder creditAccountId(int val) {
            creditAccountId = val;
            return this;
        }

        /**
         * Sets the {@code customerId} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code customerId} to set
         * @return a reference to this Builder
         */
        public Builder customerId(int val) {
            customerId = val;
            return this;
        }

        /**
         * Sets the {@code deviceAlias} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code deviceAlias} to set
         * @return a reference to this Builder
         */
        public Builder deviceAlias(String val) {
            deviceAlias = val;
            return this;
        }

        /**
         * Sets the {@code deviceBrowserLanguage} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code deviceBrowserLanguage} to set
         * @return a reference to this Builder
         */
        public Builder deviceBrowserLanguage(String val) {
            deviceBrowserLanguage = val;
            return this;
        }

        /**
         * Sets the {@code deviceBrowserType} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code deviceBrowserType} to set
         * @return a reference to this Builder
         */
        public Builder deviceBrowserType(String val) {
            deviceBrowserType = val;
            return this;
        }

        /**
         * Sets the {@code deviceBrowserVersion} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code deviceBrowserVersion} to set
         * @return a reference to this Builder
         */
        public Builder deviceBrowserVersion(String val) {
            deviceBrowserVersion = val;
            return this;
        }

        /**
         * Sets the {@code deviceCookieEnabled} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code deviceCookieEnabled} to set
         * @return a reference to this Builder
         */
        public Builder deviceCookieEnabled(boolean val) {
            deviceCookieEnabled = val;
            return this;
        }

        /**
         * Sets the {@code deviceFirstSeen} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code deviceFirstSeen} to set
         * @return a reference to this Builder
         */
        public Builder deviceFirstSeen(String val) {
            deviceFirstSeen = val;
            return this;
        }

        /**
         * Sets the {@code deviceHistoryId} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code deviceHistoryId} to set
         * @return a reference to this Builder
         */
        public Builder deviceHistoryId(String val) {
            deviceHistoryId = val;
            return this;
        }

        /**
         * Sets the {@code deviceJSEnabled} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code deviceJSEnabled} to set
         * @return a reference to this Builder
         */
        public Builder deviceJSEnabled(boolean val) {
            deviceJSEnabled = val;
            return this;
        }

        /**
         * Sets the {@code deviceOs} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code deviceOs} to set
         * @return a reference to this Builder
         */
        public Builder deviceOs(String val) {
            deviceOs = val;
            return this;
        }

        /**
         * Sets the {@code deviceTimeZone} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code deviceTimeZone} to set
         * @return a reference to this Builder
         */
        public Builder deviceTimeZone(String val) {
            deviceTimeZone = val;
            return this;
        }

        /**
         * Sets the {@code deviceType} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code deviceType} to set
         * @return a reference to this Builder
         */
        public Builder deviceType(String val) {
            deviceType = val;
            return this;
        }

        /**
         * Sets the {@code deviceVendorId} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code deviceVendorId} to set
         * @return a reference to this Builder
         */
        public Builder deviceVendorId(String val) {
            deviceVendorId = val;
            return this;
        }

        /**
         * Sets the {@code error} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code error} to set
         * @return a reference to this Builder
         */
        public Builder error(Error val) {
            error = val;
            return this;
        }

        /**
         * Sets the {@code evaluationResult} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code evaluationResult} to set
         * @return a reference to this Builder
         */
        public Builder evaluationResult(int val) {
            evaluationResult = val;
            return this;
        }

        /**
         * Sets the {@code ipAddressIsp} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code ipAddressIsp} to set
         * @return a reference to this Builder
         */
        public Builder ipAddressIsp(String val) {
            ipAddressIsp = val;
            return this;
        }

        /**
         * Sets the {@code ipAddressLocCity} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code ipAddressLocCity} to set
         * @return a reference to this Builder
         */
        public Builder ipAddressLocCity(String val) {
            ipAddressLocCity = val;
            return this;
        }

        /**
         * Sets the {@code ipAddressLocCountry} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code ipAddressLocCountry} to set
         * @return a reference to this Builder
         */
        public Builder ipAddressLocCountry(String val) {
            ipAddressLocCountry = val;
            return this;
        }

        /**
         * Sets the {@code ipAddressLocCountryCode} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code ipAddressLocCountryCode} to set
         * @return a reference to this Builder
         */
        public Builder ipAddressLocCountryCode(String val) {
            ipAddressLocCountryCode = val;
            return this;
        }

        /**
         * Sets the {@code ipAddressLocLat} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code ipAddressLocLat} to set
         * @return a reference to this Builder
         */
        public Builder ipAddressLocLat(double val) {
            ipAddressLocLat = val;
            return this;
        }

        /**
         * Sets the {@code ipAddressLocLng} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code ipAddressLocLng} to set
         * @return a reference to this Builder
         */
        public Builder ipAddressLocLng(double val) {
            ipAddressLocLng = val;
            return this;
        }

        /**
         * Sets the {@code ipAddressLocRegion} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code ipAddressLocRegion} to set
         * @return a reference to this Builder
         */
        public Builder ipAddressLocRegion(String val) {
            ipAddressLocRegion = val;
            return this;
        }

        /**
         * Sets the {@code ipAddressOrg} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code ipAddressOrg} to set
         * @return a reference to this Builder
         */
        public Builder ipAddressOrg(String val) {
            ipAddressOrg = val;
            return this;
        }

        /**
         * Sets the {@code ipAddressProxy} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code ipAddressProxy} to set
         * @return a reference to this Builder
         */
        public Builder ipAddressProxy(String val) {
            ipAddressProxy = val;
            return this;
        }

        /**
         * Sets the {@code ipAdress} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code ipAdress} to set
         * @return a reference to this Builder
         */
        public Builder ipAdress(String val) {
            // This setter fills Device.ipAddress. The Builder has no method spelled ipAddress, so
            // callers must use this name.
            ipAdress = val;
            return this;
        }

        /**
         * Sets the {@code isDeleted} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code isDeleted} to set
         * @return a reference to this Builder
         */
        public Builder isDeleted(boolean val) {
            isDeleted = val;
            return this;
        }

        /**
         * Sets the {@code isUpdated} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code isUpdated} to set
         * @return a reference to this Builder
         */
        public Builder isUpdated(boolean val) {
            isUpdated = val;
            return this;
        }

        /**
         * Sets the {@code lastUpdated} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code lastUpdated} to set
         * @return a reference to this Builder
         */
        public Builder lastUpdated(String val) {
            lastUpdated = val;
            return this;
        }

        /**
         * Sets the {@code productConfigurationId} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code productConfigurationId} to set
         * @return a reference to this Builder
         */
        public Builder productConfigurationId(String val) {
            productConfigurationId = val;
            return this;
        }

        /**
         * Sets the {@code realIpAddressIsp} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code realIpAddressIsp} to set
         * @return a reference to this Builder
         */
        public Builder realIpAddressIsp(String val) {
            realIpAddressIsp = val;
            return this;
        }

        /**
         * Sets the {@code realIpAddressLocCity} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code realIpAddressLocCity} to set
         * @return a reference to this Builder
         */
        public Builder realIpAddressLocCity(String val) {
            realIpAddressLocCity = val;
            return this;
        }

        /**
         * Sets the {@code realIpAddressLocCountry} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code realIpAddressLocCountry} to set
         * @return a reference to this Builder
         */
        public Builder realIpAddressLocCountry(String val) {
            realIpAddressLocCountry = val;
            return this;
        }

        /**
         * Sets the {@code realIpAddressLocCountryCode} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code realIpAddressLocCountryCode} to set
         * @return a reference to this Builder
         */
        public Builder realIpAddressLocCountryCode(String val) {
            realIpAddressLocCountryCode = val;
            return this;
        }

        /**
         * Sets the {@code realIpAddressLocLat} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code realIpAddressLocLat} to set
         * @return a reference to this Builder
         */
        public Builder realIpAddressLocLat(double val) {
            realIpAddressLocLat = val;
            return this;
        }

        /**
         * Sets the {@code realIpAddressLocLng} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code realIpAddressLocLng} to set
         * @return a reference to this Builder
         */
        public Builder realIpAddressLocLng(double val) {
            realIpAddressLocLng = val;
            return this;
        }

        /**
         * Sets the {@code realIpAddressLocRegion} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code realIpAddressLocRegion} to set
         * @return a reference to this Builder
         */
        public Builder realIpAddressLocRegion(String val) {
            realIpAddressLocRegion = val;
            return this;
        }

        /**
         * Sets the {@code realIpAddressOrg} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code realIpAddressOrg} to set
         * @return a reference to this Builder
         */
        public Builder realIpAddressOrg(String val) {
            realIpAddressOrg = val;
            return this;
        }

        /**
         * Sets the {@code realIpAddressProxy} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code realIpAddressProxy} to set
         * @return a reference to this Builder
         */
        public Builder realIpAddressProxy(String val) {
            realIpAddressProxy = val;
            return this;
        }

        /**
         * Sets the {@code realIpAddressSource} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code realIpAddressSource} to set
         * @return a reference to this Builder
         */
        public Builder realIpAddressSource(String val) {
            realIpAddressSource = val;
            return this;
        }

        /**
         * Sets the {@code realIpAdress} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code realIpAdress} to set
         * @return a reference to this Builder
         */
        public Builder realIpAdress(String val) {
            realIpAdress = val;
            return this;
        }

        /**
         * Sets the {@code reason} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code reason} to set
         * @return a reference to this Builder
         */
        public Builder reason(String val) {
            reason = val;
            return this;
        }

        /**
         * Sets the {@code reservationNumber} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code reservationNumber} to set
         * @return a reference to this Builder
         */
        public Builder reservationNumber(String val) {
            reservationNumber = val;
            return this;
        }

        /**
         * Sets the {@code result} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code result} to set
         * @return a reference to this Builder
         */
        public Builder result(String val) {
            result = val;
            return this;
        }

        /**
         * Sets the {@code ruleReasonArray} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code ruleReasonArray} to set
         * @return a reference to this Builder
         */
        public Builder ruleReasonArray(String val) {
            ruleReasonArray = val;
            return this;
        }

        /**
         * Sets the {@code ruleScoreArray} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code ruleScoreArray} to set
         * @return a reference to this Builder
         */
        public Builder ruleScoreArray(int val) {
            ruleScoreArray = val;
            return this;
        }

        /**
         * Sets the {@code ruleTypeArray} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code ruleTypeArray} to set
         * @return a reference to this Builder
         */
        public Builder ruleTypeArray(String val) {
            ruleTypeArray = val;
            return this;
        }

        /**
         * Sets the {@code rulesetRulesMatched} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code rulesetRulesMatched} to set
         * @return a reference to this Builder
         */
        public Builder rulesetRulesMatched(int val) {
            rulesetRulesMatched = val;
            return this;
        }

        /**
         * Sets the {@code rulesetscore} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code rulesetscore} to set
         * @return a reference to this Builder
         */
        public Builder rulesetscore(int val) {
            rulesetscore = val;
            return this;
        }

        /**
         * Sets the {@code state} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code state} to set
         * @return a reference to this Builder
         */
        public Builder state(String val) {
            state = val;
            return this;
        }

        /**
         * Sets the {@code timeAtAddressInMonths} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code timeAtAddressInMonths} to set
         * @return a reference to this Builder
         */
        public Builder timeAtAddressInMonths(int val) {
            timeAtAddressInMonths = val;
            return this;
        }

        /**
         * Sets the {@code trackingNumber} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code trackingNumber} to set
         * @return a reference to this Builder
         */
        public Builder trackingNumber(String val) {
            trackingNumber = val;
            return this;
        }

        /**
         * Sets the {@code zipCode} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code zipCode} to set
         * @return a reference to this Builder
         */
        public Builder zipCode(String val) {
            zipCode = val;
            return this;
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the Parcel format. Parcel stores no field names or tags, so
     * Device(Parcel) must read the same types in the same sequence. A mismatch shifts every later
     * read onto the wrong bytes. Adding a field means inserting it at the same position in both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, and readString returns null for that entry, so null
        // strings survive the round trip.
        dest.writeString(this.action);
        dest.writeString(this.addressLineOne);
        dest.writeString(this.agentId);
        dest.writeString(this.blackbox);
        dest.writeString(this.city);
        dest.writeString(this.createdDate);
        dest.writeInt(this.creditAccountId);
        dest.writeInt(this.customerId);
        dest.writeString(this.deviceAlias);
        dest.writeString(this.deviceBrowserLanguage);
        dest.writeString(this.deviceBrowserType);
        dest.writeString(this.deviceBrowserVersion);
        // Booleans go out as one byte, 1 for true and 0 for false. The reader treats any nonzero
        // byte as true.
        dest.writeByte((byte) (this.deviceCookieEnabled ? 1 : 0));
        dest.writeString(this.deviceFirstSeen);
        dest.writeString(this.deviceHistoryId);
        dest.writeByte((byte) (this.deviceJSEnabled ? 1 : 0));
        dest.writeString(this.deviceOs);
        dest.writeString(this.deviceTimeZone);
        dest.writeString(this.deviceType);
        dest.writeString(this.deviceVendorId);
        dest.writeSerializable(this.error);
        dest.writeInt(this.evaluationResult);
        dest.writeString(this.ipAddress);
        dest.writeString(this.ipAddressIsp);
        dest.writeString(this.ipAddressLocCity);
        dest.writeString(this.ipAddressLocCountry);
        dest.writeString(this.ipAddressLocCountryCode);
        dest.writeDouble(this.ipAddressLocLat);
        dest.writeDouble(this.ipAddressLocLng);
        dest.writeString(this.ipAddressLocRegion);
        dest.writeString(this.ipAddressOrg);
        dest.writeString(this.ipAddressProxy);
        dest.writeByte((byte) (this.isDeleted ? 1 : 0));
        dest.writeByte((byte) (this.isUpdated ? 1 : 0));
        dest.writeString(this.lastUpdated);
        dest.writeString(this.productConfigurationId);
        dest.writeString(this.realIpAdress);
        dest.writeString(this.realIpAddressIsp);
        dest.writeString(this.realIpAddressLocCity);
        dest.writeString(this.realIpAddressLocCountry);
        dest.writeString(this.realIpAddressLocCountryCode);
        dest.writeDouble(this.realIpAddressLocLat);
        dest.writeDouble(this.realIpAddressLocLng);
        dest.writeString(this.realIpAddressLocRegion);
        dest.writeString(this.realIpAddressOrg);
        dest.writeString(this.realIpAddressProxy);
        dest.writeString(this.realIpAddressSource);
        dest.writeString(this.reason);
        dest.writeString(this.result);
        dest.writeString(this.reservationNumber);
        dest.writeString(this.ruleReasonArray);
        // The three ints are written before ruleTypeArray, which breaks the declaration order. The
        // reads at ruleScoreArray, rulesetRulesMatched, rulesetscore and then ruleTypeArray follow
        // exactly this sequence.
        dest.writeInt(this.ruleScoreArray);
        dest.writeInt(this.rulesetRulesMatched);
        dest.writeInt(this.rulesetscore);

        // ruleTypeArray sits after the ints rather than next to ruleReasonArray. Moving it here
        // without moving its read in Device(Parcel) would swap string and int reads.
        dest.writeString(this.ruleTypeArray);
        dest.writeString(this.state);
        dest.writeInt(this.timeAtAddressInMonths);
        dest.writeString(this.trackingNumber);
        dest.writeString(this.zipCode);
    }

    /**
     * Mirror of writeToParcel, reading field by field in the same order and with the same types.
     * It bypasses the Builder and is reached through CREATOR.
     */
    protected Device(Parcel in) {
        this.action = in.readString();
        this.addressLineOne = in.readString();
        this.agentId = in.readString();
        this.blackbox= in.readString();
        this.city= in.readString();
        this.createdDate= in.readString();
        this.creditAccountId= in.readInt();
        this.customerId= in.readInt();
        this.deviceAlias= in.readString();
        this.deviceBrowserLanguage= in.readString();
        this.deviceBrowserType= in.readString();
        this.deviceBrowserVersion= in.readString();
        // Any nonzero byte becomes true, matching the 1/0 written for booleans.
        this.deviceCookieEnabled= in.readByte() != 0;
        this.deviceFirstSeen= in.readString();
        this.deviceHistoryId= in.readString();
        this.deviceJSEnabled= in.readByte() != 0;
        this.deviceOs= in.readString();
        this.deviceTimeZone= in.readString();
        this.deviceType= in.readString();
        this.deviceVendorId= in.readString();
        this.error= (Error) in.readSerializable();
        this.evaluationResult= in.readInt();

        this.ipAddress= in.readString();
        this.ipAddressIsp= in.readString();
        this.ipAddressLocCity= in.readString();
        this.ipAddressLocCountry= in.readString();
        this.ipAddressLocCountryCode= in.readString();
        this.ipAddressLocLat= in.readDouble();
        this.ipAddressLocLng= in.readDouble();
        this.ipAddressLocRegion= in.readString();
        this.ipAddressOrg= in.readString();
        this.ipAddressProxy= in.readString();
        this.isDeleted= in.readByte() != 0;
        this.isUpdated= in.readByte() != 0;
        this.lastUpdated= in.readString();
        this.productConfigurationId= in.readString();
        this.realIpAdress= in.readString();
        this.realIpAddressIsp= in.readString();
        this.realIpAddressLocCity= in.readString();
        this.realIpAddressLocCountry= in.readString();
        this.realIpAddressLocCountryCode= in.readString();
        this.realIpAddressLocLat= in.readDouble();
        this.realIpAddressLocLng= in.readDouble();
        this.realIpAddressLocRegion= in.readString();
        this.realIpAddressOrg= in.readString();
        this.realIpAddressProxy= in.readString();
        this.realIpAddressSource= in.readString();
        this.reason= in.readString();
        this.result= in.readString();
        this.reservationNumber= in.readString();
        this.ruleReasonArray= in.readString();
        this.ruleScoreArray= in.readInt();
        this.rulesetRulesMatched= in.readInt();
        this.rulesetscore= in.readInt();
        // This position must match the write of ruleTypeArray, which comes after the three ints.
        this.ruleTypeArray= in.readString();
        this.state= in.readString();
        this.timeAtAddressInMonths= in.readInt();
        this.trackingNumber= in.readString();
        this.zipCode= in.readString();
    }

    /**
     * Android looks up a Parcelable's creator through a public static final field named exactly
     * CREATOR. Renaming it or changing its modifiers breaks unparceling of Device.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel source) {
            return new Device(source);
        }

        @Override
        public Device[] newArray(int size) {
            // Returns an array of the requested size filled with null. The framework uses it when
            // unparceling Device arrays.
            return new Device[size];
        }
    };

    /**
     * The only setter on Device, so deviceAlias is the one value that can change after
     * construction. The change does not reach the Builder that produced this instance.
     */
    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }
}
