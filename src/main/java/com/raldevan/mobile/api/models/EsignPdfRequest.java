package com.raldevan.mobile.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * Write-only request body for esign_pdf2: the document's name and its type code.
 */
public class EsignPdfRequest {

    @SerializedName("Name")
    private String name;

    @SerializedName("DocumentType")
    private int documentType;

    public EsignPdfRequest(String name, int documentType) {
        this.name = name;
        this.documentType = documentType;
    }
}
