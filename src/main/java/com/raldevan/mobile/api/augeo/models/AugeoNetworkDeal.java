package com.raldevan.mobile.api.augeo.models;

import hn.c_2;

import java.util.List;

/**
 * Deal details that both offers and redemptions carry. All amounts are primitive doubles that read
 * 0.0 when not set, so a missing amount looks the same as a zero one. Rounding for display is left
 * to the caller.
 */
public class AugeoNetworkDeal {
    @c_2("amount")
    private double amount;
    @c_2("headline")
    private String headline;
    @c_2("description")
    private String description;
    @c_2("fullPrewardDetails")
    private String fullPrewardDetails;
    @c_2("merchantName")
    private String merchantName;
    @c_2("merchantWebsite")
    private String merchantWebsite;
    @c_2("merchantCategory")
    private AugeoCategory merchantCategory;
    @c_2("merchantLogoSmall")
    private String merchantLogoSmall;
    @c_2("merchantLogoLarge")
    private String merchantLogoLarge;
    /**
     * The tag is declared Object, so callers must check its runtime type before casting.
     */
    @c_2("tag")
    private Object tag;
    @c_2("targetingTags")
    private List<String> targetingTags = null;
    @c_2("awardUsageType")
    private String awardUsageType;
    /**
     * The start date is kept as an unparsed string, and callers parse it themselves.
     */
    @c_2("startDate")
    private String startDate;
    @c_2("networkDealNumber")
    private long networkDealNumber;
    @c_2("activationType")
    private String activationType;
    /**
     * The activated and unactivated amounts are separate fields. Nothing here ties them to amount,
     * so do not assume they add up to it.
     */
    @c_2("activatedAmount")
    private double activatedAmount;
    @c_2("unactivatedAmount")
    private double unactivatedAmount;
    @c_2("awardAmountType")
    private String awardAmountType;

    public double getActivatedAmount() {
        return activatedAmount;
    }

    public String getActivationType() {
        return activationType;
    }

    public double getAmount() {
        return amount;
    }

    public String getAwardAmountType() {
        return awardAmountType;
    }

    public String getAwardUsageType() {
        return awardUsageType;
    }

    public String getDescription() {
        return description;
    }

    public String getFullPrewardDetails() {
        return fullPrewardDetails;
    }

    public String getHeadline() {
        return headline;
    }

    public AugeoCategory getMerchantCategory() {
        return merchantCategory;
    }

    public String getMerchantLogoLarge() {
        return merchantLogoLarge;
    }

    public String getMerchantLogoSmall() {
        return merchantLogoSmall;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantWebsite() {
        return merchantWebsite;
    }

    public long getNetworkDealNumber() {
        return networkDealNumber;
    }

    public String getStartDate() {
        return startDate;
    }

    public Object getTag() {
        return tag;
    }

    public double getUnactivatedAmount() {
        return unactivatedAmount;
    }

    public void setActivatedAmount(double activatedAmount) {
        this.activatedAmount = activatedAmount;
    }

    public void setActivationType(String activationType) {
        this.activationType = activationType;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAwardAmountType(String awardAmountType) {
        this.awardAmountType = awardAmountType;
    }

    public void setAwardUsageType(String awardUsageType) {
        this.awardUsageType = awardUsageType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFullPrewardDetails(String fullPrewardDetails) {
        this.fullPrewardDetails = fullPrewardDetails;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setMerchantCategory(AugeoCategory merchantCategory) {
        this.merchantCategory = merchantCategory;
    }

    public void setMerchantLogoLarge(String merchantLogoLarge) {
        this.merchantLogoLarge = merchantLogoLarge;
    }

    public void setMerchantLogoSmall(String merchantLogoSmall) {
        this.merchantLogoSmall = merchantLogoSmall;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantWebsite(String merchantWebsite) {
        this.merchantWebsite = merchantWebsite;
    }

    public void setNetworkDealNumber(long networkDealNumber) {
        this.networkDealNumber = networkDealNumber;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setUnactivatedAmount(double unactivatedAmount) {
        this.unactivatedAmount = unactivatedAmount;
    }

    /**
     * This prints only the fields listed. The deal number, activation fields and award amount type
     * do not appear. merchantCategory prints through Object's toString, because AugeoCategory does
     * not override it.
     */
    @Override
    public String toString() {
        return "AugeoNetworkDeal{" +
                "amount=" + amount +
                ", headline='" + headline + '\'' +
                ", description='" + description + '\'' +
                ", fullPrewardDetails='" + fullPrewardDetails + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", merchantWebsite='" + merchantWebsite + '\'' +
                ", merchantCategory=" + merchantCategory +
                ", merchantLogoSmall='" + merchantLogoSmall + '\'' +
                ", merchantLogoLarge='" + merchantLogoLarge + '\'' +
                ", tag=" + tag +
                ", targetingTags=" + targetingTags +
                ", awardUsageType='" + awardUsageType + '\'' +
                ", startDate='" + startDate + '\'' +
                '}';
    }
}
