/*
 * Request body that pairs a card id with a new payment due date. It is created with the no-arg
 * constructor, filled through setters, and serialized under "CardId" and "NewDueDate".
 */
package com.raldevan.mobile.api.models.phase2.settings.request;

import com.google.gson.annotations.SerializedName;

public class UpdatePaymentDueDateRequest {
    @SerializedName("CardId")
    private String cardId;

    /**
     * A plain int with no range check; if it is never set it stays 0 and is still sent, because a
     * primitive cannot be null.
     */
    @SerializedName("NewDueDate")
    private int newDueDate;

    public UpdatePaymentDueDateRequest() {

    }

    public String getCardId() {
        return this.cardId;
    }

    public int getNewDueDate() {
        return this.newDueDate;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setNewDueDate(int newDueDate) {
        this.newDueDate = newDueDate;
    }

    @Override
    public String toString() {
        return "UpdatePaymentDueDateRequest{"
                + "cardId='" + cardId + '\''
                + ", newDueDate=" + newDueDate + '}';
    }
}
