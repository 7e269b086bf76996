/*
 * Request bodies sent as JSON through Gson for SSN validation, contact lookup and sending a
 * temporary access code; @SerializedName fixes each JSON key, so properties can be renamed without
 * changing the wire format.
 */
package com.raldevan.mobile.api.models.userprofile

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Only a namespace for the nested request types.
 */
class ResendTempCodeRequest {
    data class ValidateSSN(
        @SerializedName("NameOnCard") val nameOnCard: String = "",
        @SerializedName("SSN") val ssn: String,
        @SerializedName("CodeVerificationFlow") val codeVerificationFlow: String = ""
    )

    data class ContactData(
        @SerializedName("SSN") val ssn: String
    )

    /**
     * Parcelable so it can travel in a Bundle; the var fields let callers fill it in after
     * construction.
     */
    @Parcelize
    data class StoreSendVerificationCode(
        @SerializedName("Channel") val channel: String? = null,
        @SerializedName("ContactEmail") val contactEmail: String? = null,
        @SerializedName("ContactPhone") var contactPhone: String? = null,
        @SerializedName("ContactType") var contactType: String? = null,
        @SerializedName("IsRegisteredEmailRequired") var isRegisteredEmailRequired: Boolean = true,
        @SerializedName("IsRegisteredPhoneRequired") var isRegisteredPhoneRequired: Boolean = true,
        @SerializedName("Ssn") var ssn: String = "",
        @SerializedName("CardId") var cardId: String? = null,
        @SerializedName("Type") var type: String = "TemporaryAccessCode"
    ) : Parcelable {
        /**
         * Expected contactType values; nothing enforces them.
         */
        companion object {
            const val CONTACT_TYPE_PHONE = "PHONE"
            const val CONTACT_TYPE_EMAIL = "EMAIL"
        }
    }
}
