package com.raldevan.mobile.api.models.phase2.mailingaddress.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One state of the state picker: the value sent to the API and the text shown.
 */
public class StatesItem implements Serializable {

    @SerializedName("Value")
    private String value;

    @SerializedName("Text")
    private String text;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * A spinner built straight from the items shows this text.
     */
    @Override
    public String toString() {
        return text;
    }
}
