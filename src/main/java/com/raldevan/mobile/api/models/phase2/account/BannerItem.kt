package com.raldevan.mobile.api.models.phase2.account

/**
 * Info banner shown above the home screens; tapping it opens url in the web screen.
 */
data class BannerItem(
    val url: String? = null
)
