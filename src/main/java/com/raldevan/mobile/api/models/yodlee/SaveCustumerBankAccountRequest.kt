package com.raldevan.mobile.api.models.yodlee

import hn.c_2

/**
 * Every field may be null, including the nested bank account.
 */
data class SaveCustumerBankAccountRequest(

	@c_2("CardId") var cardId: String? = null,

	@c_2("InteractionId") var interactionId: String? = null,

	@c_2("BankAccount") var bankAccount: BankAccount? = null
)
