/*
 * Groups a checking and a savings Account with a verification status and an update flag, as Gson
 * maps them from a JSON response. It is Parcelable: it writes each nested object with
 * writeParcelable and reads it back with readParcelable in the same order. That relies on Account
 * and BankAccountVerificationStatus being Parcelable themselves.
 */
package com.raldevan.mobile.api.models.others;

import android.os.Parcel;
import android.os.Parcelable;

import com.raldevan.base.models.body.yodlee.BankAccountVerificationStatus;

import com.google.gson.annotations.SerializedName;

public class BankAccount implements Parcelable {
    /**
     * Either account can be missing from the JSON and then stays null. writeParcelable and
     * readParcelable keep a null as null.
     */
    @SerializedName("CheckingAccount")
    private Account checkin;

    @SerializedName("SavingsAccount")
    private Account savings;

    @SerializedName("VerificationStatus")
    private BankAccountVerificationStatus bankAccountVerificationStatus;

    /**
     * Primitive, so a missing CanUpdate key reads as false.
     */
    @SerializedName("CanUpdate")
    private boolean canUpdate;

    public boolean canUpdate() {
        return canUpdate;
    }

    public BankAccountVerificationStatus getBankAccountVerificationStatus() {
        return bankAccountVerificationStatus;
    }

    public Account getCheckin() {
        return checkin;
    }

    public Account getSavings() {
        return savings;
    }

    public void setBankAccountVerificationStatus(BankAccountVerificationStatus bankAccountVerificationStatus) {
        this.bankAccountVerificationStatus = bankAccountVerificationStatus;
    }

    public void setCanUpdate(boolean canUpdate) {
        this.canUpdate = canUpdate;
    }

    public void setCheckin(Account checkin) {
        this.checkin = checkin;
    }

    public void setSavings(Account savings) {
        this.savings = savings;
    }

    @Override
    public String toString() {
        return "BankAccount{" +
            "checkin=" + checkin +
            ", savings=" + savings +
            ", bankAccountVerificationStatus=" + bankAccountVerificationStatus +
            ", canUpdate=" + canUpdate +
            '}';
    }

    public BankAccount() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence must match the Parcel constructor: checking, savings, status, then the flag
        // as one byte.
        dest.writeParcelable(this.checkin, flags);
        dest.writeParcelable(this.savings, flags);
        dest.writeParcelable(this.bankAccountVerificationStatus, flags);
        dest.writeByte(this.canUpdate ? (byte) 1 : (byte) 0);
    }

    protected BankAccount(Parcel in) {
        // Each nested read passes the class loader of the expected type, so the parcel can find
        // that type's CREATOR.
        this.checkin = in.readParcelable(Account.class.getClassLoader());
        this.savings = in.readParcelable(Account.class.getClassLoader());
        this.bankAccountVerificationStatus = in.readParcelable(BankAccountVerificationStatus.class.getClassLoader());
        this.canUpdate = in.readByte() != 0;
    }

    public static final Creator<BankAccount> CREATOR = new Creator<BankAccount>() {
        @Override
        public BankAccount createFromParcel(Parcel source) {
            return new BankAccount(source);
        }

        @Override
        public BankAccount[] newArray(int size) {
            return new BankAccount[size];
        }
    };
}
