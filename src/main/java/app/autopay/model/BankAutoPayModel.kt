/*
 * Holds one bank account choice for autopay as list item type 1 and carries it between Android
 * components through a Parcel. writeToParcel and BankAutoPayModelCreator must use the same field
 * order: id, name, primary flag, selected flag, account number. Each flag is stored as an int.
 */
package app.autopay.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.raldevan.mobile.utils.AppUtils
import common.result.ListItem

data class BankAutoPayModel(
    var bankId: Long,
    var bankName: String,
    var isPrimary: Boolean,
    var isSelected: Boolean,
    var bankAccountNumber: String,
) : ListItem(), Parcelable {
    override fun getItemType() = 1

    /**
     * Joins bankName, a space and what AppUtils.getCardLast4 returns for the account number.
     */
    fun getDisplayName(context: Context) =
        String.format("%s %s", bankName, AppUtils.getCardLast4(context, bankAccountNumber))

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(bankId)
        dest.writeString(bankName)
        dest.writeInt(if (isPrimary) 1 else 0)
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeString(bankAccountNumber)
    }

    class BankAutoPayModelCreator : Parcelable.Creator<BankAutoPayModel> {
        /**
         * Reads the fields back in the order writeToParcel wrote them; a null string makes !!
         * throw.
         */
        override fun createFromParcel(source: Parcel) =
            BankAutoPayModel(
                source.readLong(),
                source.readString()!!,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readString()!!
            )

        override fun newArray(size: Int): Array<BankAutoPayModel?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BankAutoPayModel> = BankAutoPayModelCreator()
    }
}
