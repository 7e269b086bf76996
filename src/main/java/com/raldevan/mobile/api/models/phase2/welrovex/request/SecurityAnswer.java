/*
 * Gson-mapped pair of an answer string and a question id, sent as AnswerText and QuestionId. The
 * id is a boxed Integer, so it can be null, unlike the primitive int in ValidateAnswerRequest.
 */
package com.raldevan.mobile.api.models.phase2.welrovex.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SecurityAnswer {
    @SerializedName("AnswerText")
    @Expose
    private String answerText;
    @SerializedName("QuestionId")
    @Expose
    private Integer questionId;

    public SecurityAnswer() {
    }

    public String getAnswerText() {
        return answerText;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }
}
