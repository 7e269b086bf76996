package paperless

import com.google.gson.annotations.SerializedName

/**
 * Request body that turns paperless documents off for a card.
 */
data class TurnOffESignBody(
    @SerializedName("CardId") val cardId: String,
    @SerializedName("EmailAddress") val emailAddress: String
)
