/*
 * Gson serializes this using the property names CardId and InteractionId as keys.
 */
package com.raldevan.base.models.body.yodlee

data class YodleeTryAgainBody(
    val CardId: String = "",
    val InteractionId: String = "",
)
