/*
 * Maps a card activation record from JSON with Gson and lets it pass between Android components as
 * a Parcelable. writeToParcel writes the three strings in field order, and Creator reads them back
 * in that same order.
 */
package com.raldevan.mobile.api.models.userprofile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CardActivationStatus(
        @SerializedName("CardType") val cardType: String,
        @SerializedName("IsActivated") val isActivated: String,
        @SerializedName("Last4CardNumber") val last4CardNumber: String) : Parcelable {
    /**
     * The order of these writes must match the reads in Creator.createFromParcel; swapping two
     * lines would silently exchange field values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(cardType)
        out.writeString(isActivated)
        out.writeString(last4CardNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CardActivationStatus> {
        override fun createFromParcel(parcel: Parcel): CardActivationStatus {
            // The !! throws if any string was written as null.
            return CardActivationStatus(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CardActivationStatus?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardActivationStatus> = Creator()
    }
}
