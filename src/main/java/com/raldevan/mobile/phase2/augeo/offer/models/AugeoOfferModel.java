/*
 * Describes one offer or reward record: merchant details, reward text, logo addresses, boost
 * amounts and status, transaction data and a list of store addresses. It serves as a list row of
 * type 1 and moves between Android components as a Parcelable, where writeToParcel and the Parcel
 * constructor handle 21 fields in one shared order. Equality and hashing both come from
 * getObjectString, a text built from a subset of the fields, so equal objects share a hash.
 */
package com.raldevan.mobile.phase2.augeo.offer.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.List;

import common.result.ListItem;

public class AugeoOfferModel extends ListItem implements Parcelable {
    private String merchantName;
    private String headline;
    private String awardUsageType;
    private String merchantLogoSmallUrl;
    private String merchantLogoLargeUrl;
    private String fullRewardDetails;
    private String userAddress;
    private int offerStatusResource;
    private List<AugeoStoreAddress> storeLocationsAddress;
    private String categoryName;
    private String merchantWebsite;
    private String partnerCode;
    private long cardHolderId;
    private long networkDealNumber;
    private int boostableStatus;
    /**
     * activatedAmount and unactivatedAmount are plain doubles with no rounding; both take part in
     * equality, so any difference in value makes two offers unequal.
     */
    private double activatedAmount;
    private double unactivatedAmount;
    private String boostItemTitle;
    private String transactionDateTime;
    private String creditAmount;
    private String status;
    private boolean isToShowDistance;
    private boolean isNew;

