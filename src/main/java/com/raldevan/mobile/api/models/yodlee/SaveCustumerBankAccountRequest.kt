/*
 * Request body pairing a card and interaction identifier with the BankAccount to save, serialized
 * by Gson under capitalized keys.
 */
package com.raldevan.mobile.api.models.yodlee

import com.google.gson.annotations.SerializedName

data class SaveCustumerBankAccountRequest(

	@SerializedName("CardId") var cardId: String? = null,

	@SerializedName("InteractionId") var interactionId: String? = null,

	@SerializedName("BankAccount") var bankAccount: BankAccount? = null
)
