/*
 * Gson-parsed reply saying whether a card is secured, with a nullable savings account number; it
 * can also travel between Android components in a Parcel.
 */
package com.raldevan.mobile.api.models.cards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetSavingsAccountInfoResponse(
    @SerializedName("IsSecuredCard")
    val isSecureCard: Boolean,

    @SerializedName("SavingsAccountNumber")
    val savingsAccountNumber: String?
) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Parcel stores the flag as an int, so true is written as 1 and false as 0.
        parcel.writeInt(if (isSecureCard) 1 else 0)
        parcel.writeString(savingsAccountNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GetSavingsAccountInfoResponse> {
        override fun createFromParcel(parcel: Parcel): GetSavingsAccountInfoResponse {
            // Read order matches writeToParcel; any nonzero int reads back as true, and a null
            // number string stays null.
            return GetSavingsAccountInfoResponse(parcel.readInt() != 0, parcel.readString())
        }

        override fun newArray(size: Int): Array<GetSavingsAccountInfoResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetSavingsAccountInfoResponse> = Creator()
    }
}
