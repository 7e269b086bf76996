/*
 * A single callback invoked to request that an operation be retried.
 */
package navigation

interface RetryCallback {
  fun onRetry()
}
