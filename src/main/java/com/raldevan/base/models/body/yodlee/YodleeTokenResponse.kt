/*
 * Gson reads an access token, a success flag and an error message; isSuccess is false when its key
 * is absent.
 */
package com.raldevan.base.models.body.yodlee

import com.google.gson.annotations.SerializedName

data class YodleeTokenResponse(

    @SerializedName("AccessToken")
    var accessToken: String? = null,

    @SerializedName("IsSuccess")
    var isSuccess: Boolean? = false,

    @SerializedName("ErrorMessage")
    var errorMessage: String? = null
)
