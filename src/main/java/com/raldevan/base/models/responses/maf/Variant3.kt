/*
 * Pairs an accept label with a BodyVariant3, whose bullets are plain strings.
 */
package com.raldevan.base.models.responses.maf

data class Variant3(
    val acceptActionLabel: String,
    val body: BodyVariant3
)
