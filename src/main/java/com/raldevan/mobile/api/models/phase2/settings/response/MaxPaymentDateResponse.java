/*
 * Wraps the single "MaximumPaymentDate" long from a reply; Gson fills it through the explicit
 * no-argument constructor, leaving 0 when the key is missing.
 */
package com.raldevan.mobile.api.models.phase2.settings.response;

import com.google.gson.annotations.SerializedName;

public class MaxPaymentDateResponse {

    public MaxPaymentDateResponse() {
    }

    @SerializedName("MaximumPaymentDate")
    private long maxpaymentDate;

    public long getMaxpaymentDate() {
        return maxpaymentDate;
    }

    public void setMaxpaymentDate(long maxpaymentDate) {
        this.maxpaymentDate = maxpaymentDate;
    }

}
