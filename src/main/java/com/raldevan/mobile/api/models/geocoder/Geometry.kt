/*
 * Groups a Location, a location type string and a Viewport. writeToParcel has each child write its
 * own fields straight into the same parcel, with no marker before them. createFromParcel must
 * therefore read Location, then the string, then Viewport, in exactly that order.
 */
package com.raldevan.mobile.api.models.geocoder

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Geometry(
    @SerializedName("location")
    val location: Location,
    @SerializedName("location_type")
    val locationType: String,
    @SerializedName("viewport")
    val viewport: Viewport
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            location.writeToParcel(dest, flags)
            writeString(locationType)
            viewport.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Geometry> {

        /**
         * A null location type in the parcel makes !! throw NullPointerException.
         */
        override fun createFromParcel(source: Parcel): Geometry = with(source) {
            Geometry(
                Location.createFromParcel(this),
                readString()!!,
                Viewport.CREATOR.createFromParcel(this),
            )
        }

        override fun newArray(size: Int): Array<Geometry?> {
            return arrayOfNulls(size)
        }
    }
}
