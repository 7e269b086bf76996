/*
 * Maps one store location JSON object through Gson: address parts, postal code, coordinates, a
 * distance and a store name as plain fields. Accessors only read and replace fields; nothing here
 * computes or checks the coordinates or the distance.
 */
package com.raldevan.mobile.api.augeo.models;

import com.google.gson.annotations.SerializedName;

public class AugeoStoreLocation {
    @SerializedName("id")
    private int id;
    @SerializedName("address1")
    private String address1;
    @SerializedName("address2")
    private String address2;
    @SerializedName("postalCode")
    private String postalCode;
    /**
     * Missing coordinates leave both doubles at 0.0, the same as a real point at latitude 0,
     * longitude 0, so callers cannot tell the two apart from these fields.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    /**
     * Taken as sent; this class does not compute it from latitude and longitude.
     */
    @SerializedName("distance")
    private double distance;
    @SerializedName("locality")
    private String locality;
    @SerializedName("adminAreaLevelOne")
    private String adminAreaLevelOne;
    @SerializedName("storeName")
    private String storeName;
    /**
     * Typed Object, so Gson gives a String for a JSON string, a Double for a number (1234 becomes
     * 1234.0), a map or list for nested JSON, or null, and callers must check the type before use.
     */
    @SerializedName("phoneNumber")
    private Object phoneNumber;

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAdminAreaLevelOne() {
        return adminAreaLevelOne;
    }

    public double getDistance() {
        return distance;
    }

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocality() {
        return locality;
    }

    public double getLongitude() {
        return longitude;
    }

    public Object getPhoneNumber() {
        return phoneNumber;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAdminAreaLevelOne(String adminAreaLevelOne) {
        this.adminAreaLevelOne = adminAreaLevelOne;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPhoneNumber(Object phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Prints id through phoneNumber but not storeName; address2 and phoneNumber print without
     * quotes, so a null address2 appears as address2=null while a null locality appears as
     * locality='null'.
     */
    @Override
    public String toString() {
        return "AugeoStoreLocation{" +
                "id=" + id +
                ", address1='" + address1 + '\'' +
                ", address2=" + address2 +
                ", postalCode='" + postalCode + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", distance=" + distance +
                ", locality='" + locality + '\'' +
                ", adminAreaLevelOne='" + adminAreaLevelOne + '\'' +
                ", phoneNumber=" + phoneNumber +
                '}';
    }
}
