/*
 * Request body combining a bank account ID, a card ID, an amount and a payment date, filled
 * through setters.
 */
package com.raldevan.mobile.api.models.phase2.paybill;

import com.google.gson.annotations.SerializedName;

public class StandardPaymentRequest {

    /**
     * This ID and the payment date are primitive longs, so any left unset are sent as 0.
     */
    @SerializedName("BankAccountId")
    private long bankAccountId;

    @SerializedName("CardId")
    private String cardId;

    /**
     * The amount travels as a string, so its format is left to the caller and nothing here checks
     * it.
     */
    @SerializedName("Amount")
    private String amount;

    @SerializedName("PaymentDate")
    private long paymentDate;

    public String getAmount() {
        return amount;
    }

    public long getBankAccountId() {
        return bankAccountId;
    }

    public String getCardId() {
        return cardId;
    }

    public long getPaymentDate() {
        return paymentDate;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBankAccountId(long bankAccountId) {
        this.bankAccountId = bankAccountId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setPaymentDate(long paymentDate) {
        this.paymentDate = paymentDate;
    }
}
