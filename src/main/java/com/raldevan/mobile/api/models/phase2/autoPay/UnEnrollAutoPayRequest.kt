/*
 * Gson body carrying a card id and reason text under CardId and Reason.
 */
package com.raldevan.mobile.api.models.phase2.autoPay

import com.google.gson.annotations.SerializedName

data class UnEnrollAutoPayRequest(
    @SerializedName("CardId")
    var cardId: String,
    @SerializedName("Reason")
    var reason: String
)
