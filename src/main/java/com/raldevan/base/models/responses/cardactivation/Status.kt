/*
 * Pairs a credit account id, held as a Long, with its locked flag.
 */
package com.raldevan.base.models.responses.cardactivation

data class Status(
    val creditAccountId: Long,
    val locked: Boolean
)
