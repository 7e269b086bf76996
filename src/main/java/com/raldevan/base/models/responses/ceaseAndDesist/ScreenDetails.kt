/*
 * Screen text fields that Gson matches to JSON keys by their exact property names, including
 * initials_message.
 */
package com.raldevan.base.models.responses.ceaseAndDesist

data class ScreenDetails(
    val title: String?,
    val description: String?,
    val initials_message: String? = ""
)
