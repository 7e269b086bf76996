/*
 * Holds one mutable url; its default lets the class be built with no arguments.
 */
package com.raldevan.mobile.api.models.phase2.settings

data class FeedbackFirestoreModel(
    var url: String = "",
)
