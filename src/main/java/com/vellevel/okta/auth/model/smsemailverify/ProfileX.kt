/*
 * Gson model of user profile fields, holding first and last name, locale, login and time zone,
 * each as a string.
 */
package com.vellevel.okta.auth.model.smsemailverify

import com.google.gson.annotations.SerializedName

data class ProfileX(
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("locale")
    val locale: String,
    @SerializedName("login")
    val login: String,
    @SerializedName("timeZone")
    val timeZone: String
)
