package com.raldevan.mobile.api.models.offer;

import hn.c_2;

/**
 * The amounts here are primitive doubles, unlike in CreditLineIncreaseDetails. A value never set
 * reads as 0.0, and isApproved reads as false.
 */
public class CreditLineIncreaseResponse {
    @c_2("ApprovedAmount")
    private double approvedAmount;

    @c_2("AssignedFee")
    private double assignedFee;

    @c_2("CustomerThreshold")
    private double customerThreshold;

    @c_2("DisplayThreshold")
    private double displayThreshold;

    @c_2("IsApproved")
    private boolean isApproved;

    @c_2("MinimumThreshold")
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

    /**
     * The setter is setIsApproved while the getter is isApproved().
     */
    public void setIsApproved(boolean isApproved) {
        this.isApproved = isApproved;
    }

    public void setMinimumThreshold(double minimumThreshold) {
        this.minimumThreshold = minimumThreshold;
    }
}
