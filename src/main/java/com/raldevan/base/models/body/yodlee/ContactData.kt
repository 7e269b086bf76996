/*
 * Parcelable Gson model of a result string, a full name and optional email and phone lists, with
 * Parcelize generating the parcel code from the constructor properties so it can be passed between
 * Android components.
 */
package com.raldevan.base.models.body.yodlee

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * This class contains information about customer emails & phone numbers.
 */
@Parcelize
data class ContactData(

        @SerializedName("Result")
        val result: String,


        @SerializedName("CustomerFullName")
        val customerFullName: String,


        @SerializedName("Emails")
        val emails: List<String>?,


        @SerializedName("PhoneNumbers")
        val phoneNumbers: List<String>?

) : Parcelable {

    /**
     * Known result values; the email and phone lists are nullable, so readers must handle their
     * absence.
     */
    companion object {
        //Result Types according to API response
        const val RESULT_WRONG_INFO_PROVIDED: String = "Wronginformationprovided"
        const val RESULT_VALID: String = "Valid"
        const val RESULT_RECENTLY_CHANGED: String = "Recentlychanged"
    }
}
