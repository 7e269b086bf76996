/*
 * Request body that sends a list of ValidateAnswerRequest answers under the JSON key Questions;
 * the list reference is stored as given and is not copied.
 */
package com.raldevan.mobile.api.models.phase2.welrovex.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateSecurityQuestionRequest {
    @SerializedName("Questions")
    @Expose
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
