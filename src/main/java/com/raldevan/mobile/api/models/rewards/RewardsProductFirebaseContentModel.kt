/*
 * Content model mapped by Gson, holding background image, description and logo strings, plus a
 * status bar color that defaults to empty.
 */
package com.raldevan.mobile.api.models.rewards

import com.google.gson.annotations.SerializedName

data class RewardsProductFirebaseContentModel(
    @SerializedName("ProductBackgroundImage") var productBackgroundImage: String,
    @SerializedName("ProductDescription") var productDescription: String,
    @SerializedName("ProductLogo") var productLogo: String,
    @SerializedName("StatusBarColor") val statusBarColor: String = ""
)
