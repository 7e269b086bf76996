/*
 * Request body carrying a letter name, a letter request ID and a card ID, each with a getter and
 * setter.
 */
package com.raldevan.mobile.api.models.phase2.offers.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Takes in {@link String} Letter Name, Letter Request ID and Card ID
 **/
public class ESignConsentCLIRequest {

    @SerializedName("LetterName")
    @Expose
    private String letterName;

    @SerializedName("LetterRequestId")
    @Expose
    private String letterRequestId;

    @SerializedName("CardId")
    @Expose
    private String cardId;

    public String getCardId() {
        return cardId;
    }

    public String getLetterName() {
        return letterName;
    }

    public String getLetterRequestId() {
        return letterRequestId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setLetterName(String letterName) {
        this.letterName = letterName;
    }

    public void setLetterRequestId(String letterRequestId) {
        this.letterRequestId = letterRequestId;
    }
}
