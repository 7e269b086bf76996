/*
 * Wraps one email value read from the JSON key Value and implements Parcelable so it can be
 * written to and rebuilt from an Android Parcel. writeToParcel and the protected Parcel
 * constructor are the matching halves of that round trip, and CREATOR exposes the constructor to
 * the platform.
 */
package com.raldevan.mobile.api.models.phase2.welrovex.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VerifiedEmails implements Parcelable {
    @SerializedName("Value")
    private String value;

    /**
     * Reads the single string written by writeToParcel. Reads and writes must stay in the same
     * order and count, or values land in the wrong fields once more are added.
     */
    protected VerifiedEmails(Parcel in) {
        value = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances. newArray only allocates an array of
     * the given size with null slots.
     */
    public static final Creator<VerifiedEmails> CREATOR = new Creator<VerifiedEmails>() {
        @Override
        public VerifiedEmails createFromParcel(Parcel in) {
            return new VerifiedEmails(in);
        }

        @Override
        public VerifiedEmails[] newArray(int size) {
            return new VerifiedEmails[size];
        }
    };

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "VerifiedEmails{" +
                "value='" + value + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(value);
    }
}
