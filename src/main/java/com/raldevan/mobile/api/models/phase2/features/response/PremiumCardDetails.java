/*
 * Gson fills one card design from Code, Name, ImagePath and Fee. Only getters are exposed, so
 * values come from the response or from a parcel. CREATOR rebuilds an instance through the
 * protected Parcel constructor, which reads the three strings and then the fee.
 */
package com.raldevan.mobile.api.models.phase2.features.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One premium card design: its code, name, image and fee. Parcelable so each design page gets its
 * own copy; the write order in writeToParcel must match the Parcel constructor.
 */
public class PremiumCardDetails implements Parcelable {
    public static final Creator<PremiumCardDetails> CREATOR = new Creator<PremiumCardDetails>() {
        @Override
        public PremiumCardDetails createFromParcel(Parcel source) {
            return new PremiumCardDetails(source);
        }

        @Override
        public PremiumCardDetails[] newArray(int size) {
            return new PremiumCardDetails[size];
        }
    };
    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("ImagePath")
    @Expose
    private String imagePath;
    /**
     * A boxed Double, so a missing Fee stays null rather than 0.0.
     */
    @SerializedName("Fee")
    @Expose
    private Double fee;

    public PremiumCardDetails() {
    }

    protected PremiumCardDetails(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.imagePath = in.readString();
        // readValue with the boxed type's class loader returns the Double or null that writeValue
        // stored, so a null fee survives the round trip.
        this.fee = (Double) in.readValue(Double.class.getClassLoader());
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Double getFee() {
        return fee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.imagePath);
        // writeValue tags the value with its type, which lets a null fee be written where
        // writeDouble could not.
        dest.writeValue(this.fee);
    }
}
