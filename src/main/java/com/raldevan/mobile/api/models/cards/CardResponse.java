/*
 * Gson target for a card-list reply: the Cards array becomes a list of Card objects and
 * PaymentDates becomes one nested object, both reached through plain getters and setters.
 */
package com.raldevan.mobile.api.models.cards;

import com.raldevan.mobile.api.models.others.PaymentsDateResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardResponse {

    @SerializedName("Cards")
    private List<Card> cards;

    @SerializedName("PaymentDates")
    private PaymentsDateResponse paymentDates;

    public List<Card> getCards() {
        return cards;
    }

    public PaymentsDateResponse getPaymentDates() {
        return paymentDates;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public void setPaymentDates(PaymentsDateResponse paymentDates) {
        this.paymentDates = paymentDates;
    }
}
