/*
 * Holds one payment as parsed by Gson: an amount, a description, a reference and a payment date.
 * Each field is bound to a capitalised JSON key through @SerializedName and is read or replaced
 * only through the plain accessors below.
 */
package com.raldevan.mobile.ui.home.model.paymenthistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentHistoryResponse {

    @SerializedName("Amount")
    private double amount;

    @Expose @SerializedName("Description")
    private String description;

    /**
     * No date conversion happens in this class, so the value is kept as the raw long taken from
     * the JSON.
     */
    @Expose @SerializedName("PaymentDate")
    private long paymentDate;

    @Expose @SerializedName("Reference")
    private String reference;

    public double getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public long getPaymentDate() {
        return paymentDate;
    }

    public String getReference() {
        return reference;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPaymentDate(long paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
