/*
 * Bounds an area by its northeast and southwest corners. Parcelling writes each corner through its
 * own writeToParcel, northeast first, and reading restores them in that same order through their
 * CREATORs.
 */
package com.raldevan.mobile.api.models.geocoder

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Viewport(
    @SerializedName("northeast") val northeast: Northeast,
    @SerializedName("southwest") val southwest: Southwest
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        this.northeast.writeToParcel(parcel, flags)
        this.southwest.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Viewport> {
            override fun createFromParcel(parcel: Parcel): Viewport {
                // The arguments are evaluated in order, so Northeast reads the first values
                // written; swapping the two lines would misread both corners.
                return Viewport(
                    Northeast.CREATOR.createFromParcel(parcel),
                    Southwest.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Viewport?> {
                return arrayOfNulls(size)
            }
        }
    }
}
