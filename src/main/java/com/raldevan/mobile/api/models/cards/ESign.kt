/*
 * Models a nullable enrollment flag and a rule label. These are compared with FieldRequirement
 * labels to decide whether e-sign is needed and whether shouldCallCHAAPI holds. Parceling writes a
 * presence marker first, so a null flag survives the round trip.
 */
package com.raldevan.mobile.api.models.cards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.offers5.FieldRequirement

data class ESign(
    @SerializedName("IsEnrolled") val isEnrolled: Boolean?,
    @SerializedName("Rule") val rule: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading 0 marks a null flag; otherwise 1 is followed by the value
        if (isEnrolled == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isEnrolled) 1 else 0)
        }
        out.writeString(rule)
    }

    /**
     * True for the REQUIRED or OPTIONAL label whatever the enrollment state. A null rule or any
     * other label gives false.
     */
    fun shouldCallCHAAPI() = rule == FieldRequirement.REQUIRED.label ||
        rule == FieldRequirement.OPTIONAL.label

    fun isESignNeeded() = isESignRequired() || isESignOptional()
    /**
     * isEnrolled == false is false when the flag is null, so a missing flag never counts as
     * optional or required. For example, null with OPTIONAL gives false.
     */
    fun isESignOptional() = isEnrolled == false && rule == FieldRequirement.OPTIONAL.label

    fun isESignRequired() = isEnrolled == false && rule == FieldRequirement.REQUIRED.label

    class Creator : Parcelable.Creator<ESign> {

        /**
         * The first readInt is the presence marker. The second is read only when the marker is
         * non-zero, which matches writeToParcel.
         */
        override fun createFromParcel(source: Parcel): ESign = ESign(
            if (source.readInt() == 0) null else source.readInt() != 0,
            source.readString()
        )

        override fun newArray(size: Int): Array<ESign?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ESign> = Creator()
    }
}
