/*
 * Pairs an accept label with a Body, the same shape as Variant1Paragraph and Data.
 */
package com.raldevan.base.models.responses.maf

data class Variant2Bullets(
    val acceptActionLabel: String,
    val body: Body
)
