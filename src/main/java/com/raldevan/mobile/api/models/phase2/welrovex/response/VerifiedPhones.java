/*
 * Wraps one phone number read from the JSON key Number and implements Parcelable so it can be
 * written to and rebuilt from an Android Parcel. writeToParcel and the protected Parcel
 * constructor are the matching halves of that round trip, and CREATOR exposes the constructor to
 * the platform.
 */
package com.raldevan.mobile.api.models.phase2.welrovex.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VerifiedPhones implements Parcelable {
    @SerializedName("Number")
    private String number;

    /**
     * Reads the single string written by writeToParcel. Reads and writes must stay in the same
     * order and count, or values land in the wrong fields once more are added.
     */
    protected VerifiedPhones(Parcel in) {
        number = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances. newArray only allocates an array of
     * the given size with null slots.
     */
    public static final Creator<VerifiedPhones> CREATOR = new Creator<VerifiedPhones>() {
        @Override
        public VerifiedPhones createFromParcel(Parcel in) {
            return new VerifiedPhones(in);
        }

        @Override
        public VerifiedPhones[] newArray(int size) {
            return new VerifiedPhones[size];
        }
    };

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "VerifiedPhones{" +
                "number='" + number + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(number);
    }
}
