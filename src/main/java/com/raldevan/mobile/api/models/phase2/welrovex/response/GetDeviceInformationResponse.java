/*
 * Holds one device-information result that Gson decodes from JSON, with each field filled from the
 * key in its SerializedName annotation, and lets that result be passed between Android components
 * as a Parcelable. The public no-argument constructor and the setters serve JSON decoding and
 * manual building. CREATOR and the protected Parcel constructor rebuild an instance from the bytes
 * that writeToParcel emits. Those two methods must visit the same fields, with the same types, in
 * exactly the same order, because a Parcel stores no field names. No method validates or converts
 * a value; each getter returns what is stored.
 */
package com.raldevan.mobile.api.models.phase2.welrovex.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetDeviceInformationResponse implements Parcelable {
    /**
     * Android finds this public static final field by the name CREATOR when it unparcels the type,
     * so the name and modifiers must stay as they are.
     */
    public static final Creator<GetDeviceInformationResponse> CREATOR = new Creator<GetDeviceInformationResponse>() {
        @Override
        public GetDeviceInformationResponse createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes the values in the order
            // writeToParcel wrote them.
            return new GetDeviceInformationResponse(in);
        }

        @Override
        public GetDeviceInformationResponse[] newArray(int size) {
            // Only allocates the array; every element starts as null.
            return new GetDeviceInformationResponse[size];
        }
    };
    /**
     * Expose matters only when the Gson instance is built to exclude fields without it; in that
     * mode only annotated fields are read from or written to JSON.
     */
    @Expose
    @SerializedName("Action")
    private String action;
    @Expose
    @SerializedName("AddressLineOne")
    private String addressLineOne;
    @Expose
    @SerializedName("AgentId")
    private String agentId;
    @Expose
    @SerializedName("Blackbox")
    private String blackbox;
    @Expose
    @SerializedName("City")
    private String city;
    @Expose
    @SerializedName("CreatedDate")
    private String createdDate;
    /**
     * Ids are held as int, so a JSON value with a fraction or beyond the int range makes Gson fail
     * the whole decode instead of truncating it, and a missing key leaves 0.
     */
    @Expose
    @SerializedName("CreditAccountId")
    private int creditAccountId;
    @Expose
    @SerializedName("CustomerId")
    private int customerId;
    @Expose
    @SerializedName("DeviceAlias")
    private String deviceAlias;
    /**
     * Gson matches on the key string, not on the field name, so the field can be renamed freely,
     * but changing the key as written breaks decoding of this value.
     */
    @Expose
    @SerializedName("DeviceBrowserLanguaje")
    private String deviceBrowserLanguage;
    @Expose
    @SerializedName("DeviceBrowserType")
    private String deviceBrowserType;
    @Expose
    @SerializedName("DeviceBrowserVersion")
    private String deviceBrowserVersion;
    /**
     * A missing key leaves this false, so callers cannot tell an absent value from an explicit
     * false.
     */
    @Expose
    @SerializedName("DeviceCookieEnabled")
    private boolean deviceCookieEnabled;
    @Expose
    @SerializedName("DeviceFirstSeen")
    private String deviceFirstSeen;
    @Expose
    @SerializedName("DeviceHistoryId")
    private String deviceHistoryId;
    /**
     * This field has no Expose annotation, so a Gson instance that excludes unannotated fields
     * neither reads nor writes it and it stays null after decoding; the Parcel code still carries
     * it like every other field.
     */
    @SerializedName("DeviceIP")
    private String deviceIP;
    @Expose
    @SerializedName("DeviceJSEnabled")
    private boolean deviceJSEnabled;
    @Expose
    @SerializedName("DeviceOS")
    private String deviceOs;
    @Expose
    @SerializedName("DeviceTimeZone")
    private String deviceTimeZone;
    @Expose
    @SerializedName("DeviceType")
    private String deviceType;
    @Expose
    @SerializedName("DeviceVendorId")
    private String deviceVendorId;
    /**
     * The Parcel code stores this object through Java serialization rather than as a Parcelable,
     * so its type and everything it references must be Serializable.
     */
    @Expose
    @SerializedName("Error")
    private Error error;
    /**
     * Both evaluation values are plain ints with no mapping in this class; an absent key decodes
     * as 0.
     */
    @Expose
    @SerializedName("EvaluationReason")
    private int evaluationReason;
    @Expose
    @SerializedName("EvaluationResult")
    private int evaluationResult;
    @Expose
    @SerializedName("IpAddress")
    private String ipAddress;
    @Expose
    @SerializedName("IpAddressIsp")
    private String ipAddressIsp;
    @Expose
    @SerializedName("IpAddressLocCity")
    private String ipAddressLocCity;
    @Expose
    @SerializedName("IpAddressLocCountry")
    private String ipAddressLocCountry;
    @Expose
    @SerializedName("IpAddressLocCountryCode")
    private String ipAddressLocCountryCode;
    /**
     * An absent coordinate decodes as 0.0, which is also a valid latitude, so from this value
     * alone a missing location looks like a point on the equator.
     */
    @Expose
    @SerializedName("IpAddressLocLat")
    private double ipAddressLocLat;
    @Expose
    @SerializedName("IpAddressLocLng")
    private double ipAddressLocLng;
    @Expose
    @SerializedName("IpAddressLocRegion")
    private String ipAddressLocRegion;
    @Expose
    @SerializedName("IpAddressOrg")
    private String ipAddressOrg;
    @Expose
    @SerializedName("IpAddressProxy")
    private String ipAddressProxy;
    @Expose
    @SerializedName("ProductConfigurationId")
    private String productConfigurationId;
    /**
     * The key, the field, the getter and the setter all use this same spelling, so code reading
     * the real IP must call getRealIpAdress.
     */
    @Expose
    @SerializedName("RealIpAdress")
    private String realIpAdress;
    @Expose
    @SerializedName("RealIpAddressIsp")
    private String realIpAddressIsp;
    @Expose
    @SerializedName("RealIpAddressLocCity")
    private String realIpAddressLocCity;
    @Expose
    @SerializedName("RealIpAddressLocCountry")
    private String realIpAddressLocCountry;
    @Expose
    @SerializedName("RealIpAddressLocCountryCode")
    private String realIpAddressLocCountryCode;
    @Expose
    @SerializedName("RealIpAddressLocLat")
    private double realIpAddressLocLat;
    @Expose
    @SerializedName("RealIpAddressLocLng")
    private double realIpAddressLocLng;
    @Expose
    @SerializedName("RealIpAddressLocRegion")
    private String realIpAddressLocRegion;
    @Expose
    @SerializedName("RealIpAddressOrg")
    private String realIpAddressOrg;
    @Expose
    @SerializedName("RealIpAddressProxy")
    private String realIpAddressProxy;
    @Expose
    @SerializedName("RealIpAddressSource")
    private String realIpAddressSource;
    @Expose
    @SerializedName("Reason")
    private String reason;
    @Expose
    @SerializedName("ReservationNumber")
    private String reservationNumber;
    /**
     * The value is held as one String, so the JSON must supply a string here; a JSON array makes
     * Gson fail the decode.
     */
    @Expose
    @SerializedName("RuleReasonArray")
    private String ruleReasonArray;
    /**
     * Held as a single int, so only one JSON number fits here; an array value fails decoding.
     */
    @Expose
    @SerializedName("RuleScoreArray")
    private int ruleScoreArray;
    @Expose
    @SerializedName("RulesetRulesMatched")
    private int rulesetRulesMatched;
    @Expose
    @SerializedName("Rulesetscore")
    private int rulesetscore;
    @Expose
    @SerializedName("RuleTypeArray")
    private String ruleTypeArray;
    /**
     * Unlike most keys in this class, this key starts with a lower-case letter, and Gson matches
     * keys case-sensitively, so a reply must use exactly this casing for the field to be filled.
     */
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("TimeAtAddressInMonths")
    private int timeAtAddressInMonths;
    @Expose
    @SerializedName("TrackingNumber")
    private String trackingNumber;
    /**
     * Another lower-case key; a reply that sends a capitalised form leaves this field null.
     */
    @Expose
    @SerializedName("zipCode")
    private String zipCode;

    /**
     * Gson calls this constructor when decoding, so any field whose key is absent keeps its Java
     * default: null for strings and the error object, 0 for ints, 0.0 for doubles and false for
     * booleans.
     */
    public GetDeviceInformationResponse() {
    }

    /**
     * Replays writeToParcel's exact sequence; a reordered, missing or extra read shifts every
     * later value onto the wrong field or type instead of failing where the mismatch occurs.
     */
    protected GetDeviceInformationResponse(Parcel in) {
        // readString gives back null wherever writeString was given null, so null strings survive
        // the round trip.
        action = in.readString();
        addressLineOne = in.readString();
        agentId = in.readString();
        blackbox = in.readString();
        city = in.readString();
        createdDate = in.readString();
        creditAccountId = in.readInt();
        customerId = in.readInt();
        deviceAlias = in.readString();
        deviceBrowserLanguage = in.readString();
        deviceBrowserType = in.readString();
        deviceBrowserVersion = in.readString();
        // The boolean travels as one byte; any nonzero byte reads back as true, matching the 1 or
        // 0 that writeToParcel writes.
        deviceCookieEnabled = in.readByte() != 0;
        deviceFirstSeen = in.readString();
        deviceHistoryId = in.readString();
        deviceIP = in.readString();
        deviceJSEnabled = in.readByte() != 0;
        deviceOs = in.readString();
        deviceTimeZone = in.readString();
        deviceType = in.readString();
        deviceVendorId = in.readString();
        // The cast assumes the stored object is an Error; when null was written, readSerializable
        // returns null and the field stays null.
        error = (Error) in.readSerializable();
        evaluationReason = in.readInt();
        evaluationResult = in.readInt();
        ipAddress = in.readString();
        ipAddressIsp = in.readString();
        ipAddressLocCity = in.readString();
        ipAddressLocCountry = in.readString();
        ipAddressLocCountryCode = in.readString();
        // Latitude is read before longitude, matching the write order; swapping them would still
        // compile, since both are doubles, and would silently exchange the coordinates.
        ipAddressLocLat = in.readDouble();
        ipAddressLocLng = in.readDouble();
        ipAddressLocRegion = in.readString();
        ipAddressOrg = in.readString();
        ipAddressProxy = in.readString();
        productConfigurationId = in.readString();
        // realIpAdress is read here, before realIpAddressIsp, because that is where writeToParcel
        // puts it; its getter and setter sit elsewhere, so the accessor order is no guide to the
        // Parcel order.
        realIpAdress = in.readString();
        realIpAddressIsp = in.readString();
        realIpAddressLocCity = in.readString();
        realIpAddressLocCountry = in.readString();
        realIpAddressLocCountryCode = in.readString();
        realIpAddressLocLat = in.readDouble();
        realIpAddressLocLng = in.readDouble();
        realIpAddressLocRegion = in.readString();
        realIpAddressOrg = in.readString();
        realIpAddressProxy = in.readString();
        realIpAddressSource = in.readString();
        reason = in.readString();
        reservationNumber = in.readString();
        ruleReasonArray = in.readString();
        ruleScoreArray = in.readInt();
        rulesetRulesMatched = in.readInt();
        rulesetscore = in.readInt();
        ruleTypeArray = in.readString();
        state = in.readString();
        timeAtAddressInMonths = in.readInt();
        trackingNumber = in.readString();
        zipCode = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the special content this value
     * would flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Getters return stored values without copying or defaulting, so a string getter returns null
     * whenever its key was absent from the decoded JSON.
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

    /**
     * The date stays as the raw text from the reply; no parsing or time-zone handling happens in
     * this class.
     */
    public String getCreatedDate() {
        return createdDate;
    }

    public int getCreditAccountId() {
        return creditAccountId;
    }

    public int getCustomerId() {
        return customerId;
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

    public String getDeviceFirstSeen() {
        return deviceFirstSeen;
    }

    public String getDeviceHistoryId() {
        return deviceHistoryId;
    }

    public String getDeviceIP() {
        return deviceIP;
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

    /**
     * Returns the object decoded from the Error key, or null when the reply had no such key.
     */
    public Error getError() {
        return error;
    }

    public int getEvaluationReason() {
        return evaluationReason;
    }

    public int getEvaluationResult() {
        return evaluationResult;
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

    /**
     * Returns 0.0 when the reply carried no latitude.
     */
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

    /**
     * Reads the field whose JSON key is RealIpAdress, the base value that the other RealIpAddress
     * fields accompany.
     */
    public String getRealIpAdress() {
        return realIpAdress;
    }

    public String getReason() {
        return reason;
    }

    public String getReservationNumber() {
        return reservationNumber;
    }

    public String getRuleReasonArray() {
        return ruleReasonArray;
    }

    /**
     * Returns a single int even though the key name mentions an array.
     */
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

    public String getZipCode() {
        return zipCode;
    }

    /**
     * Boolean accessors use the is prefix, so code that expects a getDeviceCookieEnabled method
     * will not find one.
     */
    public boolean isDeviceCookieEnabled() {
        return deviceCookieEnabled;
    }

    public boolean isDeviceJSEnabled() {
        return deviceJSEnabled;
    }

    /**
     * Setters assign without validation; a value set here changes what a later writeToParcel emits
     * and, when Gson serializes this object, what goes into the JSON.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setAddressLineOne(String addressLineOne) {
        this.addressLineOne = addressLineOne;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setBlackbox(String blackbox) {
        this.blackbox = blackbox;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCreditAccountId(int creditAccountId) {
        this.creditAccountId = creditAccountId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public void setDeviceBrowserLanguage(String deviceBrowserLanguage) {
        this.deviceBrowserLanguage = deviceBrowserLanguage;
    }

    public void setDeviceBrowserType(String deviceBrowserType) {
        this.deviceBrowserType = deviceBrowserType;
    }

    public void setDeviceBrowserVersion(String deviceBrowserVersion) {
        this.deviceBrowserVersion = deviceBrowserVersion;
    }

    /**
     * Setting this changes the byte that writeToParcel writes: 1 for true, 0 for false.
     */
    public void setDeviceCookieEnabled(boolean deviceCookieEnabled) {
        this.deviceCookieEnabled = deviceCookieEnabled;
    }

    public void setDeviceFirstSeen(String deviceFirstSeen) {
        this.deviceFirstSeen = deviceFirstSeen;
    }

    public void setDeviceHistoryId(String deviceHistoryId) {
        this.deviceHistoryId = deviceHistoryId;
    }

    /**
     * Changing this value affects Parcel output, but it reaches JSON only from a Gson instance
     * that does not exclude unannotated fields.
     */
    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public void setDeviceJSEnabled(boolean deviceJSEnabled) {
        this.deviceJSEnabled = deviceJSEnabled;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public void setDeviceTimeZone(String deviceTimeZone) {
        this.deviceTimeZone = deviceTimeZone;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceVendorId(String deviceVendorId) {
        this.deviceVendorId = deviceVendorId;
    }

    /**
     * Any object stored here must be serializable, or the next writeToParcel call fails.
     */
    public void setError(Error error) {
        this.error = error;
    }

    public void setEvaluationReason(int evaluationReason) {
        this.evaluationReason = evaluationReason;
    }

    public void setEvaluationResult(int evaluationResult) {
        this.evaluationResult = evaluationResult;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setIpAddressIsp(String ipAddressIsp) {
        this.ipAddressIsp = ipAddressIsp;
    }

    public void setIpAddressLocCity(String ipAddressLocCity) {
        this.ipAddressLocCity = ipAddressLocCity;
    }

    public void setIpAddressLocCountry(String ipAddressLocCountry) {
        this.ipAddressLocCountry = ipAddressLocCountry;
    }

    public void setIpAddressLocCountryCode(String ipAddressLocCountryCode) {
        this.ipAddressLocCountryCode = ipAddressLocCountryCode;
    }

    public void setIpAddressLocLat(double ipAddressLocLat) {
        this.ipAddressLocLat = ipAddressLocLat;
    }

    public void setIpAddressLocLng(double ipAddressLocLng) {
        this.ipAddressLocLng = ipAddressLocLng;
    }

    public void setIpAddressLocRegion(String ipAddressLocRegion) {
        this.ipAddressLocRegion = ipAddressLocRegion;
    }

    public void setIpAddressOrg(String ipAddressOrg) {
        this.ipAddressOrg = ipAddressOrg;
    }

    public void setIpAddressProxy(String ipAddressProxy) {
        this.ipAddressProxy = ipAddressProxy;
    }

    public void setProductConfigurationId(String productConfigurationId) {
        this.productConfigurationId = productConfigurationId;
    }

    public void setRealIpAddressIsp(String realIpAddressIsp) {
        this.realIpAddressIsp = realIpAddressIsp;
    }

    public void setRealIpAddressLocCity(String realIpAddressLocCity) {
        this.realIpAddressLocCity = realIpAddressLocCity;
    }

    public void setRealIpAddressLocCountry(String realIpAddressLocCountry) {
        this.realIpAddressLocCountry = realIpAddressLocCountry;
    }

    public void setRealIpAddressLocCountryCode(String realIpAddressLocCountryCode) {
        this.realIpAddressLocCountryCode = realIpAddressLocCountryCode;
    }

    public void setRealIpAddressLocLat(double realIpAddressLocLat) {
        this.realIpAddressLocLat = realIpAddressLocLat;
    }

    public void setRealIpAddressLocLng(double realIpAddressLocLng) {
        this.realIpAddressLocLng = realIpAddressLocLng;
    }

    public void setRealIpAddressLocRegion(String realIpAddressLocRegion) {
        this.realIpAddressLocRegion = realIpAddressLocRegion;
    }

    public void setRealIpAddressOrg(String realIpAddressOrg) {
        this.realIpAddressOrg = realIpAddressOrg;
    }

    public void setRealIpAddressProxy(String realIpAddressProxy) {
        this.realIpAddressProxy = realIpAddressProxy;
    }

    public void setRealIpAddressSource(String realIpAddressSource) {
        this.realIpAddressSource = realIpAddressSource;
    }

    /**
     * Sets the field read by getRealIpAdress; it uses the same spelling as its key.
     */
    public void setRealIpAdress(String realIpAdress) {
        this.realIpAdress = realIpAdress;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReservationNumber(String reservationNumber) {
        this.reservationNumber = reservationNumber;
    }

    public void setRuleReasonArray(String ruleReasonArray) {
        this.ruleReasonArray = ruleReasonArray;
    }

    public void setRuleScoreArray(int ruleScoreArray) {
        this.ruleScoreArray = ruleScoreArray;
    }

    public void setRuleTypeArray(String ruleTypeArray) {
        this.ruleTypeArray = ruleTypeArray;
    }

    public void setRulesetRulesMatched(int rulesetRulesMatched) {
        this.rulesetRulesMatched = rulesetRulesMatched;
    }

    public void setRulesetscore(int rulesetscore) {
        this.rulesetscore = rulesetscore;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTimeAtAddressInMonths(int timeAtAddressInMonths) {
        this.timeAtAddressInMonths = timeAtAddressInMonths;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Writes every field in a fixed sequence that the Parcel constructor replays; the flags
     * argument is ignored, so the output is the same for any flags value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(addressLineOne);
        dest.writeString(agentId);
        dest.writeString(blackbox);
        dest.writeString(city);
        dest.writeString(createdDate);
        dest.writeInt(creditAccountId);
        dest.writeInt(customerId);
        dest.writeString(deviceAlias);
        dest.writeString(deviceBrowserLanguage);
        dest.writeString(deviceBrowserType);
        dest.writeString(deviceBrowserVersion);
        // Stores the boolean as a single byte, 1 or 0, which the constructor turns back into a
        // boolean by testing for nonzero.
        dest.writeByte((byte) (deviceCookieEnabled ? 1 : 0));
        dest.writeString(deviceFirstSeen);
        dest.writeString(deviceHistoryId);
        dest.writeString(deviceIP);
        dest.writeByte((byte) (deviceJSEnabled ? 1 : 0));
        dest.writeString(deviceOs);
        dest.writeString(deviceTimeZone);
        dest.writeString(deviceType);
        dest.writeString(deviceVendorId);
        // Uses Java serialization; the write fails at runtime if the error object, or anything it
        // references, cannot be serialized, while a null value is written as null.
        dest.writeSerializable(error);
        dest.writeInt(evaluationReason);
        dest.writeInt(evaluationResult);
        dest.writeString(ipAddress);
        dest.writeString(ipAddressIsp);
        dest.writeString(ipAddressLocCity);
        dest.writeString(ipAddressLocCountry);
        dest.writeString(ipAddressLocCountryCode);
        // Latitude then longitude, the same order the constructor reads them in.
        dest.writeDouble(ipAddressLocLat);
        dest.writeDouble(ipAddressLocLng);
        dest.writeString(ipAddressLocRegion);
        dest.writeString(ipAddressOrg);
        dest.writeString(ipAddressProxy);
        dest.writeString(productConfigurationId);
        // Kept directly after productConfigurationId to match the read order in the constructor.
        dest.writeString(realIpAdress);
        dest.writeString(realIpAddressIsp);
        dest.writeString(realIpAddressLocCity);
        dest.writeString(realIpAddressLocCountry);
        dest.writeString(realIpAddressLocCountryCode);
        dest.writeDouble(realIpAddressLocLat);
        dest.writeDouble(realIpAddressLocLng);
        dest.writeString(realIpAddressLocRegion);
        dest.writeString(realIpAddressOrg);
        dest.writeString(realIpAddressProxy);
        dest.writeString(realIpAddressSource);
        dest.writeString(reason);
        dest.writeString(reservationNumber);
        dest.writeString(ruleReasonArray);
        dest.writeInt(ruleScoreArray);
        dest.writeInt(rulesetRulesMatched);
        dest.writeInt(rulesetscore);
        dest.writeString(ruleTypeArray);
        dest.writeString(state);
        dest.writeInt(timeAtAddressInMonths);
        dest.writeString(trackingNumber);
        // Must stay the final write, because the constructor's final read takes zipCode from this
        // position.
        dest.writeString(zipCode);
    }
}
