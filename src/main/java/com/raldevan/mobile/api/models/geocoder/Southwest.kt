/*
 * Holds a latitude and longitude pair that Gson parses from "lat" and "lng", and parcels it as two
 * doubles.
 */
package com.raldevan.mobile.api.models.geocoder

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Southwest(
    @SerializedName("lat") val lat: Double,
    @SerializedName("lng") val lng: Double
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(this.lat)
        parcel.writeDouble(this.lng)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Southwest> {
            override fun createFromParcel(parcel: Parcel): Southwest {
                // Kotlin evaluates arguments left to right, so the first double read becomes lat,
                // which matches the write order.
                return Southwest(parcel.readDouble(), parcel.readDouble())
            }

            override fun newArray(size: Int): Array<Southwest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
