/*
 * A selectable card entry with item type 1 that can be parceled and carries an id, image URL,
 * display name, type and pending flag. writeToParcel and CardSelectionModelCreator must use the
 * same field order: four strings, then two ints for the flags. Equality and hashing cover every
 * field, including selection.
 */
package app.cardselection

import android.os.Parcel
import android.os.Parcelable

/**
 * These fields shadow the base class's cardId and isSelected. The overrides read only these
 * copies, so setSelected here leaves the base field at its constructor value.
 */
class CardItem(private val cardId: String, private var cardImageUrl: String?, private var displayName: String?, private var cardType: String?, private var isSelected: Boolean, private var isValdaDorPending: Boolean) : SelectableCardItem(cardId,isSelected),
    Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardItem> =
            CardSelectionModelCreator()
    }

    override fun isSelected(): Boolean = isSelected
    override fun setSelected(isSelected: Boolean) {
        this.isSelected = isSelected
    }
    fun getCardImageUrl(): String? {
        return cardImageUrl
    }

    fun getDisplayName(): String? {
        return displayName
    }
    override fun getCardId(): String {
        return cardId
    }

    fun getCardType(): String? {
        return cardType
    }

    fun isValdaDorPending(): Boolean {
        return isValdaDorPending
    }

    /**
     * The value 1 sets this item apart from AllCardsItem, which returns 0.
     */
    override fun getItemType(): Int {
        return 1
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardItem) return false

        if (getCardId() != other.getCardId()) return false
        if (cardImageUrl != other.cardImageUrl) return false
        if (displayName != other.displayName) return false
        if (cardType != other.cardType) return false
        if (isSelected() != other.isSelected()) return false
        if (isValdaDorPending != other.isValdaDorPending) return false

        return true
    }

    /**
     * Null strings contribute 0, and each step multiplies by 31 before adding the next field.
     */
    override fun hashCode(): Int {
        var result = getCardId().hashCode()
        result = 31 * result + (cardImageUrl?.hashCode() ?: 0)
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + (cardType?.hashCode() ?: 0)
        result = 31 * result + if (isSelected()) 1 else 0
        result = 31 * result + if (isValdaDorPending) 1 else 0
        return result
    }

    override fun toString(): String {
        return "CardSelectionModel(cardId=${getCardId()}, cardImageUrl=$cardImageUrl, display=$displayName, cardType=$cardType, isSelected=${isSelected()}, isValdaDorApiRunning=$isValdaDorPending)"
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        out.writeString(cardId)
        out.writeString(cardImageUrl)
        out.writeString(displayName)
        out.writeString(cardType)
        // Booleans are written as 1 or 0, and createFromParcel treats any nonzero value as true.
        out.writeInt(if (isSelected) 1 else 0)
        out.writeInt(if (isValdaDorPending) 1 else 0)
    }

    class CardSelectionModelCreator : Parcelable.Creator<CardItem> {
        override fun createFromParcel(parcel: Parcel): CardItem {
            // The reads follow the order that writeToParcel wrote. A null first string makes the
            // !! throw NullPointerException.
            return CardItem(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        /**
         * Parcelable.Creator requires this for typed arrays, and every slot starts out null.
         */
        override fun newArray(size: Int): Array<CardItem?> {
            return arrayOfNulls(size)
        }

    }
}
