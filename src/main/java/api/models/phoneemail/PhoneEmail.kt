/*
 * Holds an email address and two phone numbers, which Gson maps to capitalized JSON keys.
 */
package api.models.phoneemail

import com.google.gson.annotations.SerializedName

data class PhoneEmail(
    @SerializedName("EmailAddress") val emailAddress: String,
    @SerializedName("MainPhoneNumber") val mainPhoneNumber: String,
    @SerializedName("SecondPhoneNumber") val secondPhoneNumber: String
)
