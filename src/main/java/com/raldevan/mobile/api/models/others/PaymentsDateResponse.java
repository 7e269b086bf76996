/*
 * Holds four payment dates, as Gson maps them from a JSON response: a standard pair and an express
 * pair, each with an available date and a post date.
 */
package com.raldevan.mobile.api.models.others;

import com.google.gson.annotations.SerializedName;

public class PaymentsDateResponse {
    /**
     * Each date is a primitive long, so a key missing from the JSON leaves 0 rather than null. The
     * response sets the unit of the number; this class does not.
     */
    @SerializedName("StandardPaymentAvailableDate")
    private long standardPaymentAvailableDate;

    @SerializedName("StandardPaymentPostDate")
    private long standardPaymentPostDate;

    @SerializedName("ExpressPaymentAvailableDate")
    private long expressPaymentAvailableDate;

    @SerializedName("ExpressPaymentPostDate")
    private long expressPaymentPostDate;

    public long getExpressPaymentAvailableDate() {
        return expressPaymentAvailableDate;
    }

    public long getExpressPaymentPostDate() {
        return expressPaymentPostDate;
    }

    public long getStandardPaymentAvailableDate() {
        return standardPaymentAvailableDate;
    }

    public long getStandardPaymentPostDate() {
        return standardPaymentPostDate;
    }

    public void setExpressPaymentAvailableDate(long expressPaymentAvailableDate) {
        this.expressPaymentAvailableDate = expressPaymentAvailableDate;
    }

    public void setExpressPaymentPostDate(long expressPaymentPostDate) {
        this.expressPaymentPostDate = expressPaymentPostDate;
    }

    public void setStandardPaymentAvailableDate(long standardPaymentAvailableDate) {
        this.standardPaymentAvailableDate = standardPaymentAvailableDate;
    }

    public void setStandardPaymentPostDate(long standardPaymentPostDate) {
        this.standardPaymentPostDate = standardPaymentPostDate;
    }
}
