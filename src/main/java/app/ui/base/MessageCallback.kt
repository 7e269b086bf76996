/*
 * Single callback that receives a message string.
 */
package app.ui.base

interface MessageCallback {
    fun onMessage(message: String)
}
