/*
 * Carries a card ID and a passthrough string as the Gson JSON keys CardId and PassthruFromApp, and
 * can be written to and rebuilt from an Android Parcel.
 */
package com.raldevan.mobile.api.models.cards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EncryptProvisionDataRequest(
    @SerializedName("CardId")
    val cardId: String,

    @SerializedName("PassthruFromApp")
    val passthruFromApp: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order matters: createFromParcel reads the two strings back in this same sequence.
        parcel.writeString(cardId)
        parcel.writeString(passthruFromApp)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<EncryptProvisionDataRequest> {
        override fun createFromParcel(parcel: Parcel): EncryptProvisionDataRequest {
            // A null string in the parcel fails the !! check with a NullPointerException.
            return EncryptProvisionDataRequest(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EncryptProvisionDataRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EncryptProvisionDataRequest> = Creator()
    }
}
