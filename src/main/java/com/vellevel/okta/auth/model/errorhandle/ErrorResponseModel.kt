/*
 * Holds the fields of a JSON error body, which Gson fills using the @SerializedName keys.
 */
package com.vellevel.okta.auth.model.errorhandle

import com.google.gson.annotations.SerializedName

data class ErrorResponseModel(
    @SerializedName("errorCode")
    val errorCode: String,
    @SerializedName("errorSummary")
    val errorSummary: String,
    @SerializedName("errorLink")
    val errorLink: String,
    @SerializedName("errorId")
    val errorId: String,
    @SerializedName("errorCauses")
    val errorCauses: List<Any?>
)
