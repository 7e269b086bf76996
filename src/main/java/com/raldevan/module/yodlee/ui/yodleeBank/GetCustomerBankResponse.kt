/*
 * Holds one customer bank account as Gson reads it, including a nested VerificationStatus, and
 * lets Android pass it between components as a Parcelable. writeToParcel writes the fields in
 * constructor order and hands the nested status to that status's own writeToParcel.
 * Creator.createFromParcel reads the fields back in the same order. The two sequences must stay
 * aligned field for field, or every later value is read from the wrong position.
 */
package com.raldevan.module.yodlee.ui.yodleeBank

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetCustomerBankResponse(
    @SerializedName("AccountNumber")
    val accountNumber: String,
    @SerializedName("AccountType")
    val accountType: String,
    @SerializedName("AccountTypeIndex")
    val accountTypeIndex: Int,
    @SerializedName("Bank")
    val bank: String,
    @SerializedName("BankAccountId")
    val bankAccountId: Long,
    @SerializedName("IsPrimary")
    val isPrimary: Boolean,
    @SerializedName("RoutingNumber")
    val routingNumber: String,
    @SerializedName("VerificationStatus")
    val verificationStatus: VerificationStatus,
    @SerializedName("Verified")
    val verified: Boolean,
    @SerializedName("ReadyToVerify")
    val readyToVerify: Boolean,
    @SerializedName("CreditAccountId")
    val CreditAccountId: Long
) : Parcelable {

    /**
     * Each Boolean is written as the int 1 or 0 because the reader treats any nonzero int as true.
     * A new field must go in at the matching position both here and in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountNumber)
        parcel.writeString(accountType)
        parcel.writeInt(accountTypeIndex)
        parcel.writeString(bank)
        parcel.writeLong(bankAccountId)
        parcel.writeInt(if (isPrimary) 1 else 0)
        parcel.writeString(routingNumber)
        // The status writes its four fields inline at this point, so the reader must call the
        // status's creator at the same position.
        verificationStatus.writeToParcel(parcel, flags)
        parcel.writeInt(if (verified) 1 else 0)
        parcel.writeInt(if (readyToVerify) 1 else 0)
        parcel.writeLong(CreditAccountId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GetCustomerBankResponse> {
        /**
         * Each readString result is forced non-null with !!, so a parcel that holds a null string
         * throws a NullPointerException here.
         */
        override fun createFromParcel(parcel: Parcel): GetCustomerBankResponse {
            return GetCustomerBankResponse(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                VerificationStatus.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readLong()
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<GetCustomerBankResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetCustomerBankResponse> = Creator()
    }
}
