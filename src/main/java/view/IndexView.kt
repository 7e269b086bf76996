/*
 * Screen contract that reports a selected index and a changed index.
 */
package view

interface IndexView {

    fun onIndexSelected(index: Int)
    fun onIndexChanged(index: Int)
}
