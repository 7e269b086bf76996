/*
 * Holds one geocoder result parsed by Gson from the keys named in SerializedName, and makes it
 * Parcelable so it can pass between Android components. writeToParcel writes the fields in a fixed
 * order and hands each nested object to its own writeToParcel. CREATOR.createFromParcel reads the
 * fields back in exactly that order through each nested type's CREATOR. Adding, removing or
 * reordering a field needs the same change on both sides, or every later read is misaligned.
 */
package com.raldevan.mobile.api.models.geocoder

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("address_components") val addressComponents: List<AddressComponent>,
    @SerializedName("formatted_address") val formattedAddress: String,
    @SerializedName("geometry") val geometry: Geometry,
    @SerializedName("place_id") val placeID: String,
    @SerializedName("plus_code") val plusCode: PlusCode,
    @SerializedName("types") val types: List<String>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The list length goes first so the reader knows how many AddressComponent records follow;
        // an empty list writes only 0.
        parcel.writeInt(this.addressComponents.size); this.addressComponents.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(this.formattedAddress)
        this.geometry.writeToParcel(parcel, flags)
        parcel.writeString(this.placeID)
        this.plusCode.writeToParcel(parcel, flags)
        parcel.writeStringList(this.types)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel): Result {
                val addressComponents = mutableListOf<AddressComponent>()
                // The range end is read once, before the first iteration, so the count is taken
                // from the parcel ahead of the components.
                for (x in 0 until parcel.readInt()) {
                    addressComponents.add(AddressComponent.CREATOR.createFromParcel(parcel))
                }
                // The non-null assertion throws if a null string comes back, because the
                // constructor's string fields are non-null.
                val formattedAddress = parcel.readString()!!
                val geometry = Geometry.CREATOR.createFromParcel(parcel)
                val placeID = parcel.readString()!!
                val plusCode = PlusCode.CREATOR.createFromParcel(parcel)
                val types = parcel.createStringArrayList()!!
                return Result(addressComponents, formattedAddress, geometry, placeID, plusCode, types)
            }

            override fun newArray(size: Int): Array<Result?> {
                return arrayOfNulls(size)
            }
        }
    }
}
