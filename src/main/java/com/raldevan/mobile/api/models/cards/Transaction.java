/*
 * Represents one card transaction with its id, title, amount, card id, a count string and three
 * timestamps. Gson fills it from JSON, and Parcelable lets it pass between Android components.
 * writeToParcel and the Parcel constructor handle all eight fields in one shared order, which is
 * the entire parcel format.
 */
package com.raldevan.mobile.api.models.cards;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Transaction implements Parcelable {

    @SerializedName("TransactionId") private String transactionId;
    @SerializedName("Title") private String title;
    /**
     * Boxed, so a missing amount is null; getAmount unboxes it into a double and throws
     * NullPointerException when it is null.
     */
    @SerializedName("Amount") private Double amount;
    /**
     * The RecentTransactionCount value is kept as a String, so it is not parsed into a number
     * here.
     */
    @SerializedName("RecentTransactionCount") private String recentTransactions;
    @SerializedName("CardId") private String cardId;
    @SerializedName("PostedDate") private long postedDate;
    @SerializedName("AuthorizedDate") private long authorisedDate;
    @SerializedName("TransactionDate") private long transactionDate;

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    public double getAmount() {
        return amount;
    }

    public long getAuthorisedDate() {
        return authorisedDate;
    }

    public String getCardId() {
        return cardId;
    }

    public long getPostedDate() {
        return postedDate;
    }

    public String getRecentTransactions() {
        return recentTransactions;
    }

    public String getTitle() {
        return title;
    }

    public long getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Of the two setAmount overloads, a primitive argument such as setAmount(12.5) picks this one
     * and autoboxes it. A Double argument, including null, picks the overload at the end of the
     * class.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAuthorisedDate(long authorisedDate) {
        this.authorisedDate = authorisedDate;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setPostedDate(long postedDate) {
        this.postedDate = postedDate;
    }

    public void setRecentTransactions(String recentTransactions) {
        this.recentTransactions = recentTransactions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransactionDate(long transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * This public no-arg constructor lets Gson and callers build an empty instance; CREATOR uses
     * the protected Parcel constructor instead.
     */
    public Transaction() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionId);
        dest.writeString(title);
        // writeValue tags the value with its type, so a null amount survives the round trip;
        // readValue with Double's class loader returns a Double or null.
        dest.writeValue(amount);
        dest.writeString(recentTransactions);
        dest.writeString(cardId);
        dest.writeLong(postedDate);
        dest.writeLong(authorisedDate);
        dest.writeLong(transactionDate);
    }

    protected Transaction(Parcel in) {
        transactionId = in.readString();
        title = in.readString();
        amount = (Double) in.readValue(Double.class.getClassLoader());
        recentTransactions = in.readString();
        cardId = in.readString();
        postedDate = in.readLong();
        authorisedDate = in.readLong();
        transactionDate = in.readLong();
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
