/*
 * Immutable pair of required message and responseCode strings.
 */
package com.raldevan.base.models.responses.cardactivation

data class CardActivationResponse(
  val message: String,
  val responseCode: String) {
}
