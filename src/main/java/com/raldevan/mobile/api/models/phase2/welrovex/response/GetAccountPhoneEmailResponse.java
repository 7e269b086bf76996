/*
 * Carries the verified email and phone lists that Gson reads from a JSON response, and lets the
 * object pass between Android components as a Parcelable. The parcel constructor must read the two
 * lists in the order writeToParcel writes them, emails first and then phones, or the lists would
 * be swapped.
 */
package com.raldevan.mobile.api.models.phase2.welrovex.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAccountPhoneEmailResponse implements Parcelable {

    @SerializedName("VerifiedEmails")
    private List<VerifiedEmails> verifiedEmails;
    @SerializedName("VerifiedPhones")
    private List<VerifiedPhones> verifiedPhones;

    protected GetAccountPhoneEmailResponse(Parcel in) {
        // createTypedArrayList uses each element type's CREATOR, so VerifiedEmails and
        // VerifiedPhones must be Parcelable too.
        verifiedEmails = in.createTypedArrayList(VerifiedEmails.CREATOR);
        verifiedPhones = in.createTypedArrayList(VerifiedPhones.CREATOR);
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances.
     */
    public static final Creator<GetAccountPhoneEmailResponse> CREATOR = new Creator<GetAccountPhoneEmailResponse>() {
        @Override
        public GetAccountPhoneEmailResponse createFromParcel(Parcel source) {
            return new GetAccountPhoneEmailResponse(source);
        }

        @Override
        public GetAccountPhoneEmailResponse[] newArray(int size) {
            return new GetAccountPhoneEmailResponse[size];
        }
    };

    public List<VerifiedEmails> getVerifiedEmails() {
        return verifiedEmails;
    }

    public List<VerifiedPhones> getVerifiedPhones() {
        return verifiedPhones;
    }

    public void setVerifiedEmails(List<VerifiedEmails> verifiedEmails) {
        this.verifiedEmails = verifiedEmails;
    }

    public void setVerifiedPhones(List<VerifiedPhones> verifiedPhones) {
        this.verifiedPhones = verifiedPhones;
    }

    @Override
    public String toString() {
        return "GetAccountPhoneEmailResponse{" +
                "verifiedEmails=" + verifiedEmails +
                ", verifiedPhones=" + verifiedPhones +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a null list as length -1, and createTypedArrayList reads that back
        // as null, so a null list does not become an empty one.
        dest.writeTypedList(this.verifiedEmails);
        dest.writeTypedList(this.verifiedPhones);
    }
}
