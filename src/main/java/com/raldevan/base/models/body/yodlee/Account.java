/*
 * Holds one bank account, mapped from JSON by Gson through the capitalised key on each field, and
 * carries it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must keep the same field order, because Parcel values carry no names. The nested
 * BankAccountVerificationStatus travels in the same Parcel through its own CREATOR. Getters and
 * setters copy fields with no checks.
 */
package com.raldevan.base.models.body.yodlee;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Account implements Parcelable {
    /**
     * Lets the Parcelable framework rebuild Account objects and arrays; createFromParcel delegates
     * to the protected Parcel constructor.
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

    @Expose
    @SerializedName(value = "BankAccountId")
    private long bankAccountId;

    @Expose
    @SerializedName(value = "AccountNumber")
    private String accountNumber;

    @Expose
    @SerializedName(value = "AccountType")
    private String accountType;

    @Expose
    @SerializedName(value = "AccountTypeIndex")
    private int accountTypeIndex;

    @Expose
    @SerializedName(value = "Bank")
    private String bank;

    @Expose
    @SerializedName(value = "IsPrimary")
    private boolean isPrimary;

    @Expose
    @SerializedName(value = "RoutingNumber")
    private String routingNumber;

    @Expose
    @SerializedName(value = "Verified")
    private boolean verified;

    @Expose
    @SerializedName(value = "VerificationStatus")
    private BankAccountVerificationStatus verificationStatus;

    @Expose
    @SerializedName(value = "CanUpdate")
    private boolean canUpdate;

    /**
     * Reads in exactly the order writeToParcel writes: long, string, string, int, string, byte,
     * string, byte, parcelable, byte. Adding or moving a field on one side without the other
     * shifts every later read.
     */
    protected Account(Parcel in) {
        bankAccountId = in.readLong();
        accountNumber = in.readString();
        accountType = in.readString();
        accountTypeIndex = in.readInt();
        bank = in.readString();
        // Booleans travel as a single byte, so any nonzero value reads back as true.
        isPrimary = in.readByte() != 0;
        routingNumber = in.readString();
        verified = in.readByte() != 0;
        // The class loader lets the Parcel find the CREATOR of BankAccountVerificationStatus; a
        // null status written by writeParcelable reads back as null.
        verificationStatus = in.readParcelable(BankAccountVerificationStatus.class.getClassLoader());
        canUpdate = in.readByte() != 0;
    }

    /**
     * Used by Gson and by callers that fill fields through setters; every field starts at its Java
     * default, so verificationStatus is null.
     */
    public Account() {

    }

    public boolean canUpdate() {
        return canUpdate;
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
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

    public long getBankAccountId() {
        return bankAccountId;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public BankAccountVerificationStatus getVerificationStatus() {
        return verificationStatus;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public boolean isVerified() {
        return verified;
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

    public void setBankAccountId(long bankAccountId) {
        this.bankAccountId = bankAccountId;
    }

    public void setCanUpdate(boolean canUpdate) {
        this.canUpdate = canUpdate;
    }

    public void setPrimary(boolean primary) {
        isPrimary = primary;
    }

    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }

    public void setVerificationStatus(BankAccountVerificationStatus verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * verificationStatus is appended through its own toString, or as the text null when unset.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Account{");
        sb.append("bankAccountId=").append(bankAccountId);
        sb.append(", accountNumber='").append(accountNumber).append('\'');
        sb.append(", accountType='").append(accountType).append('\'');
        sb.append(", accountTypeIndex=").append(accountTypeIndex);
        sb.append(", bank='").append(bank).append('\'');
        sb.append(", isPrimary=").append(isPrimary);
        sb.append(", routingNumber='").append(routingNumber).append('\'');
        sb.append(", verified=").append(verified);
        sb.append(", verificationStatus=").append(verificationStatus);
        sb.append(", canUpdate=").append(canUpdate);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bankAccountId);
        dest.writeString(accountNumber);
        dest.writeString(accountType);
        dest.writeInt(accountTypeIndex);
        dest.writeString(bank);
        dest.writeByte((byte) (isPrimary ? 1 : 0));
        dest.writeString(routingNumber);
        dest.writeByte((byte) (verified ? 1 : 0));
        // flags are passed through so the nested status is written under the same flags as this
        // object.
        dest.writeParcelable(verificationStatus, flags);
        dest.writeByte((byte) (canUpdate ? 1 : 0));
    }
}
