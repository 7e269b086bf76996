/*
 * Gson target for a card-replacement eligibility reply, carrying a fee, an eligibility flag and a
 * flag for a recent request, each read and written through plain accessors.
 */
package com.raldevan.mobile.api.models.phase2.services;

import com.google.gson.annotations.SerializedName;

public class CardReplacementEligibilityResponse {

    /**
     * If the JSON has no "Fee" key, this primitive long stays at 0, the same as a real fee of
     * zero.
     */
    @SerializedName("Fee")
    private long fee;

    @SerializedName("IsEligible")
    private boolean isEligible;

    @SerializedName("WasRequestedInLastXDays")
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
     * This overload unboxes its argument, so passing a null Boolean throws NullPointerException; a
     * primitive boolean argument resolves to the overload above instead.
     */
    public void setEligible(Boolean eligible) {
        isEligible = eligible;
    }
}
