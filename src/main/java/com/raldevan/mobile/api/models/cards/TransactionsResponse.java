/*
 * Models a card activity listing deserialized by Gson: pending and posted transactions, pending
 * payments, two summaries and a statement ending date. Gson fills the nested Transaction, Payment
 * and Summary objects from the same JSON. A list or summary whose key is absent stays null rather
 * than empty, so callers should check it before iterating.
 */
package com.raldevan.mobile.api.models.cards;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionsResponse {
    /**
     * The Java name differs from the JSON key, and only the annotation value decides which key is
     * read, so the getter and setter names follow the field, not the payload.
     */
    @SerializedName("CashAdvanceSummary")
    private Summary creditAdvanceSummary;

    @SerializedName("PendingActivities")
    private List<Transaction> pendingActivities;

    @SerializedName("PendingPayments")
    private List<Payment> pendingPayments;

    @SerializedName("PostedActivities")
    private List<Transaction> postedActivities;

    @SerializedName("PurchaseSummary")
    private Summary purchaseSummary;

    /**
     * Unlike the long dates in the transaction detail type, this date is kept as the server's
     * string and is never parsed.
     */
    @SerializedName("StatementEndingDate")
    private String statementEndingDate;

    public Summary getCreditAdvanceSummary() {
        return creditAdvanceSummary;
    }

    public List<Transaction> getPendingActivities() {
        return pendingActivities;
    }

    public List<Payment> getPendingPayments() {
        return pendingPayments;
    }

    public List<Transaction> getPostedActivities() {
        return postedActivities;
    }

    public Summary getPurchaseSummary() {
        return purchaseSummary;
    }

    public String getStatementEndingDate() {
        return statementEndingDate;
    }

    public void setCreditAdvanceSummary(Summary creditAdvanceSummary) {
        this.creditAdvanceSummary = creditAdvanceSummary;
    }

    public void setPendingActivities(List<Transaction> pendingActivities) {
        this.pendingActivities = pendingActivities;
    }

    public void setPendingPayments(List<Payment> pendingPayments) {
        this.pendingPayments = pendingPayments;
    }

    public void setPostedActivities(List<Transaction> postedActivities) {
        this.postedActivities = postedActivities;
    }

    public void setPurchaseSummary(Summary purchaseSummary) {
        this.purchaseSummary = purchaseSummary;
    }

    public void setStatementEndingDate(String statementEndingDate) {
        this.statementEndingDate = statementEndingDate;
    }
}
