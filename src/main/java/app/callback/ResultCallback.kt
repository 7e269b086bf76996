/*
 * Delivers either a typed result or an exception to one listener.
 */
package app.callback

interface ResultCallback<T> {
    fun onResult(result: T)
    fun onError(e: Exception)
}
