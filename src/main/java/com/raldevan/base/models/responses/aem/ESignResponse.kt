/*
 * Holds four text values; only instructionText may be null, the other three are required.
 */
package com.raldevan.base.models.responses.aem

data class ESignResponse(val agreeText: String,
                         val disclosureText: String,
                         val fieldsetTitle: String,
                         val instructionText: String?
)
