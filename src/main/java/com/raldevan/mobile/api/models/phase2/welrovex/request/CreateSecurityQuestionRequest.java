package com.raldevan.mobile.api.models.phase2.welrovex.request;

import hn.a_2;
import hn.c_2;

import java.util.List;

/**
 * The question list is stored as passed and may be null until set.
 */
public class CreateSecurityQuestionRequest {
    @c_2("Questions")
    @a_2
    private List<ValidateAnswerRequest> questions;

    public CreateSecurityQuestionRequest() {
    }

    public List<ValidateAnswerRequest> getQuestions() {
        return questions;
    }

    public void setQuestions(List<ValidateAnswerRequest> questions) {
        this.questions = questions;
    }
}
