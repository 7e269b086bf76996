package com.raldevan.mobile.api.models

import com.google.gson.annotations.SerializedName

/**
 * Body and reply of the esign_offer_info command: whether the account is enrolled in paperless
 * documents, and the email they go to.
 */
class ESignOfferInfo {

    data class ESignOfferInfoRequest(
        @SerializedName("CreditAccountId")
        val creditAccountId: String
    )

    data class ESignOfferInfoResponse(
        @SerializedName("IsEnrolled")
        val isEnrolled: Boolean,
        @SerializedName("EmailAddress")
        val emailAddress: String?
    )
}
