/*
 * Carries the amounts of a credit line increase offer, filled from JSON by Gson and passed between
 * Android components as a Parcelable. The five values are boxed Double, so an absent key stays
 * null instead of becoming 0, and Parcel writeValue and readValue carry that null across.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * parcel is read back by position.
 */
package com.raldevan.mobile.api.models.offer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditLineIncreaseDetails implements Parcelable {
    @Expose
    @SerializedName("ApprovedAmount")
    private Double approvedAmount;

    @Expose
    @SerializedName("AssignedFee")
    private Double assignedFee;

    @Expose
    @SerializedName("DisplayThreshold")
    private Double displayThreshold;

    @Expose
    @SerializedName("MinimumThreshold")
    private Double minimumThreshold;

    @Expose
    @SerializedName("CustomerThreshold")
    private Double customerThreshold;

    public Double getApprovedAmount() {
        return approvedAmount;
    }

    public Double getAssignedFee() {
        return assignedFee;
    }

    public Double getCustomerThreshold() {
        return customerThreshold;
    }

    public Double getDisplayThreshold() {
        return displayThreshold;
    }

    public Double getMinimumThreshold() {
        return minimumThreshold;
    }

    public void setApprovedAmount(Double approvedAmount) {
        this.approvedAmount = approvedAmount;
    }

    public void setAssignedFee(Double assignedFee) {
        this.assignedFee = assignedFee;
    }

    public void setCustomerThreshold(Double customerThreshold) {
        this.customerThreshold = customerThreshold;
    }

    public void setDisplayThreshold(Double displayThreshold) {
        this.displayThreshold = displayThreshold;
    }

    public void setMinimumThreshold(Double minimumThreshold) {
        this.minimumThreshold = minimumThreshold;
    }

    @Override
    public String toString() {
        return "CreditLineIncreaseDetails{" +
                "approvedAmount=" + approvedAmount +
                ", assignedFee=" + assignedFee +
                ", displayThreshold=" + displayThreshold +
                ", minimumThreshold=" + minimumThreshold +
                ", customerThreshold=" + customerThreshold +
                '}';
    }

    /**
     * Public no-argument constructor for building the object directly; Gson can also use it when
     * deserializing.
     */
    public CreditLineIncreaseDetails() {

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is approved, fee, display, minimum, customer. A new field must be
        // appended here and read back at the same position in the Parcel constructor.
        dest.writeValue(this.approvedAmount);
        dest.writeValue(this.assignedFee);
        dest.writeValue(this.displayThreshold);
        dest.writeValue(this.minimumThreshold);
        dest.writeValue(this.customerThreshold);
    }

    protected CreditLineIncreaseDetails(Parcel in) {
        // Each readValue call takes the next value from the parcel, so swapping two lines would
        // put one amount into another field without any error. A null that was written comes back
        // as null, so the cast still succeeds.
        this.approvedAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.assignedFee = (Double) in.readValue(Double.class.getClassLoader());
        this.displayThreshold = (Double) in.readValue(Double.class.getClassLoader());
        this.minimumThreshold = (Double) in.readValue(Double.class.getClassLoader());
        this.customerThreshold = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild the object from a parcel, while
     * newArray only allocates an empty typed array.
     */
    public static final Parcelable.Creator<CreditLineIncreaseDetails> CREATOR = new Parcelable.Creator<CreditLineIncreaseDetails>() {
        @Override
        public CreditLineIncreaseDetails createFromParcel(Parcel source) {
            return new CreditLineIncreaseDetails(source);
        }

        @Override
        public CreditLineIncreaseDetails[] newArray(int size) {
            return new CreditLineIncreaseDetails[size];
        }
    };
}
