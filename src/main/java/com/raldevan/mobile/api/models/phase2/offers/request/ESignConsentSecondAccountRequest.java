/*
 * Request body with a string card ID and a numeric application ID, serialized under CardId and
 * ApplicationId.
 */
package com.raldevan.mobile.api.models.phase2.offers.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Takes in {@link String} Card ID and long Application ID
 **/
public class ESignConsentSecondAccountRequest {

    @SerializedName("CardId")
    @Expose
    private String cardId;

    /**
     * A primitive long, so a request that never calls setApplicationId sends 0 rather than leaving
     * the key out.
     */
    @SerializedName("ApplicationId")
    @Expose
    private long applicationId;

    public long getApplicationId() {
        return applicationId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setApplicationId(long applicationId) {
        this.applicationId = applicationId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    @Override
    public String toString() {
        // The numeric ID is quoted too, so 42 prints as applicationId='42'.
        return "ESignConsentSecondAccountRequest{" +
                "cardId='" + cardId + '\'' +
                ", applicationId='" + applicationId + '\'' +
                '}';
    }
}
