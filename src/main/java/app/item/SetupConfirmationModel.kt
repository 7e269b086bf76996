/*
 * Holds a title and a description that can travel through a Parcel. writeToParcel writes title
 * then description, and the Parcel constructor reads them back in that same order.
 */
package app.item

import android.os.Parcel
import android.os.Parcelable

data class SetupConfirmationModel(var title: String = "", var description: String = "") :
    Parcelable {
    // A missing string is read back as the text "null".
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object is itself the CREATOR field that Android's Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<SetupConfirmationModel?> {
        override fun createFromParcel(parcel: Parcel): SetupConfirmationModel? {
            return SetupConfirmationModel(parcel)
        }

        override fun newArray(size: Int): Array<SetupConfirmationModel?> {
            return arrayOfNulls(size)
        }
    }
}
