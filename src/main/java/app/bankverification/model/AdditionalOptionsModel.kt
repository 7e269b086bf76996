/*
 * Holds four visibility flags and carries them across a Parcel as four ints, written as card,
 * bank, support and mail in that order, with 1 for true and 0 for false. Android looks up the
 * companion by the name CREATOR, and it hands each read to a fresh private creator whose reads
 * follow the same order as writeToParcel, so adding or reordering a field means changing both
 * sides together. The builder starts with card and bank hidden and support and mail shown, and
 * build copies whatever values it holds at that moment.
 */
package app.bankverification.model

import android.os.Parcel
import android.os.Parcelable

data class AdditionalOptionsModel(
    val isCardOptionVisible: Boolean,
    val isBankOptionVisible: Boolean,
    val isSupportVisible: Boolean,
    val isMailOptionVisible: Boolean
) : Parcelable {

    private class AdditionalOptionsModelCreator : Parcelable.Creator<AdditionalOptionsModel> {
        override fun createFromParcel(parcel: Parcel): AdditionalOptionsModel {
            // Any nonzero int reads as true. For example, a model with card true, bank false,
            // support true and mail true is written as 1, 0, 1, 1 and comes back unchanged.
            return AdditionalOptionsModel(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AdditionalOptionsModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isCardOptionVisible) 1 else 0)
        parcel.writeInt(if (isBankOptionVisible) 1 else 0)
        parcel.writeInt(if (isSupportVisible) 1 else 0)
        parcel.writeInt(if (isMailOptionVisible) 1 else 0)
    }

    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The builder, under its short name.
     */
    class Builder : AdditionalOptionsModelBuilder()

    /**
     * Support visibility has no setter here, so it keeps its constructor value, which is true
     * unless a caller passes another.
     */
    open class AdditionalOptionsModelBuilder(
        private var isCardOptionVisible: Boolean = false,
        private var isBankOptionVisible: Boolean = false,
        private var isSupportVisible: Boolean = true,
        private var isMailOptionVisible: Boolean = true
    ) {

        fun setCardOptionVisible(cardOptionVisible: Boolean): AdditionalOptionsModelBuilder {
            this.isCardOptionVisible = cardOptionVisible
            return this
        }

        fun setBankOptionVisible(bankOptionVisible: Boolean): AdditionalOptionsModelBuilder {
            this.isBankOptionVisible = bankOptionVisible
            return this
        }

        fun setMailOptionVisible(mailOptionVisible: Boolean): AdditionalOptionsModelBuilder {
            this.isMailOptionVisible = mailOptionVisible
            return this
        }

        fun build(): AdditionalOptionsModel {
            return AdditionalOptionsModel(
                isCardOptionVisible = isCardOptionVisible,
                isBankOptionVisible = isBankOptionVisible,
                isSupportVisible = isSupportVisible,
                isMailOptionVisible = isMailOptionVisible
            )
        }
    }

    companion object CREATOR : Parcelable.Creator<AdditionalOptionsModel> {
        override fun createFromParcel(parcel: Parcel): AdditionalOptionsModel {
            val creator = AdditionalOptionsModelCreator()
            return creator.createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<AdditionalOptionsModel?> {
            return arrayOfNulls(size)
        }
    }
}
