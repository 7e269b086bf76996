/*
 * Gson-parsed reply with an integer status code plus nullable description and passthrough strings.
 */
package com.raldevan.mobile.api.models.cards

import com.google.gson.annotations.SerializedName

data class EncryptProvisionDataResponse(
    @SerializedName("PassthruToIdiSdk")
    val passthruToIdiSdk: String?,

    @SerializedName("StatusCode")
    val statusCode: Int,

    @SerializedName("StatusDescription")
    val statusDescription: String?
)
