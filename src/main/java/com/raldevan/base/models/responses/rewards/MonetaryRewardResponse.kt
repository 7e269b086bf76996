/*
 * Lets a monetary rewards summary travel in a Parcel by writing its fields in a fixed order and
 * reading them back in that same order. writeToParcel and Creator.createFromParcel must stay in
 * step: adding, removing or reordering a field in one but not the other shifts every later read
 * onto the wrong bytes.
 */
package com.raldevan.base.models.responses.rewards

import android.os.Parcel
import android.os.Parcelable

data class MonetaryRewardResponse(
    /* Amount accrued for monetary rewards. */
    val amountAccrued: Double?,
    /* Amount in last twelve months. */
    val amountLast12Months: Double?,
    /* Total available rewards balance. */
    val amountTotal: Double,
    /* Amount earned year-to-date for monetary rewards. */
    val amountYtd: Double,

    /* The credit account Id associated with this monetary rewards summary. */
    val creditAccountId: Long,

    /* DateTime rewards information was last updated. */
    val dateLastUpdated: String,
    /* Redemption option of the rewards. */
    val redemptionOption: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each nullable Double is written as an int flag, 0 for null and 1 for present, and the
        // value follows only when it is present.
        if (amountAccrued == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(amountAccrued)
        }
        if (amountLast12Months == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(amountLast12Months)
        }
        // The non-null fields follow with no flag.
        out.writeDouble(amountTotal)
        out.writeDouble(amountYtd)
        out.writeLong(creditAccountId)
        out.writeString(dateLastUpdated)
        out.writeString(redemptionOption)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MonetaryRewardResponse> = Creator()
    }

    class Creator : Parcelable.Creator<MonetaryRewardResponse> {
        override fun createFromParcel(parcel: Parcel): MonetaryRewardResponse =
            MonetaryRewardResponse(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readDouble()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readDouble()
                },
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!
            )

        /**
         * Returns an array of the given size with every entry null.
         */
        override fun newArray(size: Int) = arrayOfNulls<MonetaryRewardResponse?>(size)
    }
}
