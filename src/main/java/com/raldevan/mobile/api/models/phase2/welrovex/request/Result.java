package com.raldevan.mobile.api.models.phase2.welrovex.request;

import hn.a_2;
import hn.c_2;

/**
 * Wraps one boolean, read by getResult and written by setResult. It is false when never set.
 */
public class Result {
    @c_2("result")
    @a_2
    private boolean securityQuestionResult;

    public Result() {
    }

    public boolean getResult() {
        return securityQuestionResult;
    }

    public void setResult(boolean securityQuestionResult) {
        this.securityQuestionResult = securityQuestionResult;
    }
}
