package com.raldevan.mobile.api.models.auth;

import hn.c_2;

/**
 * The number is kept as text next to its hint. Nothing here checks or formats it.
 */
public class PhoneNumber {

    @c_2("Hint")
    private String hint;

    @c_2("Number")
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
