/*
 * Holds an optional title, message and two button labels; every field may be null.
 */
package com.raldevan.base.models.responses.autopay

data class AutoPayModalDetails(

        val firstButtonText: String?,
        val message: String?,
        val secondButtonText: String?,
        val title: String?
)
