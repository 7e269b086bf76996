/*
 * Holds a list of Result entries and a status string as a Parcelable. writeToParcel writes the
 * list size, then each Result in turn, then the status. createFromParcel reads the count and calls
 * Result.CREATOR that many times before reading the status.
 */
package com.raldevan.mobile.api.models.geocoder

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class GoogleGeoCoderResponse(
    val results: List<Result>,
    val status: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(results.size)
            for (r in results) {
                r.writeToParcel(dest, flags)
            }
            writeString(status)

        }
    }

    companion object CREATOR : Parcelable.Creator<GoogleGeoCoderResponse> {

        override fun createFromParcel(source: Parcel): GoogleGeoCoderResponse = with(source) {
            val list: MutableList<Result> = ArrayList()
            // A count of zero yields an empty list, and the status is read straight after the
            // count.
            val size = readInt()
            for (i in 0 until size) {
                list.add(Result.CREATOR.createFromParcel(source))
            }
            GoogleGeoCoderResponse(
                list,
                readString()!!
            )
        }

        override fun newArray(size: Int): Array<GoogleGeoCoderResponse?> {
            return arrayOfNulls(size)
        }
    }
}
