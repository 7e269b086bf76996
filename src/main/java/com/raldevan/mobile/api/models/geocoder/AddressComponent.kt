/*
 * Models one address part with its long name, short name and list of type tags, read by Gson from
 * snake_case keys. Writing to and reading from a parcel go in the same order: two strings, then
 * the string list.
 */
package com.raldevan.mobile.api.models.geocoder

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AddressComponent(
    @SerializedName("long_name")
    val longName: String,
    @SerializedName("short_name")
    val shortName: String,
    @SerializedName("types")
    val types: List<String>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(longName)
            writeString(shortName)
            writeStringList(types)
        }
    }

    companion object CREATOR : Parcelable.Creator<AddressComponent> {

        /**
         * Each !! throws NullPointerException if the parcel holds null at that spot, so all three
         * values must be non-null when written.
         */
        override fun createFromParcel(source: Parcel): AddressComponent = with(source) {
            AddressComponent(
                readString()!!,
                readString()!!,
                createStringArrayList()!!

            )
        }

        override fun newArray(size: Int): Array<AddressComponent?> {
            return arrayOfNulls(size)
        }
    }
}
