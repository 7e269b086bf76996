/*
 * Holds the server's verdict on a credit line increase: whether it was approved, plus the approved
 * amount, the fee and three thresholds, all deserialized by Gson. Every field is a primitive, so a
 * missing key reads as 0 or false and cannot be told apart from a real zero or denial. The
 * parcelable details type avoids this by using boxed Double fields.
 */
package com.raldevan.mobile.api.models.offer;

import com.google.gson.annotations.SerializedName;

public class CreditLineIncreaseResponse {
    @SerializedName("ApprovedAmount")
    private double approvedAmount;

    @SerializedName("AssignedFee")
    private double assignedFee;

    @SerializedName("CustomerThreshold")
    private double customerThreshold;

    @SerializedName("DisplayThreshold")
    private double displayThreshold;

    /**
     * Gson binds this field by its annotation, so the setter name setIsApproved and the getter
     * name isApproved have no effect on parsing.
     */
    @SerializedName("IsApproved")
    private boolean isApproved;

    @SerializedName("MinimumThreshold")
    private double minimumThreshold;

    public double getApprovedAmount() {
        return approvedAmount;
    }

    public double getAssignedFee() {
        return assignedFee;
    }

    public double getCustomerThreshold() {
        return customerThreshold;
    }

    public double getDisplayThreshold() {
        return displayThreshold;
    }

    public double getMinimumThreshold() {
        return minimumThreshold;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public void setApprovedAmount(double approvedAmount) {
        this.approvedAmount = approvedAmount;
    }

    public void setAssignedFee(double assignedFee) {
        this.assignedFee = assignedFee;
    }

    public void setCustomerThreshold(double customerThreshold) {
        this.customerThreshold = customerThreshold;
    }

    public void setDisplayThreshold(double displayThreshold) {
        this.displayThreshold = displayThreshold;
    }

    public void setIsApproved(boolean isApproved) {
        this.isApproved = isApproved;
    }

    public void setMinimumThreshold(double minimumThreshold) {
        this.minimumThreshold = minimumThreshold;
    }
}
