/*
 * Result of adding or updating a customer bank account: a success flag, whether micro-deposit
 * opt-in is needed, and any validation messages. For parceling, the two flags are stored as ints
 * and the list is written as a string list, all in constructor order.
 */
package com.raldevan.mobile.api.models.phase2.bankaccountinfo.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AddUpdateCustomerBankAccountResponse(
        @SerializedName("UpdateSuccessful") val updateSuccessful: Boolean,
        @SerializedName("RequiresMicroDepositOptIn") val requiresMicroDepositOptIn: Boolean,
        @SerializedName("ValidationErrors") val validationErrors: List<String>
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each flag is stored as an int, 1 for true and 0 for false; the reader treats any
        // non-zero value as true.
        dest.writeInt((if (updateSuccessful) 1 else 0))
        dest.writeInt((if (requiresMicroDepositOptIn) 1 else 0))
        dest.writeStringList(validationErrors)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddUpdateCustomerBankAccountResponse> = object : Parcelable.Creator<AddUpdateCustomerBankAccountResponse> {
            override fun createFromParcel(source: Parcel): AddUpdateCustomerBankAccountResponse = AddUpdateCustomerBankAccountResponse(
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.createStringArrayList()!!
            )
            override fun newArray(size: Int): Array<AddUpdateCustomerBankAccountResponse?> = arrayOfNulls(size)
        }
    }
}
