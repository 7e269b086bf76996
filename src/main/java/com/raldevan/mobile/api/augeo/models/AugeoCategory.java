/*
 * Carries a category's code, message and name, filled by Gson from JSON and writable into an
 * Android Parcel; writeToParcel and the private Parcel constructor must write and read the three
 * strings in the same order.
 */
package com.raldevan.mobile.api.augeo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.raldevan.mobile.utils.AugeoOfferUtils;

import com.google.gson.annotations.SerializedName;

public class AugeoCategory implements Parcelable {
    @SerializedName("messageCode")
    private String messageCode;
    @SerializedName("message")
    private String message;
    @SerializedName("name")
    private String name;

    public static final Creator<AugeoCategory> CREATOR = new Creator<AugeoCategory>() {
        @Override
        public AugeoCategory createFromParcel(Parcel parcel) {
            return new AugeoCategory(parcel);
        }

        @Override
        public AugeoCategory[] newArray(int size) {
            return new AugeoCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Decodes on each call through AugeoOfferUtils.decodeHtmlAmpersand, while the field and the
     * Parcel keep the raw text.
     */
    public String getMessage() {
        return AugeoOfferUtils.decodeHtmlAmpersand(message);
    }

    public String getMessageCode() {
        return messageCode;
    }

    public String getName() {
        return name;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Order is messageCode, message, name; swapping lines here without the same change in the
     * constructor below would put values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(messageCode);
        parcel.writeString(message);
        parcel.writeString(name);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default one, so this keeps a public
     * no-argument constructor for Gson and other callers.
     */
    public AugeoCategory() {}

    private AugeoCategory(Parcel in) {
        messageCode = in.readString();
        message = in.readString();
        name = in.readString();
    }
}
