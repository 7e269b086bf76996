/*
 * Maps one redemption JSON object through Gson: transaction and redemption times as raw strings,
 * amounts as doubles, the offer number, a status and the nested deal. Accessors only read and
 * replace fields, and toString prints every field, including the nested deal through its own
 * toString.
 */
package com.raldevan.mobile.api.augeo.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Redemption {
    @SerializedName("partnerCode")
    private String partnerCode;
    /**
     * Both date-time fields keep the JSON text as is; no parsing or time-zone handling happens
     * here.
     */
    @SerializedName("transactionDateTime")
    private String transactionDateTime;
    /**
     * transactionAmount and creditAmount come from separate keys; neither is derived from the
     * other here, and each stays 0.0 if its key is missing.
     */
    @SerializedName("transactionAmount")
    private double transactionAmount;
    /**
     * A long, so a number with a fraction such as 12.5 fails deserialization instead of being
     * truncated.
     */
    @SerializedName("offerNumber")
    private long offerNumber;
    @SerializedName("creditAmount")
    private double creditAmount;
    @SerializedName("redemptionDateTime")
    private String redemptionDateTime;
    /**
     * Typed Object, so 4321 sent as a JSON number reads as the Double 4321.0, while "4321" sent as
     * a JSON string stays a String.
     */
    @SerializedName("lastFourDigits")
    private Object lastFourDigits;
    /**
     * Parsed as a full AugeoNetworkDeal, whose merchantCategory in turn becomes an AugeoCategory.
     */
    @SerializedName("networkDeal")
    private AugeoNetworkDeal networkDeal;
    @SerializedName("status")
    private String status;
    @SerializedName("_links")
    private List<AugeoLink> links = null;
    @SerializedName("_resource")
    private String resource;

    public double getCreditAmount() {
        return creditAmount;
    }

    public Object getLastFourDigits() {
        return lastFourDigits;
    }

    public List<AugeoLink> getLinks() {
        return links;
    }

    public AugeoNetworkDeal getNetworkDeal() {
        return networkDeal;
    }

    public long getOfferNumber() {
        return offerNumber;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getRedemptionDateTime() {
        return redemptionDateTime;
    }

    public String getResource() {
        return resource;
    }

    public String getStatus() {
        return status;
    }

    public double getTransactionAmount() {
        return transactionAmount;
    }

    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    public void setCreditAmount(double creditAmount) {
        this.creditAmount = creditAmount;
    }

    public void setLastFourDigits(Object lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    public void setLinks(List<AugeoLink> links) {
        this.links = links;
    }

    public void setNetworkDeal(AugeoNetworkDeal networkDeal) {
        this.networkDeal = networkDeal;
    }

    public void setOfferNumber(long offerNumber) {
        this.offerNumber = offerNumber;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setRedemptionDateTime(String redemptionDateTime) {
        this.redemptionDateTime = redemptionDateTime;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransactionAmount(double transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    /**
     * The nested deal prints through AugeoNetworkDeal.toString, so only that class's fields from
     * amount through startDate appear, and links prints through the list's toString of its
     * elements.
     */
    @Override
    public String toString() {
        return "Redemption{" +
                "partnerCode='" + partnerCode + '\'' +
                ", transactionDateTime='" + transactionDateTime + '\'' +
                ", transactionAmount=" + transactionAmount +
                ", offerNumber=" + offerNumber +
                ", creditAmount=" + creditAmount +
                ", redemptionDateTime='" + redemptionDateTime + '\'' +
                ", lastFourDigits=" + lastFourDigits +
                ", networkDeal=" + networkDeal +
                ", status='" + status + '\'' +
                ", links=" + links +
                ", resource='" + resource + '\'' +
                '}';
    }
}
