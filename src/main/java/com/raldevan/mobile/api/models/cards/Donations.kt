/*
 * Carries a yearly donation total for one program code. Gson maps it from JSON, and it is passed
 * between components as a Parcelable.
 */
package com.raldevan.mobile.api.models.cards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Donations(
    @SerializedName("ProgramCode") val programCode: String,
    @SerializedName("YTDAmount") val ytdAmount: Double,
    @SerializedName("DonationYear") val donationYear: String,
    @SerializedName("MonthUpdated") val monthUpdated: String
) : Parcelable {

    override fun describeContents() = 0

    /**
     * This write order is the contract createFromParcel reads back: string, double, string,
     * string.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(programCode)
        out.writeDouble(ytdAmount)
        out.writeString(donationYear)
        out.writeString(monthUpdated)
    }

    class Creator : Parcelable.Creator<Donations> {
        /**
         * Each !! throws if the parcel holds a null string there, so all three string fields must
         * be non-null when written.
         */
        override fun createFromParcel(source: Parcel): Donations = Donations(
            source.readString()!!,
            source.readDouble(),
            source.readString()!!,
            source.readString()!!
        )

        override fun newArray(size: Int): Array<Donations?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Donations> = Creator()
    }
}
