/*
 * Request body for enrolling in paperless; Gson writes each property under the capitalized key
 * named in its SerializedName annotation, and all six fields are non-null strings.
 */
package app.paperless

import com.google.gson.annotations.SerializedName

data class EnrollPaperlessBody(
    @SerializedName("CardId") val cardId: String,
    @SerializedName("EmailAddress") val emailAddress: String,
    @SerializedName("InteractionId") val interactionId: String,
    @SerializedName("PropositionId") val propositionId: String,
    @SerializedName("MobileAppVersion") val mobileAppVersion: String,
    @SerializedName("MobileOperatingSystem") val mobileOperatingSystem: String
)
