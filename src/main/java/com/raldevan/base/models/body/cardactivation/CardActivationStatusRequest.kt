/*
 * Body holding a list of Long credit account ids, without @SerializedName key overrides.
 */
package com.raldevan.base.models.body.cardactivation

data class CardActivationStatusRequest(
    val creditAccountId: List<Long>
)
