/*
 * Gson model grouping the list of factors with the policy and user objects.
 */
package com.vellevel.okta.auth.model.primaryauth

import com.google.gson.annotations.SerializedName

data class Embedded(
    @SerializedName("factors")
    val factors: List<Factor>,
    @SerializedName("policy")
    val policy: Policy,
    @SerializedName("user")
    val user: User
)
