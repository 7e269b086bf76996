package com.vellevel.okta.auth.model.primaryauth

import hn.c_2

/**
 * Each factor carries its own links, which hold the verify entry for it.
 */
data class Factor(
    @c_2("_links")
    val links: Links,
    @c_2("factorType")
    val factorType: String,
    @c_2("id")
    val id: String,
    @c_2("profile")
    val profile: Profile,
    @c_2("provider")
    val provider: String,
    @c_2("vendorName")
    val vendorName: String
)
