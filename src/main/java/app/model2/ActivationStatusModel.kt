package app.model2

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable is written by hand, so createFromParcel must read every field in exactly the order
 * writeToParcel writes it.
 */
data class ActivationStatusModel(val secondaryDesc: String?,
                                 val secondaryDescTextColor: Int?,
                                 val secondaryDescItemVisibility: Int?,
                                 val secondaryImageResource: Int?,
                                 val cardActivationStatus: Boolean?,
                                 val secondaryItemBackground: Int?): Parcelable {
    /**
     * Defaults are empty string and 0, not null, so a built model has non-null fields unless a
     * setter is passed null.
     */
    data class ActivationStatusModelBuilder(
        private var secondaryDesc: String? = "",
        private var secondaryDescTextColor: Int? = 0,
        private var secondaryDescItemVisibility: Int? = 0,
        private var secondaryImageResource: Int? = 0,
        private var cardActivationStatus: Boolean = false,
        private var secondaryItemBackground: Int? = 0
    ) {
        fun build() = ActivationStatusModel(
            secondaryDesc = secondaryDesc,
            secondaryDescTextColor = secondaryDescTextColor,
            secondaryDescItemVisibility = secondaryDescItemVisibility,
            secondaryImageResource = secondaryImageResource,
            cardActivationStatus = cardActivationStatus,
            secondaryItemBackground = secondaryItemBackground
        )

        /**
         * A null argument is stored as false.
         */
        fun setCardActivationStatus(cardActivationStatus: Boolean?) = apply { this.cardActivationStatus = cardActivationStatus == true }
        fun setSecondaryItemBackground(secondaryItemBackground: Int?) = apply { this.secondaryItemBackground = secondaryItemBackground }

        /**
         * Sets the {@code secondaryDesc} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param secondaryDesc the {@code secondaryDesc} to set
         * @return a reference to this Builder */
        fun setSecondaryDesc(secondaryDesc: String?) = apply { this.secondaryDesc = secondaryDesc }
        fun setSecondaryDescItemVisibility(secondaryDescItemVisibility: Int?) = apply { this.secondaryDescItemVisibility = secondaryDescItemVisibility }

        /**
         * Sets the {@code secondaryDescTextColor} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param secondaryDescTextColor the {@code secondaryDescTextColor} to set
         * @return a reference to this Builder
         */
        fun setSecondaryDescTextColor(secondaryDescTextColor: Int?) = apply { this.secondaryDescTextColor = secondaryDescTextColor }

        /**
         * Sets the {@code secondaryImageResource} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param secondaryImageResource the {@code secondaryImageResource} to set
         * @return a reference to this Builder
         */
        fun setSecondaryImageResource(secondaryImageResource: Int?) = apply { this.secondaryImageResource = secondaryImageResource }

        override fun toString(): String =
            "Builder(secondaryDesc=$secondaryDesc, secondaryDescTextColor=$secondaryDescTextColor, secondaryDescItemVisibility=$secondaryDescItemVisibility, secondaryImageResource=$secondaryImageResource, cardActivationStatus=$cardActivationStatus, secondaryItemBackground=$secondaryItemBackground)"
    }

    /**
     * No file descriptors are written, so no flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(secondaryDesc)
        // Each nullable Int is a presence flag followed by the value only when present: null
        // writes [0], 5 writes [1, 5].
        if (secondaryDescTextColor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(secondaryDescTextColor)
        }
        if (secondaryDescItemVisibility == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(secondaryDescItemVisibility)
        }
        if (secondaryImageResource == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(secondaryImageResource)
        }
        if (cardActivationStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Parcel has no nullable Boolean, so after the presence flag true is written as 1 and
            // false as 0.
            out.writeInt(if(cardActivationStatus)1 else 0)
        }
        if (secondaryItemBackground == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(secondaryItemBackground)
        }

    }
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ActivationStatusModel> = ActivationStatusModelCreator()
    }

    class ActivationStatusModelCreator : Parcelable.Creator<ActivationStatusModel> {
        override fun createFromParcel(parcel: Parcel): ActivationStatusModel {
            // Kotlin evaluates arguments left to right, so each flag is read before its value and
            // the fields come back in write order.
            return ActivationStatusModel(
                parcel.readString(),
                if(parcel.readInt()==0)null else parcel.readInt(),
                if(parcel.readInt()==0)null else parcel.readInt(),
                if(parcel.readInt()==0)null else parcel.readInt(),
                if(parcel.readInt()==0)null else parcel.readInt()!=0,
                if(parcel.readInt()==0)null else parcel.readInt()
            )

        }

        /**
         * Array slots start as null.
         */
        override fun newArray(size: Int): Array<ActivationStatusModel?> {
            return arrayOfNulls(size)
        }
    }
}
