package app.dispatchers

import kotlin.coroutines.CoroutineContext

/**
 * Provides the coroutine dispatchers used by the app.
 */
interface DispatcherProvider {
    /** Dispatcher backing the UI thread. */
    val main: CoroutineContext

    /** Dispatcher optimised for blocking IO operations. */
    val io: CoroutineContext
}
