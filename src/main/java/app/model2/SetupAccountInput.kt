/*
 * Holds the values gathered during account setup so they can be passed across Android Parcel
 * boundaries. writeToParcel writes the fields in declaration order, and SetupAccountInputCreator,
 * reached through CREATOR, rebuilds a new instance from a parcel. Adding, removing or reordering a
 * field means changing both methods together, or later reads land on the wrong values.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class SetupAccountInput(
    var tempCode: String = "",
    var name: String = "",
    var email: String = "",
    var ssn: String = "",
    var cardNumber: String = "",
    var goodThru: String = "",
    var cvv: String = "",
    var username: String = "",
    var password: String = "",
    var verifyPassword: String = "",
    var failedMaxAttempts: Int = 0
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetupAccountInput> = SetupAccountInputCreator()
    }

    /**
     * Zero reports that the written content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(tempCode)
        out.writeString(name)
        out.writeString(email)
        out.writeString(ssn)
        out.writeString(cardNumber)
        out.writeString(goodThru)
        out.writeString(cvv)
        out.writeString(username)
        out.writeString(password)
        out.writeString(verifyPassword)
        // The only non-String field goes last, so the creator reads it last with readInt.
        out.writeInt(failedMaxAttempts)
    }

    class SetupAccountInputCreator : Parcelable.Creator<SetupAccountInput> {
        /**
         * Reads must mirror writeToParcel exactly: ten Strings, then an Int. The !! holds
         * because every field written is a non-null String.
         */
        override fun createFromParcel(parcel: Parcel): SetupAccountInput {
            return SetupAccountInput(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SetupAccountInput?> {
            return arrayOfNulls(size)
        }
    }
}
