/*
 * Bundles a BankAccount with a card ID and an interaction ID, serialized by Gson under capitalized
 * keys.
 */
package com.raldevan.module.yodlee.ui.yodleeBank

import com.google.gson.annotations.SerializedName

data class InitiateMicroDepositRequest (
    @SerializedName("BankAccount")
    val bankAccount: BankAccount,
    @SerializedName("CardId")
    val cardId: String,
    @SerializedName("InteractionId")
    val interactionId: String
)
