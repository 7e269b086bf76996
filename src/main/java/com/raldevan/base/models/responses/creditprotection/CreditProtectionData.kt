/*
 * Wraps a single Data value as the outermost layer of this nested structure.
 */
package com.raldevan.base.models.responses.creditprotection

data class CreditProtectionData(
    val data: Data
)
