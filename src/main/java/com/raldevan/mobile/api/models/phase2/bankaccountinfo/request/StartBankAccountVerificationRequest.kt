/*
 * Request that pairs a bank account id and a card id with the full account details, serialised by
 * Gson and parcelable. The nested BankAccountInformation is written inline with its own
 * writeToParcel rather than as a tagged Parcelable, so the reader must call its CREATOR directly
 * at the same position.
 */
package com.raldevan.mobile.api.models.phase2.bankaccountinfo.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StartBankAccountVerificationRequest(
        @SerializedName("BankAccountId") val bankAccountId: Long,
        @SerializedName("CardId") val cardId: String,
        @SerializedName("BankAccountInformation") val bankAccountInformation: BankAccountInformation
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(bankAccountId)
        dest.writeString(cardId)
        // An inline write stores no class name or null marker, so this field must be non-null and
        // its type fixed.
        bankAccountInformation.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StartBankAccountVerificationRequest> = object : Parcelable.Creator<StartBankAccountVerificationRequest> {
            // Reads the long, then the card id, then the nested fields, mirroring the write order
            // above.
            override fun createFromParcel(source: Parcel): StartBankAccountVerificationRequest = StartBankAccountVerificationRequest(
                    source.readLong(),
                    source.readString()!!,
                    BankAccountInformation.CREATOR.createFromParcel(source)
            )
            override fun newArray(size: Int): Array<StartBankAccountVerificationRequest?> = arrayOfNulls(size)
        }
    }
}
