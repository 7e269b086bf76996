/*
 * Pairs an accept label with a Body, the same shape as Variant2Bullets and Data.
 */
package com.raldevan.base.models.responses.maf

data class Variant1Paragraph(
    val acceptActionLabel: String,
    val body: Body
)
