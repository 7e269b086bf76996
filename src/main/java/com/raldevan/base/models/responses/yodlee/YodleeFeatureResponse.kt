/*
 * Nullable flag saying whether the Yodlee feature is switched on.
 */
package com.raldevan.base.models.responses.yodlee

data class YodleeFeatureResponse(
    val IsYodleeFeatureOn: Boolean?
)
