/*
 * Holds one offer as Gson maps it from a JSON response, and passes it between Android components
 * as a Parcelable. The offer's kind arrives as the string offerCategory. Each call to getType()
 * turns that string into an ordinal through OfferUtils, and getOfferType() uses the ordinal to
 * index the Type enum. compareTo and hashCode use the recomputed ordinal, while toString and the
 * parcel use the stored type field, which only setOfferCategory and setType keep in step.
 * writeToParcel and the Parcel constructor must write and read the fields in the same order.
 */
package com.raldevan.mobile.api.models.offernew;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.raldevan.base.models.responses.aem.MultipleAccountInfo;
import com.raldevan.mobile.api.models.offer.ActionItem;
import com.raldevan.mobile.api.models.offer.CreditLineIncreaseDetails;
import com.raldevan.mobile.utils.OfferUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.logging.DebugLogger;

public class Offer implements Comparable<Offer>, Parcelable {
    /**
     * Log tag for the message written when compareTo catches an exception.
     */
    private static final String TAG = "Offer";
    /**
     * Starts null and stays null if the JSON has no ActionItems key. An offer rebuilt from a
     * parcel always gets a list here, possibly empty, because the Parcel constructor creates one
     * before filling it.
     */
    @Expose
    @SerializedName("ActionItems")
    private List<ActionItem> actionItems = null;
    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("ShortDescription")
    private String shortDescription;
    /**
     * Has no Gson annotations, so mapping a response leaves it at 0. It is set by setType,
     * setOfferCategory or the parcel, and getType() does not read it.
     */
    private int type;
    /**
     * Raw category string from the JSON key Type. getType() derives the ordinal from this value,
     * so it decides an offer's sort position.
     */
    @Expose
    @SerializedName("Type")
    private String offerCategory;
    @Expose
    @SerializedName("PropositionId")
    private String propositionId;
    @Expose
    @SerializedName("InteractionId")
    private String interactionId;
    /**
     * Boxed so a missing ValidFrom or ValidTo stays null. writeValue and readValue carry that null
     * through the parcel.
     */
    @Expose
    @SerializedName("ValidFrom")
    private Long validFrom;
    @Expose
    @SerializedName("ValidTo")
    private Long validTo;
    @Expose
    @SerializedName("CreditLineIncreaseDetails")
    private CreditLineIncreaseDetails creditLineIncreaseDetails;
    /**
     * Stored as a double, although setFee accepts an Integer.
     */
    @Expose
    @SerializedName("Fee")
    private double fee;
    @Expose
    @SerializedName("Term")
    private Integer term;
    /**
     * Primitive, so an offer without MultiAccountOfferID reads as 0. The getter and setter box and
     * unbox it.
     */
    @Expose
    @SerializedName("MultiAccountOfferID")
    private int multiAccountOfferID;

    @Expose
    @SerializedName("ProductGroupName")
    private String productGroupName;
    /**
     * cardType, cardNumber and cardId have no Gson annotations. They are filled through their
     * setters and kept in the parcel.
     */
    private String cardType;
    private String cardNumber;

    private String cardId;

    @Expose
    @SerializedName("MultipleAccountInfo")
    private MultipleAccountInfo multipleAccountInfo;

