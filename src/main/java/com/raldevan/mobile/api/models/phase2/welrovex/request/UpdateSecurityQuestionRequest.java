/*
 * Gson request body that sends a card id together with a list of ValidateAnswerRequest answers
 * under the key Answers, and each element carries its own CardId too. The list is stored by
 * reference, not copied.
 */
package com.raldevan.mobile.api.models.phase2.welrovex.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateSecurityQuestionRequest {
    @SerializedName("Answers")
    @Expose
    private List<ValidateAnswerRequest> answers;
    @SerializedName("CardId")
    @Expose
    private String cardId;

    public UpdateSecurityQuestionRequest() {
    }

    public List<ValidateAnswerRequest> getAnswers() {
        return answers;
    }

    public String getCardId() {
        return cardId;
    }

    public void setAnswers(List<ValidateAnswerRequest> answers) {
        this.answers = answers;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
