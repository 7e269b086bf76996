/*
 * Holds a rewards product's balances, enrollment dates and lists of earned and redeemed points as
 * mapped by Gson, and copies it into and out of an Android Parcel. writeToParcel and
 * Creator.createFromParcel must stay in step field by field. Strings are written directly, each
 * nullable number gets an int flag first (0 for null, 1 for present), and each list gets its size
 * followed by each element's own parcel data. Adding, removing or reordering a field in one method
 * without the same change in the other shifts every later read.
 */
package com.raldevan.mobile.api.models.rewards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * rewardsProductName and the two lists are the only non-nullable properties; every other value may
 * be absent and is flagged or written as a nullable string.
 */
data class RewardsProduct(
    @SerializedName("CreditAccountId") val creditAccountId: String?,
    @SerializedName("CurrentPointsBalance") val currentPointsBalance: Double?,
    @SerializedName("PointsEarned") val pointsEarned: List<PointsEarned>,
    @SerializedName("PointsRedeemed") val pointsRedeemed: List<PointsRedeemed>,
    @SerializedName("ProgramEnrollmentDate") val programEnrollmentDate: Long?,
    @SerializedName("ProgramUnenrollmentDate") val programUnenrollmentDate: Long?,
    @SerializedName("RedemptionUrl") val redemptionUrl: String?,
    @SerializedName("RewardsProductDescription") val rewardsProductDescription: String?,
    @SerializedName("RewardsProductId") val rewardsProductId: String?,
    @SerializedName("RewardsProductName") val rewardsProductName: String,
    @SerializedName("TotalRewardsEarned") val totalRewardsEarned: Double?,
    @SerializedName("TotalRewardsExpired") val totalRewardsExpired: Double?,
    @SerializedName("TotalRewardsForfeited") val totalRewardsForfeited: Double?,
    @SerializedName("TotalRewardsRedeemed") val totalRewardsRedeemed: Double?
) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(creditAccountId)
        // Example: a balance of 1250.5 writes int 1 then double 1250.5, while null writes only int
        // 0, so the reader must test the flag before reading a double.
        if (currentPointsBalance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(currentPointsBalance)
        }
        // Writing the size first lets createFromParcel build a list of exactly that length; each
        // element writes its own fields, with flags passed through unchanged.
        parcel.writeInt(pointsEarned.size)
        pointsEarned.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(pointsRedeemed.size)
        pointsRedeemed.forEach {
            it.writeToParcel(parcel, flags)
        }
        if (programEnrollmentDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(programEnrollmentDate)
        }
        if (programUnenrollmentDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(programUnenrollmentDate)
        }
        // writeString accepts null, so these optional strings need no separate presence flag.
        parcel.writeString(redemptionUrl)
        parcel.writeString(rewardsProductDescription)
        parcel.writeString(rewardsProductId)
        parcel.writeString(rewardsProductName)
        if (totalRewardsEarned == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(totalRewardsEarned)
        }
        if (totalRewardsExpired == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(totalRewardsExpired)
        }
        if (totalRewardsForfeited == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(totalRewardsForfeited)
        }
        if (totalRewardsRedeemed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(totalRewardsRedeemed)
        }
    }

    /**
     * Reads values in exactly the order writeToParcel writes them and is exposed to Android
     * through CREATOR below.
     */
    class Creator : Parcelable.Creator<RewardsProduct> {
        override fun createFromParcel(parcel: Parcel): RewardsProduct {
            val creditAccountId = parcel.readString()
            val currentPointsBalance: Double?
            if (parcel.readInt() == 0) {
                currentPointsBalance = null
            } else {
                currentPointsBalance = parcel.readDouble()
            }
            // MutableList(n) runs the lambda n times in order, each run consuming one PointsEarned
            // from the parcel; a stored size of 0 yields an empty list and reads nothing more.
            val pointsEarnedList = MutableList(parcel.readInt()) {
                PointsEarned.CREATOR.createFromParcel(parcel)
            }
            val pointsRedeemedList = MutableList(parcel.readInt()) {
                PointsRedeemed.CREATOR.createFromParcel(parcel)
            }
            val programEnrollmentDate: Long?
            if (parcel.readInt() == 0) {
                programEnrollmentDate = null
            } else {
                programEnrollmentDate = parcel.readLong()
            }
            val programUnenrollmentDate: Long?
            if (parcel.readInt() == 0) {
                programUnenrollmentDate = null
            } else {
                programUnenrollmentDate = parcel.readLong()
            }
            val redemptionUrl = parcel.readString()
            val rewardsProductDescription = parcel.readString()
            val rewardsProductId = parcel.readString()
            // The !! throws if the string read back is null; a non-null rewardsProductName written
            // by writeToParcel reads back non-null.
            val rewardsProductName = parcel.readString()!!
            val totalRewardsEarned: Double?
            if (parcel.readInt() == 0) {
                totalRewardsEarned = null
            } else {
                totalRewardsEarned = parcel.readDouble()
            }
            val totalRewardsExpired: Double?
            if (parcel.readInt() == 0) {
                totalRewardsExpired = null
            } else {
                totalRewardsExpired = parcel.readDouble()
            }
            val totalRewardsForfeited: Double?
            if (parcel.readInt() == 0) {
                totalRewardsForfeited = null
            } else {
                totalRewardsForfeited = parcel.readDouble()
            }
            val totalRewardsRedeemed: Double?
            if (parcel.readInt() == 0) {
                totalRewardsRedeemed = null
            } else {
                totalRewardsRedeemed = parcel.readDouble()
            }
            return RewardsProduct(creditAccountId, currentPointsBalance, pointsEarnedList,
                    pointsRedeemedList, programEnrollmentDate, programUnenrollmentDate,
                    redemptionUrl, rewardsProductDescription, rewardsProductId, rewardsProductName,
                    totalRewardsEarned, totalRewardsExpired, totalRewardsForfeited,
                    totalRewardsRedeemed)
        }

        /**
         * Lets Parcel allocate typed arrays of this class; every slot starts as null.
         */
        override fun newArray(size: Int): Array<RewardsProduct?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RewardsProduct> = Creator()
    }
}
