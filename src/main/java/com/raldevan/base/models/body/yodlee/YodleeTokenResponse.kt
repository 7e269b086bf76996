package com.raldevan.base.models.body.yodlee

import hn.c_2

/**
 * isSuccess defaults to false, yet stays nullable, so null can still arrive.
 */
data class YodleeTokenResponse(

    @c_2("AccessToken")
    var accessToken: String? = null,

    @c_2("IsSuccess")
    var isSuccess: Boolean? = false,

    @c_2("ErrorMessage")
    var errorMessage: String? = null
)
