/*
 * Gson body pairing a CardId with CustomerInitials, both required non-null strings.
 */
package com.raldevan.base.models.body.ceaseAndDesist

import com.google.gson.annotations.SerializedName

data class SetSuppressionGroupRequest(
    @SerializedName("CardId")
    val cardId: String,
    @SerializedName("CustomerInitials")
    val customerInitials: String
)
