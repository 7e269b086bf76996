/*
 * Holds an error's details in nullable fields, each with a default value.
 */
package com.raldevan.mobile.phase2.error.model

data class MandatoryUpdateError(
    val source: String? = "API/Shape SDK",
    val exception : Throwable? = null,
    val serverStatus: String? = "NA",
    val commandName: String? = "NA",
    val errorMessage : String? = "NA"
)
