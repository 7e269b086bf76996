/*
 * Models the e-sign documents payload: one Document list per category, a single coupon Document,
 * and the paperless opt-in flag with its enrollment time. Gson fills each field from its
 * SerializedName key; a key missing from the JSON leaves its list null, the flag false and the
 * time 0. getDocumentsByType lets callers pick a category by number instead of by getter. The
 * setters replace whole lists, so a list swapped in is seen both through its getter and through
 * getDocumentsByType.
 */
package com.raldevan.mobile.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class EsignDocumentsResponse {

    @SerializedName("Statements")
    private List<Document> statements;

    @SerializedName("StatementInserts")
    private List<Document> statementInserts;

    @SerializedName("AdverseActionNotices")
    private List<Document> adverseActionNotices;

    /**
     * Coupon is a single object, not a list, and no case in getDocumentsByType returns it, so it
     * is reached only through getCoupon.
     */
    @SerializedName("Coupon")
    private Document coupon;

    @SerializedName("ChangeInTerms")
    private List<Document> changeInTerms;

    @SerializedName("AnnualFeeNotices")
    private List<Document> annualFeeNotices;

    @SerializedName("PrivacyNotices")
    private List<Document> privacyNotices;

    @SerializedName("NachaLetters")
    private List<Document> nachaLetters;

    @SerializedName("DelinquencyNotices")
    private List<Document> delinquencyNotices;

    @SerializedName("EsignInformation")
    private List<Document> esignInformation;

    @SerializedName("CustomerLetters")
    private List<Document> customerLetters;

    @SerializedName("PaymentLetters")
    private List<Document> paymentLetters;

    @SerializedName("ReturnedPaymentLetters")
    private List<Document> returnedPaymentLetters;

    @SerializedName("FreeCLILetters")
    private List<Document> freeCLILetters;

    @SerializedName("PaidCLILetters")
    private List<Document> paidCLILetters;

    @SerializedName("FraudLetters")
    private List<Document> fraudLetters;

    @SerializedName("CardholderAgreement")
    private List<Document> cardholderAgreement;

    /**
     * Filled from the SavingsStatement key and returned by getDocumentsByType for number 18.
     */
    @SerializedName("SavingsStatement")
    private List<Document> savingsStatement;

    /**
     * Stays false when the PaperlessDocumentOpted key is absent, since Gson leaves primitives at
     * their default.
     */
    @SerializedName("PaperlessDocumentOpted")
    private boolean paperlessDocumentOpted;

    /**
     * Kept as a raw long like Document's dates; an absent key leaves it 0.
     */
    @SerializedName("PaperlessDocumentEnrollDate")
    private long paperlessDocumentEnrollDate;

    /**
     * Getters hand back the stored field as is, null when Gson found no matching key; none of them
     * substitute an empty list the way getDocumentsByType's default does.
     */
    public List<Document> getAdverseActionNotices() {
        return adverseActionNotices;
    }

    public List<Document> getAnnualFeeNotices() {
        return annualFeeNotices;
    }

    public List<Document> getCardholderAgreement() {
        return cardholderAgreement;
    }

    public List<Document> getChangeInTerms() {
        return changeInTerms;
    }

    public Document getCoupon() {
        return coupon;
    }

    public List<Document> getCustomerLetters() {
        return customerLetters;
    }

    public List<Document> getDelinquencyNotices() {
        return delinquencyNotices;
    }

    /**
     * Maps a category number to the matching list field. The numbers follow the ordinals of
     * Document.Type, so 1 gives statementInserts and 15 gives cardholderAgreement. A matched case
     * returns the field itself, which is null when its key was absent from the JSON, while an
     * unmatched number returns an empty list; callers therefore need to handle both null and
     * empty.
     */
    public List<Document> getDocumentsByType(int documentType) {

        switch (documentType) {
            case 0:
                // Returns the list reference held by this object, not a copy, so changes a caller
                // makes to it show up in later calls.
                return statements;
            case 1:
                return statementInserts;
            case 2:
                return adverseActionNotices;
            case 3:
                return changeInTerms;
            case 4:
                return annualFeeNotices;
            case 5:
                return privacyNotices;
            case 6:
                return nachaLetters;
            case 7:
                return delinquencyNotices;
            case 8:
                return esignInformation;
            case 9:
                return customerLetters;
            case 10:
                return fraudLetters;
            case 11:
                return paymentLetters;
            case 12:
                return returnedPaymentLetters;
            case 13:
                return freeCLILetters;
            case 14:
                return paidCLILetters;
            case 15:
                return cardholderAgreement;
            // Ordinals 16 (TURNOFFPAPERLESSDOCUMENTS) and 17 (TAXSTATEMENT) have no case here and
            // reach the default below.
            case 18:
                return savingsStatement;
            // Collections.emptyList() is shared and immutable, so adding to the list returned for,
            // say, 20 or -1 throws UnsupportedOperationException.
            default:
                return Collections.emptyList();
        }
    }

    public List<Document> getEsignInformation() {
        return esignInformation;
    }

    public List<Document> getFraudLetters() {
        return fraudLetters;
    }

    public List<Document> getFreeCLILetters() {
        return freeCLILetters;
    }

    public List<Document> getNachaLetters() {
        return nachaLetters;
    }

    public List<Document> getPaidCLILetters() {
        return paidCLILetters;
    }

    public long getPaperlessDocumentEnrollDate() {
        return paperlessDocumentEnrollDate;
    }

    public List<Document> getPaymentLetters() {
        return paymentLetters;
    }

    public List<Document> getPrivacyNotices() {
        return privacyNotices;
    }

    public List<Document> getReturnedPaymentLetters() {
        return returnedPaymentLetters;
    }

    public List<Document> getSavingsStatement() {
        return savingsStatement;
    }

    public List<Document> getStatementInserts() {
        return statementInserts;
    }

    public List<Document> getStatements() {
        return statements;
    }

    /**
     * False both for an explicit false and for a missing key; the model keeps no way to tell these
     * apart.
     */
    public boolean isPaperlessDocumentOpted() {
        return paperlessDocumentOpted;
    }

    /**
     * Each setter replaces the whole list reference; the previous list is neither merged nor
     * copied.
     */
    public void setAdverseActionNotices(List<Document> adverseActionNotices) {
        this.adverseActionNotices = adverseActionNotices;
    }

    public void setAnnualFeeNotices(List<Document> annualFeeNotices) {
        this.annualFeeNotices = annualFeeNotices;
    }

    public void setCardholderAgreement(List<Document> cardholderAgreement) {
        this.cardholderAgreement = cardholderAgreement;
    }

    public void setChangeInTerms(List<Document> changeInTerms) {
        this.changeInTerms = changeInTerms;
    }

    public void setCoupon(Document coupon) {
        this.coupon = coupon;
    }

    public void setCustomerLetters(List<Document> customerLetters) {
        this.customerLetters = customerLetters;
    }

    public void setDelinquencyNotices(List<Document> delinquencyNotices) {
        this.delinquencyNotices = delinquencyNotices;
    }

    public void setEsignInformation(List<Document> esignInformation) {
        this.esignInformation = esignInformation;
    }

    public void setFraudLetters(List<Document> fraudLetters) {
        this.fraudLetters = fraudLetters;
    }

    public void setFreeCLILetters(List<Document> freeCLILetters) {
        this.freeCLILetters = freeCLILetters;
    }

    public void setNachaLetters(List<Document> nachaLetters) {
        this.nachaLetters = nachaLetters;
    }

    public void setPaidCLILetters(List<Document> paidCLILetters) {
        this.paidCLILetters = paidCLILetters;
    }

    public void setPaperlessDocumentEnrollDate(long paperlessDocumentEnrollDate) {
        this.paperlessDocumentEnrollDate = paperlessDocumentEnrollDate;
    }

    public void setPaperlessDocumentOpted(boolean paperlessDocumentOpted) {
        this.paperlessDocumentOpted = paperlessDocumentOpted;
    }

    public void setPaymentLetters(List<Document> paymentLetters) {
        this.paymentLetters = paymentLetters;
    }

    public void setPrivacyNotices(List<Document> privacyNotices) {
        this.privacyNotices = privacyNotices;
    }

    public void setReturnedPaymentLetters(List<Document> returnedPaymentLetters) {
        this.returnedPaymentLetters = returnedPaymentLetters;
    }

    public void setSavingsStatement(List<Document> savingsStatement) {
        this.savingsStatement = savingsStatement;
    }

    public void setStatementInserts(List<Document> statementInserts) {
        this.statementInserts = statementInserts;
    }

    public void setStatements(List<Document> statements) {
        this.statements = statements;
    }
}
