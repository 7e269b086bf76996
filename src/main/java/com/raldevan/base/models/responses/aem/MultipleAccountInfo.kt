/*
 * Parcelable holder of a single program code, so it can be written to and restored from an Android
 * Parcel.
 */
package com.raldevan.base.models.responses.aem

data class MultipleAccountInfo(
    val ProgramCode: String
) : android.os.Parcelable {

    /**
     * Returns 0 because only a string is written and no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        // Only ProgramCode is written, so createFromParcel must read exactly one string back.
        dest.writeString(ProgramCode)
    }

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<com.raldevan.base.models.responses.aem.MultipleAccountInfo> = object : android.os.Parcelable.Creator<com.raldevan.base.models.responses.aem.MultipleAccountInfo> {
            // The !! throws if the parcel yields a null string, matching the non-null ProgramCode
            // property.
            override fun createFromParcel(source: android.os.Parcel): com.raldevan.base.models.responses.aem.MultipleAccountInfo = com.raldevan.base.models.responses.aem.MultipleAccountInfo(source.readString()!!)
            override fun newArray(size: Int): Array<com.raldevan.base.models.responses.aem.MultipleAccountInfo?> = arrayOfNulls(size)
        }
    }
}
