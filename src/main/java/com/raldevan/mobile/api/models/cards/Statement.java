/*
 * Models one billing statement: its ending date, a PDF address and id, and flags for a PDF image
 * and for newness, plus lastViewed and isSelected, which have no JSON key of their own.
 */
package com.raldevan.mobile.api.models.cards;

import com.google.gson.annotations.SerializedName;

public class Statement {

    @SerializedName("StatementEndingDate") private long statementEndingDate;
    @SerializedName("PdfUrl") private String pdfUrl;
    @SerializedName("StatementId") private String statementId;
    @SerializedName("HasPdfStatementImage") private boolean hasPdfStatementImage;
    @SerializedName("IsNew") private boolean isNew;
    private boolean lastViewed;
    private boolean isSelected;

    public String getPdfUrl() {
        return pdfUrl;
    }

    public long getStatementEndingDate() {
        return statementEndingDate;
    }

    public String getStatementId() {
        return statementId;
    }

    public boolean isHasPdfStatementImage() {
        return hasPdfStatementImage;
    }

    public boolean isLastViewed() {
        return lastViewed;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setHasPdfStatementImage(boolean hasPdfStatementImage) {
        this.hasPdfStatementImage = hasPdfStatementImage;
    }

    public void setIsNew(boolean aNew) {
        isNew = aNew;
    }

    public void setLastViewed(boolean lastViewed) {
        this.lastViewed = lastViewed;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStatementEndingDate(long statementEndingDate) {
        this.statementEndingDate = statementEndingDate;
    }

    public void setStatementId(String statementId) {
        this.statementId = statementId;
    }
}
