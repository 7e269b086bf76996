/*
 * Holds a latitude and longitude pair read by Gson from "lat" and "lng" keys. The parcel layout is
 * two doubles, lat then lng, read back in that order. Geometry depends on this by calling
 * createFromParcel partway through its own parcel.
 */
package com.raldevan.mobile.api.models.geocoder

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Location(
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

    companion object CREATOR : Parcelable.Creator<Location> {

        override fun createFromParcel(source: Parcel): Location = with(source) {
            Location(
                readDouble(),
                readDouble()

            )
        }

        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }
}
