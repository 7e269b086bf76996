/*
 * Holds an autopay setup that Gson fills by the annotated JSON keys, and turns its amount type
 * into display text. It also travels between Android components as a Parcelable, so writeToParcel
 * and Creator must handle the four fields in the same order.
 */
package com.raldevan.mobile.api.models.cards

import android.os.Parcel
import android.os.Parcelable
import com.raldevan.mobile.utils.formatCurrency
import com.google.gson.annotations.SerializedName

data class AutoPayConfigResponse(
    @SerializedName("PayFromBankAccountId") val payFromBankAccountId: Long,
    @SerializedName("PayToCardId") val payToCardId: String,
    @SerializedName("PaymentAmountType") val paymentAmountType: String,
    @SerializedName("ChosenAmount") val chosenAmount: Double
) : Parcelable {

    /**
     * Only LastStatement and OtherAmount are matched, and only OtherAmount uses chosenAmount. Any
     * other value, including an unknown or misspelled type, shows as the minimum payment.
     */
    fun getPaymentAmountString() = when (paymentAmountType) {
        "LastStatement" -> "Last Statement Balance"
        "OtherAmount" -> chosenAmount.formatCurrency()
        else -> "Minimum Payment"
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(payFromBankAccountId)
        out.writeString(payToCardId)
        out.writeString(paymentAmountType)
        out.writeDouble(chosenAmount)
    }

    class Creator : Parcelable.Creator<AutoPayConfigResponse> {
        /**
         * Reads in the same order the fields are written: long, string, string, double. Each !!
         * throws if that string slot holds null.
         */
        override fun createFromParcel(parcel: Parcel) =
            AutoPayConfigResponse(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble()
            )

        override fun newArray(size: Int) = arrayOfNulls<AutoPayConfigResponse?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AutoPayConfigResponse> = Creator()
    }
}
