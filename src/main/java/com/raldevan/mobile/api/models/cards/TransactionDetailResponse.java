/*
 * Holds one card transaction as Gson builds it from a JSON object, with each field bound to the
 * capitalized key in its SerializedName annotation. Gson fills the fields directly by reflection,
 * so the getters and setters serve only the code that reads or rebuilds the object afterwards. A
 * key missing from the payload leaves a numeric field at 0 and a String field null.
 */
package com.raldevan.mobile.api.models.cards;

import com.google.gson.annotations.SerializedName;

public class TransactionDetailResponse {
    /**
     * Kept as a double, so the amount carries binary floating-point rounding. The field can be
     * renamed freely, but changing the annotation string changes which JSON key is read.
     */
    @SerializedName("Amount")
    private double amount;

    @SerializedName("Details")
    private String details;

    /**
     * Both dates arrive as raw long numbers and nothing here converts them, so callers must apply
     * the server's epoch and unit; a value of 0 means the key was missing.
     */
    @SerializedName("PostedDate")
    private long postedDate;

    @SerializedName("ReferenceNumber")
    private String referenceNumber;

    @SerializedName("Title")
    private String title;

    @SerializedName("TransactionDate")
    private long transactionDate;

    @SerializedName("TransactionId")
    private String transactionId;

    @SerializedName("TransactionStatus")
    private String transactionStatus;

    @SerializedName("TransactionType")
    private String transactionType;

    public double getAmount() {
        return amount;
    }

    public String getDetails() {
        return details;
    }

    public long getPostedDate() {
        return postedDate;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getTitle() {
        return title;
    }

    public long getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setPostedDate(long postedDate) {
        this.postedDate = postedDate;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransactionDate(long transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
}
