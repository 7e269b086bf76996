/*
 * Response bodies parsed from JSON by Gson; the companion constants hold result strings to compare
 * against, and a match needs exact case, as in "Recentlychanged".
 */
package com.raldevan.mobile.api.models.userprofile

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

class ResendTempCodeResponse {
    data class ValidateSSN(
        @SerializedName("Result") val result: String,
        @SerializedName("ContactData") val contactData: ContactData?,
        @SerializedName("CustomerFullName") val fullName: String
    ) {
        /**
         * NOT_REGISTERED and RESULT_NOT_REGISTERED hold the same string, so either one matches.
         */
        companion object {
            const val NOT_REGISTERED = "NotRegistered"
            const val RESULT_SUCCESSFUL = "Successful"
            const val RESULT_FAILED = "Failed"
            const val RESULT_ALREADY_REGISTERED = "AlreadyRegistered"
            const val RESULT_NOT_REGISTERED = "NotRegistered"
            const val RESULT_RECENTLY_CHANGED = "Recentlychanged"
        }
    }

    /**
     * Parcelable so a contact lookup result can be passed in a Bundle; emails and phoneNumbers may
     * be null, not just empty.
     */
    @Parcelize
    data class ContactData(
        @SerializedName("Result") val result: String,
        @SerializedName("CustomerFullName") val customerFullName: String,
        @SerializedName("Emails") val emails: List<String>?,
        @SerializedName("PhoneNumbers") val phoneNumbers: List<String>?
    ) : Parcelable {
        companion object {
            const val RESULT_VALID = "Valid"
            const val RESULT_WRONG_INFO_PROVIDED = "Wronginformationprovided"
            const val RESULT_RECENTLY_CHANGED = "Recentlychanged"
        }
    }

    /**
     * Unlike the other types, its key is lowercase "result", and Gson matches keys
     * case-sensitively.
     */
    data class StoreSendVerification(
        @SerializedName("result") val result: Boolean
    )
}
