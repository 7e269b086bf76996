/*
 * Carries a document id and an int document type that Gson writes under DocumentId and
 * DocumentType, the same keys Document reads; only setters exist since Gson reads fields directly.
 */
package com.raldevan.mobile.api.models;

import com.google.gson.annotations.SerializedName;

public class UpdateViewDateRequest {

    @SerializedName("DocumentId")
    private String documentId;

    @SerializedName("DocumentType")
    private int documentType;

    public UpdateViewDateRequest() {
    }

    public UpdateViewDateRequest(String documentId, int documentType) {
        this.documentId = documentId;
        this.documentType = documentType;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }
}
