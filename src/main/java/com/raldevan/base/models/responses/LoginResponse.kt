/*
 * Gson model of the login reply: customer ids, session and token strings, a nested IdpToken, a
 * list of Card entries, and flags that mark follow-up steps.
 */
package com.raldevan.base.models.responses

import com.google.gson.annotations.SerializedName

/**
 * The JSON key CustomerInformation maps to the property card, so renaming either side silently
 * breaks that list's deserialization.
 */
data class LoginResponse(

    @SerializedName("CustomerId")
    val customerId: Long,
    @SerializedName("CustomerIdEncrypt")
    val customerIdEncrypt: String,
    @SerializedName("CustomerInformation")
    val card: List<Card>,
    @SerializedName("HasSecurityQuestions")
    val hasSecurityQuestions: Boolean,
    @SerializedName("IdpToken")
    val idpToken: IdpToken,
    @SerializedName("IsMLAAccount")
    val isMLAAccount: Boolean,
    @SerializedName("IsPasswordChangedForced")
    val isPasswordChangedForced: Boolean,
    @SerializedName("IsUsernameChangeRequired")
    val isUsernameChangeRequired: Boolean,
    @SerializedName("SessionId")
    val sessionId: String,
    @SerializedName("Token")
    val token: String,
    @SerializedName("IsBankAccountVerificationFeatureOn")
    val isBankAccountVerificationFeatureOn: Boolean
)
