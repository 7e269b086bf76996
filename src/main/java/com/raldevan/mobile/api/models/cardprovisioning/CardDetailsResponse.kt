/*
 * Groups a card detail string with its tokenization provider and card type, none of them parsed.
 */
package com.raldevan.mobile.api.models.cardprovisioning

data class CardDetailsResponse(
    val cardDetail: String,
    val tokenizationProvider: String,
    val cardType: String
)
