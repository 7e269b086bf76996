/*
 * Describes one card payment as read from JSON: amounts, due and payment dates, status, reference,
 * the bank account used, and flags for automatic and cancellable payments. Fields are plain
 * storage set by Gson through reflection or by the setters, and no method derives or checks a
 * value.
 */
package com.raldevan.mobile.api.models.cards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payment {

    @Expose @SerializedName("FullAmount") private Double fullAmount;
    @SerializedName("PaymentId") private long paymentId;
    @SerializedName("PaymentStatus") private String paymentStatus;
    @Expose @SerializedName("DueDate") private long dueDate;
    @SerializedName("PaymentReferenceNumber") private String paymentReferenceNumber;
    @Expose @SerializedName("MinimumAmount") private Double minimumAmount;
    @SerializedName("PaymentDate") private long paymentDate;
    /**
     * BankAccountType and Type arrive as bare ints that this class gives no meaning to, and a
     * missing key reads as 0.
     */
    @SerializedName("BankAccountType") private int bankAccountType;
    @SerializedName("SubmittedDate") private long submittedDate;
    @SerializedName("Amount") private Double amount;
    @SerializedName("BankAccountNumber") private String bankAccountNumber;
    @SerializedName("Type") private int type;
    /**
     * The false initializer restates the Java default; because the class has an implicit no-arg
     * constructor, Gson runs it, and a body without IsAutomatic leaves the flag false.
     */
    @SerializedName("IsAutomatic") private boolean isAutomatic = false;
    @SerializedName("IsCancellable") private boolean isCancellable;

    public Double getAmount() {
        return amount;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public int getBankAccountType() {
        return bankAccountType;
    }

    public long getDueDate() {
        return dueDate;
    }

    public Double getFullAmount() {
        return fullAmount;
    }

    public Double getMinimumAmount() {
        return minimumAmount;
    }

    public long getPaymentDate() {
        return paymentDate;
    }

    public long getPaymentId() {
        return paymentId;
    }

    public String getPaymentReferenceNumber() {
        return paymentReferenceNumber;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public long getSubmittedDate() {
        return submittedDate;
    }

    public int getType() {
        return type;
    }

    public boolean isAutomatic() {
        return isAutomatic;
    }

    public boolean isCancellable() {
        return isCancellable;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setAutomatic(boolean automatic) {
        isAutomatic = automatic;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public void setBankAccountType(int bankAccountType) {
        this.bankAccountType = bankAccountType;
    }

    public void setCancellable(boolean cancellable) {
        isCancellable = cancellable;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public void setFullAmount(Double fullAmount) {
        this.fullAmount = fullAmount;
    }

    public void setMinimumAmount(Double minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    public void setPaymentDate(long paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setPaymentId(long paymentId) {
        this.paymentId = paymentId;
    }

    public void setPaymentReferenceNumber(String paymentReferenceNumber) {
        this.paymentReferenceNumber = paymentReferenceNumber;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setSubmittedDate(long submittedDate) {
        this.submittedDate = submittedDate;
    }

    public void setType(int type) {
        this.type = type;
    }
}
