/*
 * Carries an email and phone number that Gson reads from JSON.
 */
package com.vellevel.okta.auth.model.primaryauth

import com.google.gson.annotations.SerializedName

data class Profile (
    @SerializedName("email") val email: String,
    @SerializedName("phoneNumber") val phoneNumber: String
)
