/*
 * Wraps a non-null list of Status entries with account ids and lock flags.
 */
package com.raldevan.base.models.responses.cardactivation

data class CardActivationStatusResponse(
    val status: List<Status>
) {
}
