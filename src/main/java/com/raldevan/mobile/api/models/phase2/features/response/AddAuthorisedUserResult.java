package com.raldevan.mobile.api.models.phase2.features.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Outcome of add_authorized_user: 0 documents required, 1 failed (retry), 2 added (see AuthorisedUserAddPresenter).
 */
public class AddAuthorisedUserResult {
    @SerializedName("Result")
    @Expose
    private Integer result;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }
}
