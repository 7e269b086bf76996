/*
 * Holds a callback payload that Gson fills from JSON keys of the same names.
 */
package com.raldevan.base.models.body.yodlee

import com.google.gson.annotations.SerializedName

/**
 * Absent keys leave fields null.
 */
data class YodleeSucessCallBackModel(
    @SerializedName("action")
    var action: String? = null,
    @SerializedName("fnToCall")
    var fnToCall: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("sites")
    var sites: List<YodleeSite>? = null

)
