/*
 * Holds one phone number and its hint text, which Gson reads from the Number and Hint keys and
 * which plain getters and setters expose.
 */
package com.raldevan.mobile.api.models.auth;

import com.google.gson.annotations.SerializedName;

public class PhoneNumber {

    @SerializedName("Hint")
    private String hint;

    @SerializedName("Number")
    private String number;

    public String getHint() {
        return hint;
    }

    public String getNumber() {
        return number;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
