/*
 * Carries the fields of a standard payment as Gson maps them to and from JSON: card and bank
 * identifiers, the amount, and flags and messages about whether the payment may go ahead. It is a
 * plain holder with no logic, and every value passes unchanged through its accessors.
 */
package com.raldevan.mobile.api.models.others;

import com.google.gson.annotations.SerializedName;

public class StandardPaymentRequest {
    @SerializedName("CardId")
    private String cardId;

    @SerializedName("BankId")
    private String bankId;

    @SerializedName("ReferenceNumber")
    private String referenceNumber;

    /**
     * A numeric long, while bankId and cardId are strings. A missing BankAccountId reads as 0.
     */
    @SerializedName("BankAccountId")
    private long bankAccountId;

    /**
     * A double, so fractional amounts pass through as binary floating point with no rounding here.
     */
    @SerializedName("Amount")
    private double amount;

    @SerializedName("BankAccountVerificationStarted")
    private boolean bankAccountVerificationStarted;

    @SerializedName("PaymentAllowed")
    private boolean paymentAllowed;

    /**
     * Its JSON key is snake_case, unlike the other keys. The field can be renamed, but the
     * annotation text must stay as written.
     */
    @SerializedName("fund_available_date")
    private String fundAvailableDate;

    /**
     * showText and ghostFeeText have getters but no setters, so within this class they get values
     * only from Gson mapping.
     */
    @SerializedName("ShowText")
    private boolean showText;

    @SerializedName("GhostFeeText")
    private String ghostFeeText;

    /**
     * Primitive, so a response without WarningCode reads as 0; warningMessage stays null in the
     * same case.
     */
    @SerializedName("WarningCode")
    private int warningCode;

    @SerializedName("WarningMessage")
    private String warningMessage;

    public double getAmount() {
        return amount;
    }

    public long getBankAccountId() {
        return bankAccountId;
    }

    public String getBankId() {
        return bankId;
    }

    public String getCardId() {
        return cardId;
    }

    public String getFundAvailableDate() {
        return fundAvailableDate;
    }

    public String getGhostFeeText() {
        return ghostFeeText;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public int getWarningCode() {
        return warningCode;
    }

    public String getWarningMessage() {
        return warningMessage;
    }

    public boolean isBankAccountVerificationStarted() {
        return bankAccountVerificationStarted;
    }

    public boolean isPaymentAllowed() {
        return paymentAllowed;
    }

    public boolean isShowText() {
        return showText;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBankAccountId(long bankAccountId) {
        this.bankAccountId = bankAccountId;
    }

    public void setBankAccountVerificationStarted(boolean bankAccountVerificationStarted) {
        this.bankAccountVerificationStarted = bankAccountVerificationStarted;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setFundAvailableDate(String fundAvailableDate) {
        this.fundAvailableDate = fundAvailableDate;
    }

    public void setPaymentAllowed(boolean paymentAllowed) {
        this.paymentAllowed = paymentAllowed;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setWarningCode(int warningCode) {
        this.warningCode = warningCode;
    }

    public void setWarningMessage(String warningMessage) {
        this.warningMessage = warningMessage;
    }
}
