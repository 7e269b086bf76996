/*
 * Gson body keyed by CardId, where IncludePending is sent as true unless the caller passes false.
 */
package com.raldevan.base.models.body.ceaseAndDesist

import com.google.gson.annotations.SerializedName

data class GetSuppressionGroupRequest(
    @SerializedName("CardId")
    val cardId: String,
    @SerializedName("IncludePending")
    val includePending:Boolean=true
)
