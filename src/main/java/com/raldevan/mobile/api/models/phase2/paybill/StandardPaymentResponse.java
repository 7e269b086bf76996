/*
 * Response body read from JSON into seven fields: three flags (payment allowed, bank account
 * verification started, show text), a reference number, a warning code, a warning message and fee
 * text. Callers read it through getters.
 */
package com.raldevan.mobile.api.models.phase2.paybill;

import com.google.gson.annotations.SerializedName;

public class StandardPaymentResponse {

    /**
     * Has a getter but no setter, so its value comes only from deserialization; showText below is
     * the same.
     */
    @SerializedName("GhostFeeText")
    private String ghostFeeText;

    /**
     * The primitive booleans and the int warning code default to false and 0 when their keys are
     * missing, so an absent flag reads the same as an explicit false, and an absent code reads as
     * 0.
     */
    @SerializedName("PaymentAllowed")
    private boolean paymentAllowed;

    @SerializedName("ReferenceNumber")
    private String referenceNumber;

    @SerializedName("BankAccountVerificationStarted")
    private boolean bankAccountVerificationStarted;

    /**
     * Read as a primitive int, so a response without WarningCode gives 0.
     */
    @SerializedName("WarningCode")
    private int warningCode;

    @SerializedName("ShowText")
    private boolean showText;

    @SerializedName("WarningMessage")
    private String warningMessage;

    public boolean isShowText() {
        return showText;
    }

    public String getGhostFeeText() {
        return ghostFeeText;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getWarningMessage() {
        return warningMessage;
    }

    public int getWarningCode() {
        return warningCode;
    }

    public boolean isBankAccountVerificationStarted() {
        return bankAccountVerificationStarted;
    }

    public boolean isPaymentAllowed() {
        return paymentAllowed;
    }

    public void setBankAccountVerificationStarted(boolean bankAccountVerificationStarted) {
        this.bankAccountVerificationStarted = bankAccountVerificationStarted;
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
