/*
 * Has the same fields as Body, except that bullets are plain strings instead of Bullet title and
 * text pairs.
 */
package com.raldevan.base.models.responses.maf

data class BodyVariant3(
    val acceptActionLabel: String,
    val actionsPrompt: String,
    val bullets: List<String>,
    val declineActionLabel: String,
    val text: String,
    val title: String
)
