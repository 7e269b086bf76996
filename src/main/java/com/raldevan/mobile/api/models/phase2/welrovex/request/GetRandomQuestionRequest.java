package com.raldevan.mobile.api.models.phase2.welrovex.request;

import hn.a_2;
import hn.c_2;

/**
 * prevQuestionId is an int, so it is 0 when never set. cardId stays null until setCardId is
 * called.
 */
public class GetRandomQuestionRequest {
    @c_2("CardId")
    @a_2
    private String cardId;
    @c_2("PrevQuestionId")
    @a_2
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
