package com.vellevel.okta.auth.model.primaryauth

import hn.c_2

/**
 * factors may be an empty list, but policy and user are always required.
 */
data class Embedded(
    @c_2("factors")
    val factors: List<Factor>,
    @c_2("policy")
    val policy: Policy,
    @c_2("user")
    val user: User
)
