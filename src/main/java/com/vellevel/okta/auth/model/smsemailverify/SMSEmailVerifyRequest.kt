/*
 * Request body carrying only the state token, serialized by Gson under the key stateToken.
 */
package com.vellevel.okta.auth.model.smsemailverify

import com.google.gson.annotations.SerializedName

data class SMSEmailVerifyRequest(
    @SerializedName("stateToken")
    val stateToken: String
)
