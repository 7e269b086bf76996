/*
 * Holds one answer: its text, a card id and an int question id, serialized as AnswerText, CardId
 * and QuestionId. It is also the element type of the lists in CreateSecurityQuestionRequest and
 * UpdateSecurityQuestionRequest. An unset question id is sent as 0.
 */
package com.raldevan.mobile.api.models.phase2.welrovex.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidateAnswerRequest {
    @SerializedName("AnswerText")
    @Expose
    private String answerText;
    @SerializedName("CardId")
    @Expose
    private String cardId;
    @SerializedName("QuestionId")
    @Expose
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
