/*
 * Gson target for a due-date eligibility reply: an int status and a list of integer dates. The
 * list is null when its key is absent, and the getter hands back that same list object, so changes
 * through it reach this response.
 */
package com.raldevan.mobile.api.models.phase2.settings.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentDueDateEligibilityResponse {

    @SerializedName("AvailableDates")
    private List<Integer> availableDates;

    @SerializedName("Status")
    private int status;

    public List<Integer> getAvailableDates() {
        return availableDates;
    }

    public int getStatus() {
        return status;
    }

    public void setAvailableDates(List<Integer> availableDates) {
        this.availableDates = availableDates;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "PaymentDueDateEligibilityResponse{" +
                "status=" + status +
                ", availableDates=" + availableDates +
                '}';
    }
}
