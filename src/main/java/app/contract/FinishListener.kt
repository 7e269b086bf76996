/*
 * Single-method callback, onFinish, used to signal that something has finished.
 */
package app.contract

interface FinishListener {
    fun onFinish()
}
