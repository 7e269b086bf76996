/*
 * Logs every uncaught coroutine exception's localized message at info level under the view-model
 * tag, writing an empty string when the message is null, rather than rethrowing it.
 */
package com.raldevan.mobile.phase3.supporthelp.viewmodel

import app.logging.DebugLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine error handler
 */
class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        DebugLogger.logInfo("ReferAFriendViewModel", exception.localizedMessage ?: "")
    }
}
