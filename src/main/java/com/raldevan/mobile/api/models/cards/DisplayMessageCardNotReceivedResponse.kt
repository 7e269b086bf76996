/*
 * Wraps a single boolean result from the API so it can be passed between components as a
 * Parcelable.
 */
package com.raldevan.mobile.api.models.cards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DisplayMessageCardNotReceivedResponse(
    @SerializedName("Result") val result: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag is stored as an int, 1 for true and 0 for false. createFromParcel treats any
        // non-zero int as true.
        out.writeInt(if (result) 1 else 0)
    }

    class Creator : Parcelable.Creator<DisplayMessageCardNotReceivedResponse> {
        override fun createFromParcel(parcel: Parcel) =
            DisplayMessageCardNotReceivedResponse(
                parcel.readInt() != 0
            )

        override fun newArray(
            size: Int
        ) = arrayOfNulls<DisplayMessageCardNotReceivedResponse?>(size)
    }

    companion object {
        /**
         * Exposed as a static field so Android can find the creator when it reads the object back.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DisplayMessageCardNotReceivedResponse> = Creator()
    }
}
