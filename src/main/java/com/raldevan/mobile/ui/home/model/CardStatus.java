/*
 * Holds one card together with a numeric status, a display text and a checked flag. Every field is
 * set and read through plain accessors, and each keeps its Java default (0, null or false) until
 * its setter runs.
 */
package com.raldevan.mobile.ui.home.model;

import com.raldevan.mobile.api.models.cards.Card;

public class CardStatus {

    private int status;
    private String text;
    private boolean isChecked;

    private Card card;

    public Card getCard() {
        return card;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

}
