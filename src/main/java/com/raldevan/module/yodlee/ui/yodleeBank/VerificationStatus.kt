/*
 * Holds a bank account's verification record, made up of account and customer IDs, an integer
 * status and a ready flag, for Gson and for Android parceling. writeToParcel and
 * Creator.createFromParcel handle the four fields in the same order. GetCustomerBankResponse calls
 * both of them directly to embed this record inline within its own parcel, so any change to this
 * field order shifts that parent's layout too.
 */
package com.raldevan.module.yodlee.ui.yodleeBank

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VerificationStatus(
    @SerializedName("BankAccountId")
    val bankAccountId: Long,
    @SerializedName("CustomerId")
    val customerId: Long,
    @SerializedName("Status")
    val status: Int,
    @SerializedName("ReadyToVerify")
    val readyToVerify: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(bankAccountId)
        parcel.writeLong(customerId)
        parcel.writeInt(status)
        // Stored as 1 or 0, and createFromParcel maps any nonzero int back to true.
        parcel.writeInt(if (readyToVerify) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<VerificationStatus> {
        override fun createFromParcel(parcel: Parcel): VerificationStatus {
            return VerificationStatus(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<VerificationStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VerificationStatus> = Creator()
    }
}
