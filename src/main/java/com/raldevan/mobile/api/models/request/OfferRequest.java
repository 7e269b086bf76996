/*
 * Request body that adds interaction id, card id, page and container keys on top of whatever
 * fields DeviceInfo contributes. The interaction id is typed Object, so Gson writes it according
 * to the runtime value: a String becomes a JSON string, a Long a JSON number.
 */
package com.raldevan.mobile.api.models.request;

import com.raldevan.mobile.api.models.DeviceInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfferRequest extends DeviceInfo {

    @SerializedName("InteractionId")
    @Expose
    private Object interactionId;
    @SerializedName("CardId")
    @Expose
    private String cardId;
    @SerializedName("Page")
    @Expose
    private String page;
    @SerializedName("Container")
    @Expose
    private String container;

    public String getCardId() {
        return cardId;
    }

    public String getContainer() {
        return container;
    }

    public Object getInteractionId() {
        return interactionId;
    }

    public String getPage() {
        return page;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public void setInteractionId(Object interactionId) {
        this.interactionId = interactionId;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
