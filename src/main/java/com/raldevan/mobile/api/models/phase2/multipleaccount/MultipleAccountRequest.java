/*
 * Request body pairing a card ID with a product identifier, created with the no-argument
 * constructor and filled through setters.
 */
package com.raldevan.mobile.api.models.phase2.multipleaccount;

import com.google.gson.annotations.SerializedName;

public class MultipleAccountRequest {

    @SerializedName("CardId")
    private String cardId;

    /**
     * The Java name differs from the JSON key: setOfferId supplies the value sent as
     * ProductIdentifier.
     */
    @SerializedName("ProductIdentifier")
    private String offerId;

    public MultipleAccountRequest() {
    }

    public String getCardId() {
        return cardId;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }
}
