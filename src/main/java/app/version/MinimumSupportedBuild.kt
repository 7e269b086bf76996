/*
 * Holds a minimum Android build number parsed by Gson; it stays null when min_build_android is
 * absent.
 */
package app.version

import com.google.gson.annotations.SerializedName

data class MinimumSupportedBuild(
    @SerializedName("min_build_android")
    val minimumBuildAndroid: Int? = null
)
