/*
 * Wraps a PhoneEmail with card, interaction, app version and operating system fields; Gson nests
 * the contact data under the PhoneEmail key.
 */
package api.models.phoneemail

import com.google.gson.annotations.SerializedName

data class UpdatePhoneEmail(
    @SerializedName("CardId") val cardId: String,
    @SerializedName("InteractionId") val interactionId: String,
    @SerializedName("MobileAppVersion") val mobileAppVersion: String,
    @SerializedName("MobileOperatingSystem") val mobileOperatingSystem: String,
    @SerializedName("PhoneEmail") val phoneEmail: PhoneEmail
)
