/*
 * Gson request body pairing a document id with an integer type.
 */
package com.raldevan.mobile.api.models.cards

import com.google.gson.annotations.SerializedName

data class UpdateDocumentContentRequest(
    @SerializedName("DocumentId")
    val documentId: String,
    @SerializedName("Type")
    val type: Int,
)