    public Offer() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Constant order matters: getOfferType() picks a constant by the position OfferUtils returns.
     * Inserting, removing or reordering constants changes which constant each ordinal maps to.
     */
    public enum Type {
        CREDITLINEINCREASE, AUTHORIZEDUSER, CREDITPROTECTION,
        MULTIPLEACCOUNTC1BMASTER,
        MULTIPLEACCOUNTAMORT, MULTIPLEACCOUNTC1BVISA, MULTIPLEACCOUNTNASCAR, MULTIPLEACCOUNTGRAD,MULTIPLEACCOUNTC1BWANDERPREM, MULTIPLEACCOUNTC1BWANDER,MULTIPLEACCOUNTC1BWWESUPERSTAR,MULTIPLEACCOUNTC1BWWECHAMPION,MULTIPLEACCOUNTC1BWWELEGEND,MULTIPLEACCOUNTC1BSIXFLAGS39,MULTIPLEACCOUNTC1BSIXFLAGS0,MultipleAccountC1BBESTFRIENDS39,MultipleAccountC1BBESTFRIENDS0,MultipleAccountC1BE3Visa0,MultipleAccountC1BE3Visa39, PREMIUMCARD, STANDARDCARD, VISADISCOUNTS, VISACHECKOUT, CREDITSCORETOCUSTOMER, ESIGN, BALANCETRANSFERAPR, BALANCETRANSFERDURATION, BALANCETRANSFERSCORE, MAKEPAYMENT, UPDATEADDRESSINFO, UPDATECONTACTINFO, UPDATEBANKACCOUNT, UPDATEINCOME, MICRODEPOSITVALIDATION, ADVERTISEMENT, ACCOUNTREINSTATEMENT, OTHERS
        , MULTIPLEACCOUNTC1BAMEX, MULTIPLEACCOUNTAMEX95, DEFAULTOFFER;
    }

