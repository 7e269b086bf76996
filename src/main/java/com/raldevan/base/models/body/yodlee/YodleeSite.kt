/*
 * Holds a provider site's identifiers and request status, mapped by Gson from the JSON keys given
 * in each annotation.
 */
package com.raldevan.base.models.body.yodlee

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable vars defaulting to null, which gives a no-arg constructor; any key
 * missing from the JSON stays null.
 */
data class YodleeSite(
    @SerializedName("providerId")
    var providerId: Int? = null,
    @SerializedName("providerName")
    var providerName: String? = null,
    @SerializedName("requestId")
    var requestId: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("additionalStatus")
    var additionalStatus: String? = null,
    @SerializedName("reason")
    var reason: String? = null,
    @SerializedName("accountId")
    var accountId: Int? = null,
    @SerializedName("providerAccountId")
    var providerAccountId: Int? = null
)
