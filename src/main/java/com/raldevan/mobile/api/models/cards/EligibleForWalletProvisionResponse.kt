/*
 * Carries an eligibility flag, a Long value and an optional token reference, all mapped from JSON
 * by Gson. These fields are parceled in a fixed order that the Creator reads back.
 */
package com.raldevan.mobile.api.models.cards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EligibleForWalletProvisionResponse(
    @SerializedName("IsEligible") val isEligible: Boolean,
    @SerializedName("WalletProvisionLastAvailableDate") val walletProvisionLastAvailableDate: Long,
    @SerializedName("TokenReferenceId") val tokenReferenceId: String?
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The order int, long, string must match createFromParcel. writeString accepts the nullable
     * token, and readString returns null for it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isEligible) 1 else 0)
        out.writeLong(walletProvisionLastAvailableDate)
        out.writeString(tokenReferenceId)
    }

    class Creator : Parcelable.Creator<EligibleForWalletProvisionResponse> {
        /**
         * This reader uses no !! because tokenReferenceId is nullable, unlike the string reads in
         * the other models. Any non-zero int reads back as eligible.
         */
        override fun createFromParcel(parcel: Parcel) =
            EligibleForWalletProvisionResponse(
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readString()
            )

        override fun newArray(size: Int) =
            arrayOfNulls<EligibleForWalletProvisionResponse?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EligibleForWalletProvisionResponse> = Creator()
    }
}
