/*
 * Carries the texts, optional icon resource id and screen type of an enrollment confirmation
 * screen, and flattens them into an Android Parcel and back. writeToParcel and createFromParcel
 * must handle the fields in the same order, or every later read gets the wrong value.
 */
package app.enrollment.model

import android.os.Parcel
import android.os.Parcelable

data class ConfirmationScreenModel(
    val title: String,
    val description: String,
    val subDescription: String,
    val icon: Int?,
    val buttonTitle: String,
    val screenType: EnrollmentScreenType
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(description)
        out.writeString(subDescription)
        // presence flag, followed by the value when present
        if (icon == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(icon)
        }
        out.writeString(buttonTitle)
        // The enum is stored by name, so valueOf throws if the name no longer matches a constant.
        out.writeString(screenType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfirmationScreenModel> {
        override fun createFromParcel(parcel: Parcel): ConfirmationScreenModel {
            // Each !! throws if the parcel holds a null string where a text field is expected.
            return ConfirmationScreenModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readString()!!,
                EnrollmentScreenType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ConfirmationScreenModel?> {
            return arrayOfNulls(size)
        }
    }
}
