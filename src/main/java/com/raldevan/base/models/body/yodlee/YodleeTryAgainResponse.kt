package com.raldevan.base.models.body.yodlee

/**
 * No defaults: every argument must be passed, and each may be null.
 */
data class YodleeTryAgainResponse(
    val CanTryAgain: Boolean?,
    val IsSuccess: Boolean?,
    val ValidationErrors: List<String>?,
)
