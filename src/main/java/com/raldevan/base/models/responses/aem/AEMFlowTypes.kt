/*
 * Immutable holder for one required string value named maf.
 */
package com.raldevan.base.models.responses.aem

data class AEMFlowTypes(
        val maf: String
)
