package com.raldevan.mobile.api.models.phase2.services;

import hn.c_2;

/**
 * Replacement card eligibility. The fee reads 0 and both flags read false until set.
 */
public class CardReplacementEligibilityResponse {

    @c_2("Fee")
    private long fee;

    @c_2("IsEligible")
    private boolean isEligible;

    @c_2("WasRequestedInLastXDays")
    private boolean wasRequestedInLastXDays;

    public CardReplacementEligibilityResponse() {

    }

    public long getFee() {
        return fee;
    }

    public boolean isEligible() {
        return isEligible;
    }

    public boolean isWasRequestedInLastXDays() {
        return wasRequestedInLastXDays;
    }

    public void setEligible(boolean eligible) {
        this.isEligible = eligible;
    }

    public void setFee(long fee) {
        this.fee = fee;
    }

    public void setWasRequestedInLastXDays(boolean wasRequestedInLastXDays) {
        this.wasRequestedInLastXDays = wasRequestedInLastXDays;
    }

    /**
     * This overload unboxes its argument, so passing null throws NullPointerException.
     */
    public void setEligible(Boolean eligible) {
        isEligible = eligible;
    }
}
