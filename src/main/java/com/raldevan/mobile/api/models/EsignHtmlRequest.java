/*
 * Carries the card id, name and document id that Gson writes under the CardId, Name and DocumentId
 * keys; it has only setters, since Gson reads the fields directly.
 */
package com.raldevan.mobile.api.models;

import com.google.gson.annotations.SerializedName;

public class EsignHtmlRequest {

    @SerializedName("CardId")
    private String cardId;

    @SerializedName("Name")
    private String name;

    @SerializedName("DocumentId")
    private String documentId;

    /**
     * Leaves all three fields null until the setters run.
     */
    public EsignHtmlRequest() {
    }

    public EsignHtmlRequest(String cardId, String name, String documentId) {
        this.cardId = cardId;
        this.name = name;
        this.documentId = documentId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
