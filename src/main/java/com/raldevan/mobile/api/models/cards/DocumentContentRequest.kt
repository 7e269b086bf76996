/*
 * Request body whose documentId property is sent under the JSON key DocumentName.
 */
package com.raldevan.mobile.api.models.cards

import com.google.gson.annotations.SerializedName

data class DocumentContentRequest(
    @SerializedName("DocumentName") val documentId: String,
    @SerializedName("Type") val type: Int
)
