/*
 * JSON request body carrying one credit account ID, keyed CreditAccountId.
 */
package com.raldevan.mobile.api.models.cards

import com.google.gson.annotations.SerializedName

data class GetSavingsAccountInfoRequest(
    @SerializedName("CreditAccountId")
    val creditAccountId: String
)
