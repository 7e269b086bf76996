/*
 * Holds display settings for a confirmation screen: a title and a description, each with text,
 * color and size, plus a title image and an optional nested activation status model. The builder
 * starts every field at an empty string, zero or null, and lets callers set fields in any order
 * through chained setters. build then copies the current values into an immutable model.
 * writeToParcel and the creator's createFromParcel must walk the fields in exactly the same order,
 * with a 0 or 1 presence flag in front of every nullable number and the nested model.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class SetUpAccountConfirmationModel(val title: String?,
                                         val titleTextColor: Int?,
                                         val titleTextSize: Int?,
                                         val titleImageResource: Int?,
                                         val titleDesc: String?,
                                         val titleDescTextColor: Int?,
                                         val titleDescTextSize: Int?,
                                         val cardActivationStatusModel: ActivationStatusModel?): Parcelable {
    /**
     * As a data class, two builders with equal field values compare equal. Its toString is
     * overridden below so that the output is prefixed with Builder.
     */
    data class SetUpAccountConfirmationModelBuilder (
        private var title: String? = "",
        private var titleTextColor: Int? = 0,
        private var titleTextSize: Int? = 0,
        private var titleImageResource: Int? = 0,
        private var titleDesc: String? = "",
        private var titleDescTextColor: Int? = 0,
        private var titleDescTextSize: Int? = 0,
        private var cardActivationStatusModel: ActivationStatusModel? = null
    ) {
        /**
         * Each call returns a new model from the builder's current values, so one builder can
         * produce several models. The nested status model is passed by reference, not copied.
         */
        fun build() = SetUpAccountConfirmationModel(
            title = title,
            titleTextColor = titleTextColor,
            titleTextSize = titleTextSize,
            titleImageResource = titleImageResource,
            titleDesc = titleDesc,
            titleDescTextColor = titleDescTextColor,
            titleDescTextSize = titleDescTextSize,
            cardActivationStatusModel = cardActivationStatusModel
        )

        /**
         * A null here makes writeToParcel emit only a 0 flag for the nested model, and
         * createFromParcel restores it as null.
         */
        fun setCardActivationStatusModel(cardActivationStatusModel: ActivationStatusModel?) = apply { this.cardActivationStatusModel = cardActivationStatusModel }
        fun setTitleDesc(titleDesc: String?) = apply { this.titleDesc = titleDesc }
        fun setTitleDescTextColor(titleDescTextColor: Int?) = apply { this.titleDescTextColor = titleDescTextColor }
        fun setTitleDescTextSize(titleDescTextSize: Int?) = apply { this.titleDescTextSize = titleDescTextSize }
        fun setTitleImageResource(titleImageResource: Int?) = apply { this.titleImageResource = titleImageResource }

        /**
         * Sets the {@code Title} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param title the {@code Title} to set
         * @return a reference to this Builder */
        fun setTitle(title: String?) = apply { this.title = title }

        /**
         * Sets the {@code TitleTextColor} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param titleTextColor the {@code TitleTextColor} to set
         * @return a reference to this Builder
         */
        fun setTitleTextColor(titleTextColor: Int?) = apply { this.titleTextColor = titleTextColor }

        /**
         * Sets the {@code TitleTextSize} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param titleTextSize the {@code TitleTextSize} to set
         * @return a reference to this Builder
         */
        fun setTitleTextSize(titleTextSize: Int?) = apply { this.titleTextSize = titleTextSize }

        override fun toString(): String =
            "Builder(title=$title, titleTextColor=$titleTextColor, titleTextSize=$titleTextSize, titleImageResource=$titleImageResource, titleDesc=$titleDesc, titleDescTextColor=$titleDescTextColor, titleDescTextSize=$titleDescTextSize, cardActivationStatusModel=$cardActivationStatusModel)"
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        // Example: a null titleTextColor writes the single int 0, while a value of 5 writes 1 then
        // 5. The reader therefore takes the flag first and reads a second int only when the flag
        // is nonzero.
        if (titleTextColor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(titleTextColor)
        }
        if (titleTextSize == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(titleTextSize)
        }
        if (titleImageResource == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(titleImageResource)
        }
        // Strings need no presence flag because writeString records null itself.
        out.writeString(titleDesc)
        if (titleDescTextColor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(titleDescTextColor)
        }
        if (titleDescTextSize == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(titleDescTextSize)
        }
        if (cardActivationStatusModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The nested model writes its own flagged fields inline after the 1 flag, so its
            // writer and reader order must also stay in step with this one.
            cardActivationStatusModel.writeToParcel(out,flags)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SetUpAccountConfirmationModel> = SetUpAccountConfirmationModelCreator()
    }

    class SetUpAccountConfirmationModelCreator : Parcelable.Creator<SetUpAccountConfirmationModel> {
        override fun createFromParcel(parcel: Parcel): SetUpAccountConfirmationModel {
            // Constructor arguments are evaluated left to right, so each flag read is followed
            // immediately by its value read. The sequence mirrors writeToParcel field by field.
            return SetUpAccountConfirmationModel(
                parcel.readString(),
                if(parcel.readInt()==0)null else parcel.readInt(),
                if(parcel.readInt()==0)null else parcel.readInt(),
                if(parcel.readInt()==0)null else parcel.readInt(),
                parcel.readString(),
                if(parcel.readInt()==0)null else parcel.readInt(),
                if(parcel.readInt()==0)null else parcel.readInt(),
                if(parcel.readInt()==0)null else ActivationStatusModel.CREATOR.createFromParcel(parcel)
            )

        }

        override fun newArray(size: Int): Array<SetUpAccountConfirmationModel?> {
            return arrayOfNulls(size)
        }
    }
}
