/*
 * Holds the verification state tied to one bank account id and card id. Gson reads it from JSON
 * and it passes between Android components as a Parcelable. The status field carries one of the
 * int codes declared at the top. The Parcel constructor reads fields in the same order
 * writeToParcel writes them, which differs from their declaration order.
 */
package com.raldevan.base.models.body.yodlee;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BankAccountVerificationStatus implements Parcelable {

    /**
     * Codes for the status field. Values 5 through 8 are not assigned here, and neither setStatus
     * nor the Parcel constructor rejects other values.
     */
    public static final int VERIFICATION_IN_PROGRESS = 0;
    public static final int VERIFICATION_LOCKED = 1;
    public static final int VERIFICATION_SUPPRESSED = 2;
    public static final int VERIFICATION_REQUIRES_MICRO_DEPOSIT = 3;
    public static final int VERIFICATION_YODLEE_FAIL = 4;
    public static final int VERIFICATION_NOT_AVAILABLE = 9;
    public static final int VERIFICATION_NOT_VALID = 10;


    /**
     * Rebuilds instances from a Parcel through the protected constructor, and sizes arrays for the
     * framework.
     */
    public static final Creator<BankAccountVerificationStatus> CREATOR = new Creator<BankAccountVerificationStatus>() {
        @Override
        public BankAccountVerificationStatus createFromParcel(Parcel in) {
            return new BankAccountVerificationStatus(in);
        }

        @Override
        public BankAccountVerificationStatus[] newArray(int size) {
            return new BankAccountVerificationStatus[size];
        }
    };


    @SerializedName(value = "BankAccountId")
    private long bankAccountId;


    @SerializedName(value = "CardId")
    private String cardId;


    @SerializedName(value = "CurrentCycle")
    private boolean currentCycle;

    @SerializedName(value = "ReadyToVerify")
    private boolean readyToVerify;


    @SerializedName(value = "Status")
    private int status;

    /**
     * This order (boolean, int, long, string, boolean) must match writeToParcel exactly; booleans
     * are stored as a byte where any nonzero value reads as true.
     */
    protected BankAccountVerificationStatus(Parcel in) {
        currentCycle = in.readByte() != 0;
        status = in.readInt();
        bankAccountId = in.readLong();
        cardId = in.readString();
        readyToVerify = in.readByte() != 0;
    }

    public BankAccountVerificationStatus() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getBankAccountId() {
        return bankAccountId;
    }

    public String getCardId() {
        return cardId;
    }

    /**
     * Returns the stored int as is, so a value outside the declared codes reaches the caller
     * unchanged.
     */
    @VerificationStatus
    public int getStatus() {
        return status;
    }

    public boolean isCurrentCycle() {
        return currentCycle;
    }

    public boolean isReadyToVerify() {
        return readyToVerify;
    }

    public void setBankAccountId(long bankAccountId) {
        this.bankAccountId = bankAccountId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCurrentCycle(boolean currentCycle) {
        this.currentCycle = currentCycle;
    }

    public void setReadyToVerify(boolean isReadyToVerify) {
        this.readyToVerify = isReadyToVerify;
    }

    public void setStatus(@VerificationStatus int status) {
        this.status = status;
    }

    /**
     * Prints only currentCycle, status and bankAccountId; cardId and readyToVerify are left out.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BankAccountVerificationStatus{");
        sb.append("currentCycle=").append(currentCycle);
        sb.append(", status=").append(status);
        sb.append(", bankAccountId=").append(bankAccountId);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (currentCycle ? 1 : 0));
        dest.writeInt(status);
        dest.writeLong(bankAccountId);
        dest.writeString(cardId);
        dest.writeByte((byte) (readyToVerify ? 1 : 0));
    }
}
