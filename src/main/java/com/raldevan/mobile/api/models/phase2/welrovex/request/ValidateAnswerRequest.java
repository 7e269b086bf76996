package com.raldevan.mobile.api.models.phase2.welrovex.request;

import hn.a_2;
import hn.c_2;

/**
 * Also used as list items by CreateSecurityQuestionRequest and UpdateSecurityQuestionRequest.
 * questionId is an int, so it is 0 when never set, unlike SecurityAnswer's nullable Integer.
 */
public class ValidateAnswerRequest {
    @c_2("AnswerText")
    @a_2
    private String answerText;
    @c_2("CardId")
    @a_2
    private String cardId;
    @c_2("QuestionId")
    @a_2
    private int questionId;

    public ValidateAnswerRequest() {
    }

    public String getAnswerText() {
        return answerText;
    }

    public String getCardId() {
        return cardId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }
}
