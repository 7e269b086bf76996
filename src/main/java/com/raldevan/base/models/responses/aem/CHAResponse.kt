/*
 * Immutable pair of required path and title strings, compared by value.
 */
package com.raldevan.base.models.responses.aem

data class CHAResponse(val path: String, val title: String)
