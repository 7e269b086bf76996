/*
 * Counterpart of QuariVoConfig in which neither field can be null.
 */
package com.raldevan.base.models.responses.quarivo

data class QuariVoData(
    val eligibleCardTypes: List<String>,
    val eligibleDaysPostLastAvailableDate: Int
)
