package app.version

import hn.c_2

/**
 * Defaults to null when no minimum build is supplied.
 */
data class MinimumSupportedBuild(
    @c_2("min_build_android")
    val minimumBuildAndroid: Int? = null
)
