package com.raldevan.base.models.responses

import hn.c_2

/**
 * Every property is non-null, including the nested idpToken; the card list may still be empty.
 */
data class LoginResponse(

    @c_2("CustomerId")
    val customerId: Long,
    @c_2("CustomerIdEncrypt")
    val customerIdEncrypt: String,
    @c_2("CustomerInformation")
    val card: List<Card>,
    @c_2("HasSecurityQuestions")
    val hasSecurityQuestions: Boolean,
    @c_2("IdpToken")
    val idpToken: IdpToken,
    @c_2("IsMLAAccount")
    val isMLAAccount: Boolean,
    @c_2("IsPasswordChangedForced")
    val isPasswordChangedForced: Boolean,
    @c_2("IsUsernameChangeRequired")
    val isUsernameChangeRequired: Boolean,
    @c_2("SessionId")
    val sessionId: String,
    @c_2("Token")
    val token: String,
    @c_2("IsBankAccountVerificationFeatureOn")
    val isBankAccountVerificationFeatureOn: Boolean
)
