package api.models.phoneemail

import hn.c_2

/**
 * Nests a full PhoneEmail, so all three contact fields are sent together.
 */
data class UpdatePhoneEmail(
    @c_2("CardId") val cardId: String,
    @c_2("InteractionId") val interactionId: String,
    @c_2("MobileAppVersion") val mobileAppVersion: String,
    @c_2("MobileOperatingSystem") val mobileOperatingSystem: String,
    @c_2("PhoneEmail") val phoneEmail: PhoneEmail
)
