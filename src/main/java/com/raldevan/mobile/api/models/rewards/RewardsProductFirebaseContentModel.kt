package com.raldevan.mobile.api.models.rewards

import hn.c_2

/**
 * Only statusBarColor has a default, so callers may leave it out.
 */
data class RewardsProductFirebaseContentModel(
    @c_2("ProductBackgroundImage") var productBackgroundImage: String,
    @c_2("ProductDescription") var productDescription: String,
    @c_2("ProductLogo") var productLogo: String,
    @c_2("StatusBarColor") val statusBarColor: String = ""
)
