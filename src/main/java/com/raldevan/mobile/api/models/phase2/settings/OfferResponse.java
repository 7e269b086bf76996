package com.raldevan.mobile.api.models.phase2.settings;

import com.raldevan.mobile.api.models.offernew.Offer;
import com.google.gson.k_2;

import hn.c_2;

import java.util.List;

/**
 * Response object for offers.
 */
public class OfferResponse {

    /**
     * There are only getters. Nothing in this class assigns these fields, so each stays null until
     * filled from outside it.
     */
    @c_2("Offers")
    private List<Offer> offers;

    @c_2("ServiceMessages")
    private k_2 serviceMessages;

    @c_2("InteractionId")
    private String interactionId;

    public String getInteractionId() {
        return interactionId;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public k_2 getServiceMessages() {
        return serviceMessages;
    }
}
