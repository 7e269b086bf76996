/*
 * Holds an image resource id and five display strings for a status screen, each defaulting to zero
 * or an empty string, and makes them parcelable. writeToParcel and createFromParcel must agree on
 * field order: the int first, then toolbarTitle, previousScreenTitle, statusTitle, description and
 * buttonTitle.
 */
package statusscreen

import android.os.Parcel
import android.os.Parcelable

data class GenericStatusScreenModel(
    val imageRes: Int = 0,
    val toolbarTitle: String = "",
    val previousScreenTitle: String = "",
    val statusTitle: String = "",
    val description: String = "",
    val buttonTitle: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(imageRes)
        parcel.writeString(toolbarTitle)
        parcel.writeString(previousScreenTitle)
        parcel.writeString(statusTitle)
        parcel.writeString(description)
        parcel.writeString(buttonTitle)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GenericStatusScreenModel> {
        /**
         * The !! throws if a string reads back as null; values written by writeToParcel come from
         * non-null fields.
         */
        override fun createFromParcel(parcel: Parcel): GenericStatusScreenModel =
            GenericStatusScreenModel(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<GenericStatusScreenModel?> =
            arrayOfNulls(size)
    }
}
