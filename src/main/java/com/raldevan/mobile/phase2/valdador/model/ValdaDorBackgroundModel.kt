/*
 * Wraps one background string as a Parcelable: writeToParcel writes that single field, and Creator
 * reads it back in the same order.
 */
package com.raldevan.mobile.phase2.valdador.model

import android.os.Parcel
import android.os.Parcelable

data class ValdaDorBackgroundModel(
    var background: String
): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(background)
    }

    class Creator : Parcelable.Creator<ValdaDorBackgroundModel> {
        override fun createFromParcel(parcel: Parcel): ValdaDorBackgroundModel =
            ValdaDorBackgroundModel(parcel.readString()!!)

        override fun newArray(size: Int): Array<ValdaDorBackgroundModel?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ValdaDorBackgroundModel> = Creator()
    }
}
