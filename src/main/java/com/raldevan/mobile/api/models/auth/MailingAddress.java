/*
 * Holds one mailing-address entry from a support payload: location name, address and title mapped
 * from capitalised JSON keys, plus a click flag that callers can set.
 */
package com.raldevan.mobile.api.models.auth;

import com.google.gson.annotations.SerializedName;

public class MailingAddress {

    @SerializedName("LocationName")
    private String locationName;

    @SerializedName("Address")
    private String address;

    @SerializedName("Title")
    private String title;

    /**
     * With no JSON key, Gson's default settings map it to the key isClicked, so it is false until
     * the payload or setIsClicked sets it.
     */
    private boolean isClicked;


    public String getAddress() {
        return address;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIsClicked(boolean clicked) {
        isClicked = clicked;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
