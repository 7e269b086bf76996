/*
 * Holds the content of a confirmation screen, built step by step through a nested builder and
 * passed between components as a Parcelable. writeToParcel and createFromParcel must handle fields
 * in the same order: title, icon, description, button title, then the pop flag as a presence int
 * followed by its value. The builder always supplies a non-null pop flag, while the parcel format
 * still allows null.
 */
package app.models

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class ConfirmationModel(val title:String?,
                             val icon:Int,
                             val description:CharSequence?,
                             val buttonTitle:String?,
                             val shouldPopFragment:Boolean?) : Parcelable {

    /**
     * The Builder class for ConfirmationModel.
     */
    data class ConfirmationModelBuilder(private var title: String? =null,
                                   private var icon: Int =0,
                                   private var description: CharSequence?=null,
                                   private var buttonTitle: String? =null,
                                   private var shouldPopFragment: Boolean =false) {
        fun setTitle(title: String) = apply { this.title = title }
        fun setIcon(icon: Int) = apply { this.icon = icon }
        fun setDescription(description: CharSequence?) = apply { this.description = description }
        fun setButtonTitle(buttonTitle: String?) = apply { this.buttonTitle = buttonTitle }
        /**
         * The parameter name differs, but it sets shouldPopFragment.
         */
        fun setShouldPopFragment(isCrossIcon: Boolean) = apply { this.shouldPopFragment = isCrossIcon }
        /**
         * Passes the builder's non-null flag, so a built model never has a null shouldPopFragment.
         */
        fun build() = ConfirmationModel(title,
                icon,
                description,
                buttonTitle,
                shouldPopFragment)
    }

    /**
     * No file descriptors are written, so the flags are zero.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeInt(icon)
        // TextUtils writes the CharSequence with its spans, so styled text survives and is read
        // back by CHAR_SEQUENCE_CREATOR.
        TextUtils.writeToParcel(description, out, flags)
        out.writeString(buttonTitle)
        // A presence flag, followed by the value only when it is set
        if (shouldPopFragment == null) {
            // Null writes a single 0 and no value.
            out.writeInt(0)
        } else {
            // A set value writes two ints: 1 then 1 for true, or 1 then 0 for false.
            out.writeInt(1)
            out.writeInt(if (shouldPopFragment) 1 else 0)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's parcel code looks up by that
         * name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ConfirmationModel> = ConfirmationModelCreator()
    }

    class ConfirmationModelCreator : Parcelable.Creator<ConfirmationModel> {
        override fun createFromParcel(parcel: Parcel): ConfirmationModel {
            // Arguments are evaluated left to right, so the reads follow the write order; the last
            // argument reads the presence int and reads a second int only when it is not 0, giving
            // null, true or false.
            return ConfirmationModel(parcel.readString(),
                    parcel.readInt(),
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0)
        }

        /**
         * Returns an array of nulls for the caller to fill.
         */
        override fun newArray(size: Int): Array<ConfirmationModel?> {
            return kotlin.arrayOfNulls(size)
        }

    }

}
