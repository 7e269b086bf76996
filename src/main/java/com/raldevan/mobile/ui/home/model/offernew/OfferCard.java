/*
 * Groups the offers that belong to one card under that card's id. The list reference is stored and
 * returned exactly as given, so callers share one list.
 */
package com.raldevan.mobile.ui.home.model.offernew;

import com.raldevan.mobile.api.models.offernew.Offer;

import java.util.List;

public class OfferCard {

    private String cardId;
    private List<Offer> offerList;

    public String getCardId() {
        return cardId;
    }

    public List<Offer> getOfferList() {
        return offerList;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setOfferList(List<Offer> offerList) {
        this.offerList = offerList;
    }

}
