/*
 * Single-method callback through which a card action reports completion.
 */
package app.contract

interface CardActionListener {
    fun onComplete()
}
