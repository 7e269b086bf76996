/*
 * Groups the factor, policy and user objects that Gson reads from the response's embedded section.
 */
package com.vellevel.okta.auth.model.smsemailverify

import com.google.gson.annotations.SerializedName

data class Embedded(
    @SerializedName("factor")
    val factor: Factor,
    @SerializedName("policy")
    val policy: Policy,
    @SerializedName("user")
    val user: User
)
