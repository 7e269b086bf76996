/*
 * Request body naming a payment by card ID and numeric payment ID.
 */
package com.raldevan.mobile.api.models.phase2.paybill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelPaymentDateRequest {

    @SerializedName("CardId")
    @Expose
    private String cardId;

    /**
     * A primitive long, so a request built without setPaymentId sends 0.
     */
    @SerializedName("PaymentId")
    @Expose
    private long paymentId;

    public String getCardId() {
        return cardId;
    }

    public long getPaymentId() {
        return paymentId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setPaymentId(long paymentId) {
        this.paymentId = paymentId;
    }
}
