/*
 * Gson writes card, account, token, nested BankAccount and interaction values under capitalized
 * keys.
 */
package com.raldevan.base.models.body.yodlee

import com.google.gson.annotations.SerializedName

/**
 * cardId and yodleeAccountId start empty rather than null, so Gson writes them.
 */
data class YodleeVerificationDecisionRequest(

    @SerializedName("CardId")
    var cardId : String = "",

    @SerializedName("YodleeAccountId")
    var yodleeAccountId: String? = "",

    @SerializedName("YodleeProviderAccountId")
    var yodleeProviderAccountId: String? = null,

    @SerializedName("AccessToken")
    var accessToken : String? = null,

    @SerializedName("BankAccount")
    var bankAccount: BankAccount? = null,

    @SerializedName("InteractionId")
    var interactionId: String? = null
)
