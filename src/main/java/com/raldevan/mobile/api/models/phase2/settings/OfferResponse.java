/*
 * Gson target for an offers reply, holding a list of Offer objects, service messages and an
 * interaction id. It has getters only, so Gson is the only thing that fills it.
 */
package com.raldevan.mobile.api.models.phase2.settings;

import com.raldevan.mobile.api.models.offernew.Offer;
import com.google.gson.JsonElement;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response object for offers.
 */
public class OfferResponse {

    @SerializedName("Offers")
    private List<Offer> offers;

    /**
     * Kept as an untyped JsonElement so that an object, an array or a primitive deserializes
     * without a model class; callers must inspect its shape themselves.
     */
    @SerializedName("ServiceMessages")
    private JsonElement serviceMessages;

    @SerializedName("InteractionId")
    private String interactionId;

    public String getInteractionId() {
        return interactionId;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public JsonElement getServiceMessages() {
        return serviceMessages;
    }
}
