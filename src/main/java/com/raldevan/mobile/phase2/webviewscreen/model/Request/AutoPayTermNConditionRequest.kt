/*
 * Gson request body whose DocumentId field defaults to the autopay terms and conditions document
 * identifier.
 */
package com.raldevan.mobile.phase2.webviewscreen.model.Request

import com.google.gson.annotations.SerializedName

data class AutoPayTermNConditionRequest(
    @SerializedName("DocumentId")
    private val documentId: String = "AUTOPAY_TERMS_AND_CONDITIONS"
)
