/*
 * Wraps an optional CardActivationStatus together with a result string, and parcels both. In the
 * Parcel layout, an int marker (0 for absent, 1 for present) comes first. If the marker is 1, the
 * nested status's three strings follow, and the result string comes last.
 */
package com.raldevan.mobile.api.models.userprofile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CardActivationStatusModel(
        @SerializedName("CardActivationStatus")
        val cardActivationStatus: CardActivationStatus?,

        @SerializedName("CardActivationResult")
        val cardActivationResult: String) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CardActivationStatusModel> = Creator()
        @JvmField
        val ACTIVATION_STATUS_NO_CARD_TO_ACTIVATE = "NoCardToActivate"
        @JvmField
        val ACTIVATION_STATUS_FAILED = "CardActivationFailed"
        @JvmField
        val ACTIVATION_STATUS_SUCCESSFUL = "Successful"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The marker tells the reader whether nested fields follow, because a null object cannot
        // be written directly.
        if (cardActivationStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The nested object writes its own strings inline into this same Parcel, so the reader
            // must delegate to CardActivationStatus.CREATOR at the same point.
            cardActivationStatus.writeToParcel(out, flags)
        }
        out.writeString(cardActivationResult)
    }

    class Creator : Parcelable.Creator<CardActivationStatusModel> {
        override fun createFromParcel(parcel: Parcel): CardActivationStatusModel {
            // Kotlin evaluates arguments left to right, so the marker and any nested status are
            // read before the result string. For example, with marker 0 the next read is the
            // result string.
            return CardActivationStatusModel(if (parcel.readInt() == 0) null else CardActivationStatus.CREATOR.createFromParcel(parcel), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CardActivationStatusModel?> {
            return arrayOfNulls(size)
        }

    }
}
