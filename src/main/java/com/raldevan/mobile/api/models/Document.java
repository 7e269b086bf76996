/*
 * Describes one document as Gson reads it from JSON: ids, titles, its list type, posted and viewed
 * times as longs, and a numeric format; absent keys leave strings null and numbers zero.
 */
package com.raldevan.mobile.api.models;

import com.google.gson.annotations.SerializedName;

public class Document {

    @SerializedName("DocumentId")
    private String documentId;
    @SerializedName("DocumentTitle")
    private String documentTitle;
    /**
     * Type of the document list this document belongs to (e.g. 1 for statement inserts list)
     */
    @SerializedName("DocumentType")
    private int documentType;
    @SerializedName("PostedDate")
    private long postedDate;
    @SerializedName("ViewedDate")
    private long viewedDate;
    @SerializedName("DocumentFormat")
    private int documentFormat;
    @SerializedName("DocumentName")
    private String documentName;

    /**
     * Uses the stored number as an index into Format's declaration order, so 0 gives PDF and 1
     * gives HTML; a missing key reads as 0 and so PDF, and any value outside 0 to 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Format getDocumentFormat() {
        return Format.values()[documentFormat];
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getDocumentName() {
        return documentName;
    }

    public String getDocumentTitle() {
        return documentTitle;
    }

    public int getDocumentType() {
        return documentType;
    }

    public long getPostedDate() {
        return postedDate;
    }

    public long getViewedDate() {
        return viewedDate;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public void setViewedDate(long viewedDate) {
        this.viewedDate = viewedDate;
    }

    public enum Format {
        PDF,
        HTML
    }

    /**
     * Ordinals run from STATEMENT at 0 to SAVINGSACCOUNTSTATEMENT at 18, the same numbers
     * getDocumentsByType in EsignDocumentsResponse switches on.
     */
    public enum Type {
        STATEMENT, STATEMENTINSERT, ADVERSEACTIONNOTICE, CHANGEINTERMSNOTICE, ANNUALFEENOTICE,
        PRIVACYNOTICE, NACHALETTER, DELINQUENCYNOTICE, ESIGNINFORMATION, CUSTOMERLETTER, FRAUDLETTER,
        PAYMENTLETTERS, RETURNEDPAYMENTLETTERS, FREECLILETTERS, PAIDCLILETTERS, CARDHOLDERAGREEMENT,
        TURNOFFPAPERLESSDOCUMENTS, TAXSTATEMENT, SAVINGSACCOUNTSTATEMENT
    }

}
