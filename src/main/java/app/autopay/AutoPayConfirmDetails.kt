/*
 * Packs an auto-pay confirmation's four strings into a Parcel so it can travel between Android
 * components. writeToParcel and CREATOR must keep the same field order.
 */
package app.autopay

import android.os.Parcel
import android.os.Parcelable

data class AutoPayConfirmDetails(
    val payFrom: String,
    val payTo: String,
    val paymentAmount: String,
    val payOn: String
):Parcelable
{
    companion object CREATOR : Parcelable.Creator<AutoPayConfirmDetails> {
        override fun createFromParcel(parcel: Parcel): AutoPayConfirmDetails {
            // Reads the fields in the order writeToParcel wrote them; each !! throws if a read
            // returns null.
            return AutoPayConfirmDetails(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AutoPayConfirmDetails?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(payFrom)
            writeString(payTo)
            writeString(paymentAmount)
            writeString(payOn)
        }
    }
}
