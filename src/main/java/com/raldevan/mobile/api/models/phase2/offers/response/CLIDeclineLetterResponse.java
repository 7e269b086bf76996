package com.raldevan.mobile.api.models.phase2.offers.response;

import com.google.gson.annotations.SerializedName;

/**
 * The credit line increase decline letter, Base64 encoded.
 */
public class CLIDeclineLetterResponse {

    @SerializedName("Letter")
    private String letter;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
