package com.raldevan.mobile.api.models.phase2.welrovex.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * prevQuestionId is an int, so it is 0 when never set. cardId stays null until setCardId is
 * called.
 */
public class GetRandomQuestionRequest {
    @SerializedName("CardId")
    @Expose
    private String cardId;
    @SerializedName("PrevQuestionId")
    @Expose
    private int prevQuestionId;

    public GetRandomQuestionRequest() {
    }

    public String getCardId() {
        return cardId;
    }

    public int getPrevQuestionId() {
        return prevQuestionId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setPrevQuestionId(int prevQuestionId) {
        this.prevQuestionId = prevQuestionId;
    }
}
