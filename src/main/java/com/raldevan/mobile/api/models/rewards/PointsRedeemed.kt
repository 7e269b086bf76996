/*
 * Carries one redeemed-points record whose ten fields Gson fills from the capitalized JSON keys,
 * and lets Android pass it as a Parcelable. Only the leading date and points amount need presence
 * flags. The eight trailing strings are written and read directly, in one fixed order shared by
 * writeToParcel and createFromParcel.
 */
package com.raldevan.mobile.api.models.rewards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PointsRedeemed(
    @SerializedName(value = "DateRedeemed") val dateRedeemed: Long?,
    @SerializedName(value = "PointsRedeemed") val pointsRedeemed: Double?,
    @SerializedName(value = "ProductDescription") val productDescription: String?,
    @SerializedName(value = "ProductId") val productId: String?,
    @SerializedName(value = "ProductName") val productName: String?,
    @SerializedName(value = "RedeemDescription") val redeemDescription: String?,
    @SerializedName(value = "RedemptionCategory") val redemptionCategory: String?,
    @SerializedName(value = "RedemptionType") val redemptionType: String?,
    @SerializedName(value = "SupplierName") val supplierName: String?,
    @SerializedName(value = "ItemCode") val itemCode: String?
) : Parcelable {
    /**
     * Returns 0 because the record holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Flag 0 alone marks a null date; flag 1 is followed by the long, since writeLong has no
        // null form.
        if (dateRedeemed == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(dateRedeemed)
        }
        // Same flag scheme as the date, with the value written through writeDouble.
        if (pointsRedeemed == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(pointsRedeemed)
        }
        // The strings follow declaration order, and each read in createFromParcel must match this
        // sequence one-for-one.
        out.writeString(productDescription)
        out.writeString(productId)
        out.writeString(productName)
        out.writeString(redeemDescription)
        out.writeString(redemptionCategory)
        out.writeString(redemptionType)
        out.writeString(supplierName)
        out.writeString(itemCode)
    }

    companion object CREATOR : Parcelable.Creator<PointsRedeemed> {
        /**
         * Reads each flag first, and reads the number only when the flag is nonzero. It then takes
         * the eight strings in written order.
         */
        override fun createFromParcel(parcel: Parcel): PointsRedeemed {
            return PointsRedeemed(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Gives Parcel an array of empty slots to fill when it reads an array of these records.
         */
        override fun newArray(size: Int): Array<PointsRedeemed?> {
            return arrayOfNulls(size)
        }
    }
}
