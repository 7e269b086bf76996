/*
 * Marks the start and the end of a load as a pair of calls.
 */
package navigation

interface LoadCallbacks {
  fun onLoadStarted()
  fun onLoadFinished()
}
