/*
 * Holds an optional list of eligible card types and an optional day count.
 */
package com.raldevan.base.models.responses.quarivo

data class QuariVoConfig(
    val eligibleCardTypes: List<String>? = emptyList(),
    val eligibleDaysPostLastAvailableDate: Int? = null
)
