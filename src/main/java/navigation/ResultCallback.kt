/*
 * Delivers a result as a string token with an integer id.
 */
package navigation

interface ResultCallback {
  fun onResult(
    token: String,
    id: Int
  )
}
