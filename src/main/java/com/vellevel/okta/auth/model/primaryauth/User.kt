/*
 * Describes a user as Gson reads it from JSON, with the profile nested as a UserProfile.
 */
package com.vellevel.okta.auth.model.primaryauth

import com.google.gson.annotations.SerializedName

data class User (
    @SerializedName("id") val id: String,
    @SerializedName("passwordChanged") val passwordChanged: String,
    @SerializedName("profile") val profile: UserProfile
)
