/*
 * Holds a compound code and a global code, read by Gson from snake_case keys. The parcel layout is
 * two strings, compound code first, and createFromParcel reads them back in that order.
 */
package com.raldevan.mobile.api.models.geocoder

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PlusCode(
    @SerializedName("compound_code")
    val compoundCode: String,
    @SerializedName("global_code")
    val globalCode: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(compoundCode)
            writeString(globalCode)
        }
    }

    companion object CREATOR : Parcelable.Creator<PlusCode> {

        /**
         * If either string comes back null, !! throws NullPointerException.
         */
        override fun createFromParcel(source: Parcel): PlusCode = with(source) {
            PlusCode(
                readString()!!,
                readString()!!

            )
        }

        override fun newArray(size: Int): Array<PlusCode?> {
            return arrayOfNulls(size)
        }
    }
}
