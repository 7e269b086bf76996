package com.raldevan.mobile.api.models.phase2.welrovex.request;

import hn.a_2;
import hn.c_2;

public class SecurityAnswer {
    @c_2("AnswerText")
    @a_2
    private String answerText;
    /**
     * Integer rather than int, so a question id can be absent as null instead of 0.
     */
    @c_2("QuestionId")
    @a_2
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
