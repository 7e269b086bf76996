/*
 * Holds JSON-mapped payment models: a debit fund record that Gson fills from keys such as
 * DebitFundId and that Android can pass between components as a Parcelable, and a request body
 * carrying a card id. The Parcel constructor reads the nine fields in the same order writeToParcel
 * writes them, and CREATOR connects the two for the platform.
 */
package com.raldevan.mobile.api.models.phase2.customerPayment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class CustomerPaymentModel {

    data class DebitFundModel(
        @SerializedName("DebitFundId") var debitFundId: Long,
        @SerializedName("SingleUse") var singleUse: Boolean,
        @SerializedName("IsExpired") var isExpired: Boolean,
        @SerializedName("FundAccountLast4") var fundAccount: String?,
        @SerializedName("NickName") var nickName: String?,
        @SerializedName("FundSubType") var fundSubType: String,
        @SerializedName("ExpirationDate") var expirationDate: Long,
        @SerializedName("CreatedDate") var createdDate: Long,
        @SerializedName("ModifiedDate") var modifiedDate: Long

    ) : Parcelable {
        /**
         * This order must match writeToParcel field for field, or every later value would shift. A
         * null account or nickname is written as null but read back as an empty string, so a round
         * trip does not give back an identical object.
         */
        constructor(parcel: Parcel?) : this(
            parcel?.readLong() ?: 0,
            parcel?.readByte() != 0.toByte(),
            parcel?.readByte() != 0.toByte(),
            parcel?.readString() ?: "",
            parcel?.readString() ?: "",
            parcel?.readString() ?: "",
            parcel?.readLong() ?: 0,
            parcel?.readLong() ?: 0,
            parcel?.readLong() ?: 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(debitFundId)
            // Booleans travel as one byte, 1 or 0, and the constructor turns them back into
            // booleans by comparing against zero.
            parcel.writeByte(if (singleUse) 1 else 0)
            parcel.writeByte(if (isExpired) 1 else 0)
            parcel.writeString(fundAccount)
            parcel.writeString(nickName)
            parcel.writeString(fundSubType)
            parcel.writeLong(expirationDate)
            parcel.writeLong(createdDate)
            parcel.writeLong(modifiedDate)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<DebitFundModel> {
            override fun createFromParcel(parcel: Parcel): DebitFundModel {
                return DebitFundModel(parcel)
            }

            override fun newArray(size: Int): Array<DebitFundModel?> {
                return arrayOfNulls(size)
            }
        }

    }

    data class AccountDebitFundRequest(
        @SerializedName("CardId") var cardId: String
    )
}
