/*
 * Maps one deal JSON object, as nested in offers and redemptions, onto fields through Gson:
 * amounts as doubles, the start date as raw text and the merchant's category as a nested
 * AugeoCategory. The accessors only read and replace fields, and toString builds a debug string
 * from part of them.
 */
package com.raldevan.mobile.api.augeo.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AugeoNetworkDeal {
    /**
     * Absent amount keys leave these doubles at 0.0, which reads the same as an explicit 0 from
     * the JSON.
     */
    @SerializedName("amount")
    private double amount;
    @SerializedName("headline")
    private String headline;
    @SerializedName("description")
    private String description;
    /**
     * The JSON key is spelled "fullPrewardDetails"; the annotation, not the field name, decides
     * the match, so renaming the field is harmless but editing the string breaks the mapping.
     */
    @SerializedName("fullPrewardDetails")
    private String fullPrewardDetails;
    @SerializedName("merchantName")
    private String merchantName;
    @SerializedName("merchantWebsite")
    private String merchantWebsite;
    /**
     * Parsed as an AugeoCategory, so its message goes through that class's decoding getter.
     */
    @SerializedName("merchantCategory")
    private AugeoCategory merchantCategory;
    @SerializedName("merchantLogoSmall")
    private String merchantLogoSmall;
    @SerializedName("merchantLogoLarge")
    private String merchantLogoLarge;
    /**
     * Typed Object, so Gson builds whatever the JSON holds: a String, a Double for any number, a
     * map for an object, a list for an array, or null.
     */
    @SerializedName("tag")
    private Object tag;
    /**
     * Left null when the key is absent; it has no accessor here and shows up only in toString.
     */
    @SerializedName("targetingTags")
    private List<String> targetingTags = null;
    @SerializedName("awardUsageType")
    private String awardUsageType;
    /**
     * Kept as the text from the JSON; no date parsing happens here.
     */
    @SerializedName("startDate")
    private String startDate;
    /**
     * A long, so a JSON number with a fractional part, such as 12.5, fails deserialization instead
     * of being truncated.
     */
    @SerializedName("networkDealNumber")
    private long networkDealNumber;
    @SerializedName("activationType")
    private String activationType;
    @SerializedName("activatedAmount")
    private double activatedAmount;
    @SerializedName("unactivatedAmount")
    private double unactivatedAmount;
    @SerializedName("awardAmountType")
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
     * Covers the fields from amount through startDate; networkDealNumber, activationType, the
     * activated and unactivated amounts and awardAmountType are not printed. Null strings appear
     * inside quotes, so a missing headline prints as headline='null', and merchantCategory prints
     * in Object's default form because AugeoCategory does not override toString.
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
