/*
 * Carries a title, description, optional bold text, button label, button visibility int and action
 * code across a Parcel. The CREATOR companion delegates to a private creator that reads the fields
 * in the order writeToParcel writes them, so both must change together.
 */
package app.bankverification.model

import android.os.Parcel
import android.os.Parcelable

data class BottomSheetModel(
    val title: String,
    val description: String,
    val boldString: String?,
    val buttonText: String,
    val buttonVisibility: Int,
    val action: Int
) : Parcelable {

    private class BottomSheetModelCreator : Parcelable.Creator<BottomSheetModel> {
        override fun createFromParcel(parcel: Parcel): BottomSheetModel {
            // Only boldString may come back null. The other three strings use !! because their
            // non-null properties are always written as real strings, and both ints are stored
            // exactly as given.
            return BottomSheetModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<BottomSheetModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(boldString)
        parcel.writeString(buttonText)
        parcel.writeInt(buttonVisibility)
        parcel.writeInt(action)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BottomSheetModel> {
        override fun createFromParcel(parcel: Parcel): BottomSheetModel {
            val bottomSheetModelCreator = BottomSheetModelCreator()
            return bottomSheetModelCreator.createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<BottomSheetModel?> {
            return arrayOfNulls(size)
        }
    }
}
