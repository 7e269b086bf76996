/*
 * Receives each resolved error with the integer type ErrorHandler assigns, 0 or 2.
 */
package com.raldevan.mobile.phase2.error.model

interface ErrorListener {

    fun onError(errorType: Int, errorModel: ErrorModel)
}
