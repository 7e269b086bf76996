package com.raldevan.mobile.api.models.userprofile

import android.os.Parcelable
import hn.c_2
import kotlinx.parcelize.Parcelize

class ResendTempCodeRequest {
    /**
     * Only ssn lacks a default, so every caller must pass it; the other two fields fall back to
     * empty strings, not null.
     */
    data class ValidateSSN(
        @c_2("NameOnCard") val nameOnCard: String = "",
        @c_2("SSN") val ssn: String,
        @c_2("CodeVerificationFlow") val codeVerificationFlow: String = ""
    )

    data class ContactData(
        @c_2("SSN") val ssn: String
    )

    @Parcelize
    data class StoreSendVerificationCode(
        @c_2("Channel") val channel: String? = null,
        @c_2("ContactEmail") val contactEmail: String? = null,
        @c_2("ContactPhone") var contactPhone: String? = null,
        @c_2("ContactType") var contactType: String? = null,
        @c_2("IsRegisteredEmailRequired") var isRegisteredEmailRequired: Boolean = true,
        @c_2("IsRegisteredPhoneRequired") var isRegisteredPhoneRequired: Boolean = true,
        @c_2("Ssn") var ssn: String = "",
        @c_2("CardId") var cardId: String? = null,
        @c_2("Type") var type: String = "TemporaryAccessCode"
    ) : Parcelable {
        /**
         * contactType is a plain String; these constants do not limit what it can hold.
         */
        companion object {
            const val CONTACT_TYPE_PHONE = "PHONE"
            const val CONTACT_TYPE_EMAIL = "EMAIL"
        }
    }
}
