/*
 * Carries one earned-points record whose nine fields Gson fills from the capitalized JSON keys
 * named in the annotations, and lets Android pass the record between components as a Parcelable.
 * writeToParcel and createFromParcel must handle the fields in exactly the same order, because a
 * Parcel is read back in sequence with no field names. Each nullable number goes in as an int flag
 * followed by the value only when present. Strings go through writeString, which also carries
 * null.
 */
package com.raldevan.mobile.api.models.rewards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PointsEarned(
    @SerializedName(value = "DateEarned") val dateEarned: Long?,
    @SerializedName(value = "EarnedAmount") val earnedAmount: Double?,
    @SerializedName(value = "EarnedDescription") val earnedDescription: String?,
    @SerializedName(value = "MerchantName") val merchantName: String?,
    @SerializedName(value = "ProductDescription") val productDescription: String?,
    @SerializedName(value = "ProductId") val productId: String?,
    @SerializedName(value = "ProductName") val productName: String?,
    @SerializedName(value = "StatementDate") val statementDate: Long?,
    @SerializedName(value = "TransactionAmount") val transactionAmount: Double?
) : Parcelable {

    /**
     * Returns 0 because the record holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeLong cannot carry null, so flag 0 alone marks a missing date; flag 1 is followed by
        // the long value.
        if (dateEarned == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(dateEarned)
        }
        if (earnedAmount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(earnedAmount)
        }
        // These five strings sit between the two number pairs, so moving one here would shift
        // every later read.
        out.writeString(earnedDescription)
        out.writeString(merchantName)
        out.writeString(productDescription)
        out.writeString(productId)
        out.writeString(productName)
        if (statementDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(statementDate)
        }
        if (transactionAmount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(transactionAmount)
        }
    }

    /**
     * Naming the companion CREATOR gives the class a static field of that name, which is where
     * Parcel looks for the creator.
     */
    companion object CREATOR : Parcelable.Creator<PointsEarned> {
        /**
         * Mirrors writeToParcel: for example, a null dateEarned wrote only a 0, so the next
         * readInt is already earnedAmount's flag.
         */
        override fun createFromParcel(parcel: Parcel): PointsEarned {
            return PointsEarned(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readDouble()
            )
        }

        /**
         * Supplies empty slots for Parcel to fill when it reads an array of these records.
         */
        override fun newArray(size: Int): Array<PointsEarned?> {
            return arrayOfNulls(size)
        }
    }
}