    public List<ActionItem> getActionItems() {
        return actionItems;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public CreditLineIncreaseDetails getCreditLineIncreaseDetails() {
        return creditLineIncreaseDetails;
    }

    public double getFee() {
        return fee;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public Integer getMultiAccountOfferID() {
        return multiAccountOfferID;
    }

    public MultipleAccountInfo getMultipleAccountInfo() {
        return multipleAccountInfo;
    }

    public String getOfferCategory() {
        return offerCategory;
    }

    /**
     * Indexes the enum by getType(). An ordinal below 0, or at or past Type.values().length,
     * throws ArrayIndexOutOfBoundsException. Type.values() builds a new array on every call.
     */
    public Type getOfferType() {
        return Type.values()[getType()];
    }

    public String getProductGroupName() {
        return productGroupName;
    }

    public String getPropositionId() {
        return propositionId;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public Integer getTerm() {
        return term;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Recomputed from offerCategory on each call instead of returning the stored type field. It
     * follows the latest category even after setType was called with a different number.
     */
    public int getType() {
        return OfferUtils.getOfferTypeOrdinal(getOfferCategory());
    }

    public Long getValidFrom() {
        return validFrom;
    }

    public Long getValidTo() {
        return validTo;
    }

    /**
     * Inherits Object identity: two separate offers with identical fields are not equal, and only
     * the same instance matches.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Combines the listed getters, with the type taken from getType(). Fee, term,
        // multiAccountOfferID, productGroupName and the raw offerCategory string are left out.
        return Objects.hash(getActionItems(), getTitle(), getShortDescription(), getType(), getPropositionId(), getInteractionId(), getValidFrom(), getValidTo(), getCreditLineIncreaseDetails(), getCardType(), getCardNumber(), getCardId(), getMultipleAccountInfo());
    }

    public void setActionItems(List<ActionItem> actionItems) {
        this.actionItems = actionItems;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCreditLineIncreaseDetails(CreditLineIncreaseDetails creditLineIncreaseDetails) {
        this.creditLineIncreaseDetails = creditLineIncreaseDetails;
    }

    /**
     * The Integer is unboxed and widened to double, so passing null throws NullPointerException.
     */
    public void setFee(Integer fee) {
        this.fee = fee;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    /**
     * Unboxed into the int field, so null throws NullPointerException.
     */
    public void setMultiAccountOfferID(Integer multiAccountOfferID) {
        this.multiAccountOfferID = multiAccountOfferID;
    }

    /**
     * This sets the category and the stored type together, so the field holds the same type
     * that getType() returns.
     */
    public void setOfferCategory(String type) {
        this.offerCategory = type;
        setType(OfferUtils.getOfferTypeOrdinal(type));
    }

    public void setProductGroupName(String productGroupName) {
        this.productGroupName = productGroupName;
    }

    public void setPropositionId(String propositionId) {
        this.propositionId = propositionId;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setTerm(Integer term) {
        this.term = term;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Writes only the stored field. getType() and compareTo keep using offerCategory, so a number
     * set here shows up only in toString and in the parcel.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setValidFrom(Long validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(Long validTo) {
        this.validTo = validTo;
    }

    @Override
    public String toString() {
        return "Offer{" +
                "actionItems=" + actionItems +
                ", title='" + title + '\'' +
                ", shortDescription='" + shortDescription + '\'' +
                ", type=" + type +
                ", offerCategory='" + offerCategory + '\'' +
                ", propositionId='" + propositionId + '\'' +
                ", interactionId='" + interactionId + '\'' +
                ", validFrom=" + validFrom +
                ", validTo=" + validTo +
                ", creditLineIncreaseDetails=" + creditLineIncreaseDetails +
                ", fee=" + fee +
                ", term=" + term +
                ", multiAccountOfferID=" + multiAccountOfferID +
                ", productGroupName='" + productGroupName + '\'' +
                ", cardType='" + cardType + '\'' +
                ", cardNumber='" + cardNumber + '\'' +
                ", cardId='" + cardId + '\'' +
                ", multipleAccountInfo='" + multipleAccountInfo + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the parcel layout. The Parcel constructor reads in exactly this
        // sequence, so any field added, removed or moved must change both places together.
        dest.writeList(actionItems);
        dest.writeString(title);
        dest.writeString(shortDescription);
        dest.writeInt(type);
        dest.writeString(offerCategory);
        dest.writeString(propositionId);
        dest.writeString(interactionId);
        // writeValue tags each value with its type, which lets the nullable Long and Integer
        // fields round-trip as null.
        dest.writeValue(validFrom);
        dest.writeValue(validTo);
        dest.writeParcelable(creditLineIncreaseDetails, flags);
        dest.writeDouble(fee);
        dest.writeValue(this.term);
        dest.writeValue(this.multiAccountOfferID);
        dest.writeString(productGroupName);
        dest.writeString(cardType);
        dest.writeString(cardNumber);
        dest.writeString(cardId);
        dest.writeParcelable(multipleAccountInfo, flags);
    }


    /**
     * This orders by type ordinal, lower first, as this offer's recomputed type minus the other's
     * recomputed type. For example, 2 and 5 give -3. Any exception is logged and the pair counts
     * as equal (0).
     */
    @Override
    public int compareTo(@NonNull Offer other) {
        int compareValue = 0;

        try {
            int compareTypeNo = other.getType();
            compareValue = this.getType() - compareTypeNo;

        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }

        return compareValue;
    }

    protected Offer(Parcel in) {
        // readList adds to the list it is given rather than returning one, so an empty list must
        // exist first.
        this.actionItems = new ArrayList<>();
        in.readList(this.actionItems, ActionItem.class.getClassLoader());
        this.title = in.readString();
        this.shortDescription = in.readString();
        // Restores the stored type as it was written; it is not recomputed from the category read
        // on the next line.
        this.type = in.readInt();
        this.offerCategory = in.readString();
        this.propositionId = in.readString();
        this.interactionId = in.readString();
        this.validFrom = (Long) in.readValue(Long.class.getClassLoader());
        this.validTo = (Long) in.readValue(Long.class.getClassLoader());
        this.creditLineIncreaseDetails = in.readParcelable(CreditLineIncreaseDetails.class.getClassLoader());
        this.fee = in.readDouble();
        this.term = (Integer) in.readValue(Integer.class.getClassLoader());
        // The Integer from readValue is unboxed into the int field. writeToParcel always writes a
        // boxed int here, so the value read back is not null.
        this.multiAccountOfferID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.productGroupName = in.readString();
        this.cardType = in.readString();
        this.cardNumber = in.readString();
        this.cardId = in.readString();
        this.multipleAccountInfo = in.readParcelable(MultipleAccountInfo.class.getClassLoader());
    }

    /**
     * Required by Parcelable: Android looks up this static field to rebuild offers from a parcel
     * and to size Offer arrays.
     */
    public static final Parcelable.Creator<Offer> CREATOR = new Parcelable.Creator<Offer>() {
        @Override
        public Offer createFromParcel(Parcel source) {
            return new Offer(source);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };
}