    public int getBoostableStatus() {
        return boostableStatus;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public double getActivatedAmount() {
        return activatedAmount;
    }

    public void setActivatedAmount(double activatedAmount) {
        this.activatedAmount = activatedAmount;
    }

    public double getUnactivatedAmount() {
        return unactivatedAmount;
    }

    public void setUnactivatedAmount(double unactivatedAmount) {
        this.unactivatedAmount = unactivatedAmount;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public long getCardHolderId() {
        return cardHolderId;
    }

    public void setCardHolderId(long cardHolderId) {
        this.cardHolderId = cardHolderId;
    }

    public long getNetworkDealNumber() {
        return networkDealNumber;
    }

    public void setNetworkDealNumber(long networkDealNumber) {
        this.networkDealNumber = networkDealNumber;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getBoostItemTitle() {
        return boostItemTitle;
    }

    public void setBoostItemTitle(String boostItemTitle) {
        this.boostItemTitle = boostItemTitle;
    }

    /**
     * awardAmountType is parceled but left out of both toString and getObjectString, so two offers
     * differing only here compare equal.
     */
    private String awardAmountType;
    /**
     * Set by callers and shown by toString; it is separate from getItemType, which always returns
     * 1.
     */
    private int type;

    /**
     * Explicit false, which is also the default; parceling does not carry it, so a restored model
     * starts with it false.
     */
    private boolean animateBoostedItem = false;

    /**
     * Leaves every field at its Java default, with storeLocationsAddress null until set; callers
     * fill the model through setters.
     */
    public AugeoOfferModel() {
    }

    public void setBoostableStatus(int boostableStatus) {
        this.boostableStatus = boostableStatus;
    }

    public boolean isAnimateBoostedItem() {
        return animateBoostedItem;
    }

    public void setAnimateBoostedItem(boolean animateBoostedItem) {
        this.animateBoostedItem = animateBoostedItem;
    }

    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(String creditAmount) {
        this.creditAmount = creditAmount;
    }

    public String getAwardAmountType() {
        return awardAmountType;
    }

    public void setAwardAmountType(String awardAmountType) {
        this.awardAmountType = awardAmountType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getAwardUsageType() {
        return awardUsageType;
    }

    public void setAwardUsageType(String awardUsageType) {
        this.awardUsageType = awardUsageType;
    }

    public String getMerchantLogoSmallUrl() {
        return merchantLogoSmallUrl;
    }

    public void setMerchantLogoSmallUrl(String merchantLogoSmallUrl) {
        this.merchantLogoSmallUrl = merchantLogoSmallUrl;
    }

    public String getMerchantLogoLargeUrl() {
        return merchantLogoLargeUrl;
    }

    public void setMerchantLogoLargeUrl(String merchantLogoLargeUrl) {
        this.merchantLogoLargeUrl = merchantLogoLargeUrl;
    }

    public String getFullRewardDetails() {
        return fullRewardDetails;
    }

    public void setFullRewardDetails(String fullRewardDetails) {
        this.fullRewardDetails = fullRewardDetails;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public int getOfferStatusResource() {
        return offerStatusResource;
    }

    public void setOfferStatusResource(int offerStatusResource) {
        this.offerStatusResource = offerStatusResource;
    }

    /**
     * Returns the stored list itself, which is null until a list is set or restored from a Parcel.
     */
    public List<AugeoStoreAddress> getStoreLocationsAddress() {
        return storeLocationsAddress;
    }

    /**
     * Keeps the given reference, so later edits to the caller's list show in this model.
     */
    public void setStoreLocationsAddress(List<AugeoStoreAddress> storeLocationsAddress) {
        this.storeLocationsAddress = storeLocationsAddress;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getMerchantWebsite() {
        return merchantWebsite;
    }

    public void setMerchantWebsite(String merchantWebsite) {
        this.merchantWebsite = merchantWebsite;
    }

    /**
     * Text for logging; it is built apart from getObjectString, which drives equality, so changing
     * this output has no effect on equals or hashCode.
     */
    @Override
    public String toString() {
        return "AugeoOfferModel{" +
                "merchantName='" + merchantName + '\'' +
                ", headline='" + headline + '\'' +
                ", awardUsageType='" + awardUsageType + '\'' +
                ", merchantLogoSmallUrl='" + merchantLogoSmallUrl + '\'' +
                ", merchantLogoLargeUrl='" + merchantLogoLargeUrl + '\'' +
                ", fullRewardDetails='" + fullRewardDetails + '\'' +
                ", userAddress='" + userAddress + '\'' +
                ", offerStatusResource=" + offerStatusResource +
                ", storeLocationsAddress=" + storeLocationsAddress +
                ", categoryName='" + categoryName + '\'' +
                ", merchantWebsite='" + merchantWebsite + '\'' +
                ", isNew=" + isNew +
                ", transactionDateTime='" + transactionDateTime + '\'' +
                ", creditAmount=" + creditAmount +
                ", status='" + status + '\'' +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fixed tag 1 for rows of this kind; NoLocationModel uses 3.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Writes 21 fields in the order the Parcel constructor reads them; an added field must go in
     * both places at the same position. status, type, isNew, isToShowDistance and
     * animateBoostedItem are not written, so a copy rebuilt from the Parcel has them as null, 0 or
     * false. The store list goes through writeTypedList, which calls
     * AugeoStoreAddress.writeToParcel for each entry.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.merchantName);
        dest.writeString(this.headline);
        dest.writeString(this.awardUsageType);
        dest.writeString(this.merchantLogoSmallUrl);
        dest.writeString(this.merchantLogoLargeUrl);
        dest.writeString(this.fullRewardDetails);
        dest.writeString(this.userAddress);
        dest.writeInt(this.offerStatusResource);
        dest.writeTypedList(this.storeLocationsAddress);
        dest.writeString(this.categoryName);
        dest.writeString(this.merchantWebsite);
        dest.writeString(this.partnerCode);
        dest.writeLong(this.cardHolderId);
        dest.writeLong(this.networkDealNumber);
        dest.writeInt(this.boostableStatus);
        dest.writeDouble(this.activatedAmount);
        dest.writeDouble(this.unactivatedAmount);
        dest.writeString(this.boostItemTitle);
        dest.writeString(this.transactionDateTime);
        dest.writeString(this.creditAmount);
        dest.writeString(this.awardAmountType);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; one mismatch shifts
     * every later value, for example a long read where a string was written.
     */
    protected AugeoOfferModel(Parcel in) {
        this.merchantName = in.readString();
        this.headline = in.readString();
        this.awardUsageType = in.readString();
        this.merchantLogoSmallUrl = in.readString();
        this.merchantLogoLargeUrl = in.readString();
        this.fullRewardDetails = in.readString();
        this.userAddress = in.readString();
        this.offerStatusResource = in.readInt();
        // Rebuilds each store address with AugeoStoreAddress.CREATOR; a list written as null comes
        // back null.
        this.storeLocationsAddress = in.createTypedArrayList(AugeoStoreAddress.CREATOR);
        this.categoryName = in.readString();
        this.merchantWebsite = in.readString();
        this.partnerCode = in.readString();
        this.cardHolderId = in.readLong();
        this.networkDealNumber = in.readLong();
        this.boostableStatus = in.readInt();
        this.activatedAmount = in.readDouble();
        this.unactivatedAmount = in.readDouble();
        this.boostItemTitle = in.readString();
        this.transactionDateTime = in.readString();
        this.creditAmount = in.readString();
        this.awardAmountType = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild this class from a Parcel or Bundle.
     */
    public static final Parcelable.Creator<AugeoOfferModel> CREATOR = new Parcelable.Creator<AugeoOfferModel>() {
        @Override
        public AugeoOfferModel createFromParcel(Parcel source) {
            return new AugeoOfferModel(source);
        }

        @Override
        public AugeoOfferModel[] newArray(int size) {
            return new AugeoOfferModel[size];
        }
    };

    public boolean isToShowDistance() {
        return isToShowDistance;
    }

    public void setToShowDistance(boolean toShowDistance) {
        isToShowDistance = toShowDistance;
    }

    /**
     * Two offers are equal when their getObjectString texts match; a null or non-AugeoOfferModel
     * argument gives false. Fields outside that text do not count: two models identical except for
     * boostableStatus 0 and 1 produce the same text and compare equal, as do ones differing only
     * in partnerCode, boostItemTitle, storeLocationsAddress, status or type.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof AugeoOfferModel)) return false;

        AugeoOfferModel offerModel = (AugeoOfferModel) obj;
        return getObjectString().equals(offerModel.getObjectString());
    }

    /**
     * Hashes the same text equals compares. Because the fields are mutable, changing an included
     * field after adding the object to a HashSet or as a HashMap key changes its hash.
     */
    @Override
    public int hashCode() {
        return getObjectString().hashCode();
    }

    /**
     * Builds the comparison text from 16 fields: the merchant, reward and logo strings,
     * offerStatusResource, category, website, transaction time, credit amount, both amounts,
     * cardHolderId and networkDealNumber.
     */
    private String getObjectString() {
        return "AugeoOfferModel{" +
                "merchantName='" + merchantName + '\'' +
                ", headline='" + headline + '\'' +
                ", awardUsageType='" + awardUsageType + '\'' +
                ", merchantLogoSmallUrl='" + merchantLogoSmallUrl + '\'' +
                ", merchantLogoLargeUrl='" + merchantLogoLargeUrl + '\'' +
                ", fullRewardDetails='" + fullRewardDetails + '\'' +
                ", userAddress='" + userAddress + '\'' +
                ", offerStatusResource=" + offerStatusResource +
                ", categoryName='" + categoryName + '\'' +
                ", merchantWebsite='" + merchantWebsite + '\'' +
                ", transactionDateTime='" + transactionDateTime + '\'' +
                ", creditAmount=" + creditAmount +
                "', activatedAmount" + activatedAmount +
                "', unactivatedAmount" + unactivatedAmount +
                "', cardHolderId" + cardHolderId +
                "', networkDealNumber" + networkDealNumber +
                "'}";
    }
}
