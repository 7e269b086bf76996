/*
 * Holds one card's id, image URL, display text and type, plus two flags, as a list item that can
 * be passed through an Android Parcel. It reports item type 1, and equality and hashing cover all
 * six fields. writeToParcel and the nested creator read and write those fields in the same fixed
 * order, so a round trip rebuilds an equal item.
 */
package app.card.model2

import android.os.Parcel
import android.os.Parcelable
import common.result.ListItem

class CardItem(
    val cardId: String? = null,
    val cardImageUrl: String? = null,
    val display: String? = null,
    val cardType: String? = null,
    var isSelected: Boolean = false,
    val isValdaDorApiRunning: Boolean = false
) : ListItem(), Parcelable {
    /**
     * Every card reports the same type, 1, no matter what its fields hold.
     */
    override fun getItemType(): Int = 1

    /**
     * Two cards that differ only in isSelected are not equal, so toggling the selection changes
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardItem) return false

        if (cardId != other.cardId) return false
        if (cardImageUrl != other.cardImageUrl) return false
        if (display != other.display) return false
        if (cardType != other.cardType) return false
        if (isSelected != other.isSelected) return false
        if (isValdaDorApiRunning != other.isValdaDorApiRunning) return false

        return true
    }

    /**
     * Because isSelected is a var, changing it after the item sits in a hash-based collection
     * changes its hash there too.
     */
    override fun hashCode(): Int {
        // Nulls count as 0 and booleans as 1 or 0. With every field null and only isSelected true,
        // the result is 1 after the isSelected step and 31 after the last step.
        var result = cardId?.hashCode() ?: 0
        result = 31 * result + (cardImageUrl?.hashCode() ?: 0)
        result = 31 * result + (display?.hashCode() ?: 0)
        result = 31 * result + (cardType?.hashCode() ?: 0)
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + (if (isValdaDorApiRunning) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "CardSelectionModel(" +
            "cardId=$cardId, " +
            "cardImageUrl=$cardImageUrl, " +
            "display=$display, " +
            "cardType=$cardType, " +
            "isSelected=$isSelected, " +
            "isValdaDorApiRunning=$isValdaDorApiRunning" +
            ")"
    }

    /**
     * The write order must match createFromParcel exactly: four strings, then isSelected, then
     * isValdaDorApiRunning, each as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardId)
        parcel.writeString(cardImageUrl)
        parcel.writeString(display)
        parcel.writeString(cardType)
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (isValdaDorApiRunning) 1 else 0)
    }

    /**
     * The Parcel carries only strings and ints, so there are no special contents to flag.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardItem> = CardSelectionModelCreator()
    }

    class CardSelectionModelCreator : Parcelable.Creator<CardItem> {
        override fun createFromParcel(source: Parcel): CardItem {
            // The reads follow the write order in writeToParcel, and any nonzero int becomes true.
            return CardItem(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt() != 0,
                source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CardItem?> {
            // The array comes back filled with nulls, and the caller fills it.
            return arrayOfNulls(size)
        }
    }
}
