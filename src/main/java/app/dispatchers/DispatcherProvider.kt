package app.dispatchers

import kotlin.coroutines.g_2

/**
 * Provides the coroutine dispatchers used by the app.
 */
interface DispatcherProvider {
    /** Dispatcher backing the UI thread. */
    val main: g_2

    /** Dispatcher optimised for blocking IO operations. */
    val io: g_2
}
