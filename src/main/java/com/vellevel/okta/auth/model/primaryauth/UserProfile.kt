/*
 * Holds a user's name, locale, login and time zone, each kept as the raw JSON string.
 */
package com.vellevel.okta.auth.model.primaryauth

import com.google.gson.annotations.SerializedName

/**
 * Gson can leave any of these properties null when its key is absent from the JSON.
 */
data class UserProfile (
    @SerializedName("firstName") val firstName: String,
    @SerializedName("lastName") val lastName: String,
    @SerializedName("locale") val locale: String,
    @SerializedName("login") val login: String,
    @SerializedName("timeZone") val timeZone: String
)
