/*
 * Groups the three variants, and since no property is nullable, every instance carries all three.
 */
package com.raldevan.base.models.responses.maf

data class VariantData(
    val variant1Paragraph: Variant1Paragraph,
    val variant2Bullets: Variant2Bullets,
    val variant3: Variant3
)
