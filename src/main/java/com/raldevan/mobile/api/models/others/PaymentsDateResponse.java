package com.raldevan.mobile.api.models.others;

import hn.c_2;

/**
 * Available and post dates for standard and express payments. The fields are primitive longs, so a
 * date left unset reads as 0 and cannot be told apart from an explicit zero.
 */
public class PaymentsDateResponse {
    @c_2("StandardPaymentAvailableDate")
    private long standardPaymentAvailableDate;

    @c_2("StandardPaymentPostDate")
    private long standardPaymentPostDate;

    @c_2("ExpressPaymentAvailableDate")
    private long expressPaymentAvailableDate;

    @c_2("ExpressPaymentPostDate")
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
