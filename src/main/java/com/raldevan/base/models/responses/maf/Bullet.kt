/*
 * Represents one bullet item of a Body, holding its title and text as strings.
 */
package com.raldevan.base.models.responses.maf

data class Bullet(
    val text: String,
    val title: String
)
