/*
 * Holds a latitude and longitude pair from "lat" and "lng" keys, laid out like Location.
 * writeToParcel puts lat then lng as two doubles, and createFromParcel reads them back in that
 * order, so changing the order on either side swaps the coordinates.
 */
package com.raldevan.mobile.api.models.geocoder

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Northeast(
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lng")
    val lng: Double
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeDouble(lat)
            writeDouble(lng)
        }
    }

    companion object CREATOR : Parcelable.Creator<Northeast> {

        override fun createFromParcel(source: Parcel): Northeast = with(source) {
            Northeast(
                readDouble(),
                readDouble()

            )
        }

        override fun newArray(size: Int): Array<Northeast?> {
            return arrayOfNulls(size)
        }
    }
}
