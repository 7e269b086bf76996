/*
 * Error-handling contract: show a message, or handle a Retrofit response or throwable.
 */
package com.raldevan.mobile.phase2.base

import retrofit2.Response

interface ResponseErrorHandler {
    fun showErrorMessage(message: String?)
    fun handleResponse(error: Response<Any>?): Boolean
    fun handleThrowable(throwable: Throwable?): Boolean
}
