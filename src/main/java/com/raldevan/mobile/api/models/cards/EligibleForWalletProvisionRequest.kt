/*
 * Gson request body carrying a single card id under the JSON key CardId.
 */
package com.raldevan.mobile.api.models.cards

import com.google.gson.annotations.SerializedName

data class EligibleForWalletProvisionRequest(
    @SerializedName("CardId") val cardId: String
)
