package com.raldevan.base.models.body.yodlee

import hn.c_2

/**
 * Every field is nullable and defaults to null, so check before use.
 */
data class YodleeSucessCallBackModel(
    @c_2("action")
    var action: String? = null,
    @c_2("fnToCall")
    var fnToCall: String? = null,
    @c_2("status")
    var status: String? = null,
    @c_2("sites")
    var sites: List<YodleeSite>? = null

)
