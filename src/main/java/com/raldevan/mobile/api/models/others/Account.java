/*
 * Holds one bank account as Gson maps it from JSON keys such as BankAccountId and RoutingNumber,
 * and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the nine fields in one fixed order, and the boolean travels as a single byte.
 */
package com.raldevan.mobile.api.models.others;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Account implements Parcelable {
    @SerializedName("BankAccountId")
    private String accountId;

    @SerializedName("AccountType")
    private String accountType;

    @SerializedName("AccountNumber")
    private String accountNumber;

    @SerializedName("BankId")
    private String bankId;

    @SerializedName("Bank")
    private String bank;

    /**
     * Kept as the raw JSON string rather than a boolean; nothing in this class parses it.
     */
    @SerializedName("IsDefault")
    private String isDefault;

    /**
     * Primitive, so a response without AccountTypeIndex leaves it at 0.
     */
    @SerializedName("AccountTypeIndex")
    private int accountTypeIndex;

    @SerializedName("RoutingNumber")
    private String routingNumber;

    /**
     * Maps the JSON key Verified and is parcelled as a byte: 1 for true, 0 for false.
     */
    @SerializedName("Verified")
    private boolean isVerified;

    public Account() {
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public int getAccountTypeIndex() {
        return accountTypeIndex;
    }

    public String getBank() {
        return bank;
    }

    public String getBankId() {
        return bankId;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAccountTypeIndex(int accountTypeIndex) {
        this.accountTypeIndex = accountTypeIndex;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    @Override
    public String toString() {
        return "Account{" +
            "accountId='" + accountId + '\'' +
            ", accountType='" + accountType + '\'' +
            ", accountNumber='" + accountNumber + '\'' +
            ", bankId='" + bankId + '\'' +
            ", bank='" + bank + '\'' +
            ", isDefault='" + isDefault + '\'' +
            ", accountTypeIndex=" + accountTypeIndex +
            ", routingNumber='" + routingNumber + '\'' +
            ", isVerified=" + isVerified +
            '}';
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A change to the order in
     * one method must be made in the other, or values land in the wrong fields.
     */
    protected Account(Parcel in) {
        accountId = in.readString();
        accountType = in.readString();
        accountNumber = in.readString();
        bankId = in.readString();
        bank = in.readString();
        isDefault = in.readString();
        accountTypeIndex = in.readInt();
        routingNumber = in.readString();
        // Any nonzero byte reads as true, matching the 1 written for a verified account.
        isVerified = in.readByte() != 0;
    }

    /**
     * Android uses this static CREATOR to rebuild accounts from a parcel, including when
     * BankAccount reads its nested checking and savings accounts.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
        dest.writeString(accountType);
        dest.writeString(accountNumber);
        dest.writeString(bankId);
        dest.writeString(bank);
        dest.writeString(isDefault);
        dest.writeInt(accountTypeIndex);
        dest.writeString(routingNumber);
        dest.writeByte((byte) (isVerified ? 1 : 0));
    }
}
