package com.raldevan.mobile.api.models.phase2.welrovex.request;

import hn.a_2;
import hn.c_2;

import java.util.List;

/**
 * Each ValidateAnswerRequest item carries its own cardId beside this request's cardId. The list is
 * stored as passed.
 */
public class UpdateSecurityQuestionRequest {
    @c_2("Answers")
    @a_2
    private List<ValidateAnswerRequest> answers;
    @c_2("CardId")
    @a_2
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
