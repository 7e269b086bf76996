/*
 * Holds a response pair, an in-progress flag and an AuthorisedUserName, that Gson fills through
 * the no-argument constructor and field reflection. It also implements Parcelable so it can pass
 * between Android components. Android rebuilds it through CREATOR and the protected Parcel
 * constructor, which must read what writeToParcel wrote.
 */
package com.raldevan.mobile.api.models.phase2.features.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthorisedUserDetail implements Parcelable {
    /**
     * Android uses this creator to rebuild single instances and typed arrays when unparcelling.
     */
    public static final Creator<AuthorisedUserDetail> CREATOR = new Creator<AuthorisedUserDetail>() {
        @Override
        public AuthorisedUserDetail createFromParcel(Parcel source) {
            return new AuthorisedUserDetail(source);
        }

        @Override
        public AuthorisedUserDetail[] newArray(int size) {
            return new AuthorisedUserDetail[size];
        }
    };
    @SerializedName("HasAuthorizedUserInProgress")
    @Expose
    private Boolean hasAuthorizedUserInProgress;
    @SerializedName("Name")
    @Expose
    private AuthorisedUserName name;

    public AuthorisedUserDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Boolean getHasAuthorizedUserInProgress() {
        return hasAuthorizedUserInProgress;
    }

    public AuthorisedUserName getName() {
        return name;
    }

    public void setHasAuthorizedUserInProgress(Boolean hasAuthorizedUserInProgress) {
        this.hasAuthorizedUserInProgress = hasAuthorizedUserInProgress;
    }

    public void setName(AuthorisedUserName name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, name then flag, must match the read order in the Parcel constructor;
        // writeValue keeps a null Boolean as null.
        dest.writeParcelable(this.name, flags);
        dest.writeValue(this.hasAuthorizedUserInProgress);
    }

    protected AuthorisedUserDetail(Parcel in) {
        // Reads in the same order as writeToParcel writes, so a null flag or a null name comes
        // back as null.
        this.name = in.readParcelable(AuthorisedUserName.class.getClassLoader());
        this.hasAuthorizedUserInProgress = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
}
