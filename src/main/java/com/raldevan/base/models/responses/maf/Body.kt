/*
 * Holds a title, text, prompt, accept and decline labels, and a list of titled Bullet items.
 */
package com.raldevan.base.models.responses.maf

data class Body(
    val acceptActionLabel: String,
    val actionsPrompt: String,
    val bullets: List<Bullet>,
    val declineActionLabel: String,
    val text: String,
    val title: String
)
