package com.raldevan.base.models.body.yodlee

import hn.c_2

/**
 * cardId is never null; yodleeAccountId defaults to an empty string while the other fields default
 * to null.
 */
data class YodleeVerificationDecisionRequest(

    @c_2("CardId")
    var cardId : String = "",

    @c_2("YodleeAccountId")
    var yodleeAccountId: String? = "",

    @c_2("YodleeProviderAccountId")
    var yodleeProviderAccountId: String? = null,

    @c_2("AccessToken")
    var accessToken : String? = null,

    @c_2("BankAccount")
    var bankAccount: BankAccount? = null,

    @c_2("InteractionId")
    var interactionId: String? = null
)
