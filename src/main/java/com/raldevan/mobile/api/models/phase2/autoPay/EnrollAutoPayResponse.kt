/*
 * Gson-mapped enrollment result that is also Parcelable, so it can travel in a Bundle or Intent.
 * writeToParcel and createFromParcel must keep the same field order: the two booleans as ints,
 * then the message, then the error list.
 */
package com.raldevan.mobile.api.models.phase2.autoPay

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EnrollAutoPayResponse(
    @SerializedName("IsSuccessful")
    var isSuccessful: Boolean,
    @SerializedName("IsNextBillProcessedByAutopay")
    var isNextBillProcessedByAutopay: Boolean,
    @SerializedName("Message")
    val message: String,
    @SerializedName("ValidationErrors")
    var validationErrors: List<String>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isSuccessful) 1 else 0)
        parcel.writeInt(if (isNextBillProcessedByAutopay) 1 else 0)
        parcel.writeString(message)
        parcel.writeStringList(validationErrors)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EnrollAutoPayResponse> {
        override fun createFromParcel(parcel: Parcel): EnrollAutoPayResponse {
            // Reads fields in write order; nonzero ints become true, and a null error list written
            // by writeStringList comes back null.
            return EnrollAutoPayResponse(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<EnrollAutoPayResponse?> {
            return arrayOfNulls(size)
        }
    }
}
