/*
 * Maps one page of redemption results through Gson: the categories, a list of Redemption entries,
 * several summary totals and the paging fields. The totals are read as sent and are never derived
 * from the redemptions list in this class, so they are available even when that list is null.
 * Accessors only read and replace fields, and toString prints all of them.
 */
package com.raldevan.mobile.api.augeo.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AugeoOfferRedemptionsResponse {

    @SerializedName("categories")
    private List<AugeoCategory> categories = null;
    /**
     * Declared double like the credit amounts below, so a JSON integer such as 12 reads as 12.0.
     */
    @SerializedName("totalRedemptions")
    private double totalRedemptions;
    /**
     * Each of the three credit amounts comes from its own JSON key and stays 0.0 if that key is
     * missing; no sum or difference between them is computed here.
     */
    @SerializedName("paidAndNonBillableRedemptionsCreditAmount")
    private double paidAndNonBillableRedemptionsCreditAmount;
    @SerializedName("paidRedemptionsCreditAmount")
    private double paidRedemptionsCreditAmount;
    @SerializedName("redeemedRedemptionsCreditAmount")
    private double redeemedRedemptionsCreditAmount;
    /**
     * Each element becomes a Redemption, which nests its own AugeoNetworkDeal.
     */
    @SerializedName("redemptions")
    private List<Redemption> redemptions = null;
    @SerializedName("_links")
    private List<AugeoLink> links = null;
    @SerializedName("_resource")
    private String resource;
    @SerializedName("_page")
    private AugeoPage page;

    public List<AugeoCategory> getCategories() {
        return categories;
    }

    public List<AugeoLink> getLinks() {
        return links;
    }

    public AugeoPage getPage() {
        return page;
    }

    public double getPaidAndNonBillableRedemptionsCreditAmount() {
        return paidAndNonBillableRedemptionsCreditAmount;
    }

    public double getPaidRedemptionsCreditAmount() {
        return paidRedemptionsCreditAmount;
    }

    public double getRedeemedRedemptionsCreditAmount() {
        return redeemedRedemptionsCreditAmount;
    }

    public List<Redemption> getRedemptions() {
        return redemptions;
    }

    public String getResource() {
        return resource;
    }

    public double getTotalRedemptions() {
        return totalRedemptions;
    }

    public void setCategories(List<AugeoCategory> categories) {
        this.categories = categories;
    }

    public void setLinks(List<AugeoLink> links) {
        this.links = links;
    }

    public void setPage(AugeoPage page) {
        this.page = page;
    }

    public void setPaidAndNonBillableRedemptionsCreditAmount(double paidAndNonBillableRedemptionsCreditAmount) {
        this.paidAndNonBillableRedemptionsCreditAmount = paidAndNonBillableRedemptionsCreditAmount;
    }

    public void setPaidRedemptionsCreditAmount(double paidRedemptionsCreditAmount) {
        this.paidRedemptionsCreditAmount = paidRedemptionsCreditAmount;
    }

    public void setRedeemedRedemptionsCreditAmount(double redeemedRedemptionsCreditAmount) {
        this.redeemedRedemptionsCreditAmount = redeemedRedemptionsCreditAmount;
    }

    public void setRedemptions(List<Redemption> redemptions) {
        this.redemptions = redemptions;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setTotalRedemptions(double totalRedemptions) {
        this.totalRedemptions = totalRedemptions;
    }

    /**
     * Lists and nested objects print through their own toString: each Redemption prints in full
     * with its deal, while AugeoCategory entries show Object's default form; a null list prints as
     * categories=null.
     */
    @Override
    public String toString() {
        return "AugeoOfferRedemptionsResponse{" +
                "categories=" + categories +
                ", totalRedemptions=" + totalRedemptions +
                ", paidAndNonBillableRedemptionsCreditAmount=" + paidAndNonBillableRedemptionsCreditAmount +
                ", paidRedemptionsCreditAmount=" + paidRedemptionsCreditAmount +
                ", redeemedRedemptionsCreditAmount=" + redeemedRedemptionsCreditAmount +
                ", redemptions=" + redemptions +
                ", links=" + links +
                ", resource='" + resource + '\'' +
                ", page=" + page +
                '}';
    }
}
