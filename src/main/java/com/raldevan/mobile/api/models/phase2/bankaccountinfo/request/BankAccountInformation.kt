/*
 * Holds a bank account's routing number, account number, numeric account type and bank name, with
 * Gson mapping each field to a capitalised JSON key. For Android Parcel transfer, writeToParcel
 * writes the fields in a fixed order and CREATOR reads them back in that same order, so the two
 * must change together.
 */
package com.raldevan.mobile.api.models.phase2.bankaccountinfo.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BankAccountInformation(
        @SerializedName("RoutingNumber") val routingNumber: String,
        @SerializedName("AccountNumber") val accountNumber: String,
        @SerializedName("AccountType") val accountType: Int,
        @SerializedName("BankName") val bankName: String
) : Parcelable {
    /**
     * Sets the parcel layout: string, string, int, string; the reader in CREATOR relies on exactly
     * this sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(routingNumber)
        out.writeString(accountNumber)
        out.writeInt(accountType)
        out.writeString(bankName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BankAccountInformation> = object : Parcelable.Creator<BankAccountInformation> {
            override fun createFromParcel(`in`: Parcel): BankAccountInformation {
                // Each !! throws a NullPointerException if a string slot was read back as null,
                // since the constructor accepts only non-null strings.
                return BankAccountInformation(`in`.readString()!!, `in`.readString()!!,
                        `in`.readInt(), `in`.readString()!!)
            }

            override fun newArray(size: Int): Array<BankAccountInformation?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
