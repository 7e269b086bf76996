/*
 * One user id entry for a list, holding a status flag, the id value, a type, a drawable and a
 * masked form. It is a ListItem of type 80 and is Parcelable, but only the first three fields go
 * into the Parcel.
 */
package com.raldevan.mobile.phase2.welrovex.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import common.result.ListItem;

public class UserId extends ListItem implements Parcelable{

    /**
     * Read by isUserIdStatus; getUserId and setUserId access userIdValue.
     */
    private boolean userIdStatus;
    private String userIdValue;
    private String type;
    /**
     * drawable and maskedId are not written to the Parcel, so both are null after a round trip
     * through CREATOR.
     */
    private Drawable drawable;
    private String maskedId;

    public UserId() {
    }

    public boolean isUserIdStatus() {
        return userIdStatus;
    }

    public String getUserId() {
        return userIdValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userIdValue) {
        this.userIdValue = userIdValue;
    }

    public void setUserIdStatus(boolean userIdStatus) {
        this.userIdStatus = userIdStatus;
    }

    public static final Parcelable.Creator<UserId> CREATOR = new Parcelable.Creator<UserId>() {
        @Override
        public UserId createFromParcel(Parcel in) {
            return new UserId(in);
        }

        @Override
        public UserId[] newArray(int size) {
            return new UserId[size];
        }
    };

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getMaskedId() {
        return maskedId;
    }

    public void setMaskedId(String maskedId) {
        this.maskedId = maskedId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as a single byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (this.userIdStatus ? 1 : 0));
        dest.writeString(this.userIdValue);
        dest.writeString(this.type);
    }

    /**
     * Reads in the order written: status byte, id value, type.
     */
    protected UserId(Parcel in) {
        this.userIdStatus = in.readByte() != 0;
        this.userIdValue = in.readString();
        this.type = in.readString();
    }

    @Override
    public int getItemType() {
        return 80;
    }
}
