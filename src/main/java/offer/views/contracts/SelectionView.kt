/*
 * Declares a single-choice screen that restores state, marks a selected index and handles Done.
 */
package offer.views.contracts

import android.os.Bundle

interface SelectionView {

    fun restoreState(savedInstanceState: Bundle?)

    fun setSelectedIndex(selectedIndex: Int)

    fun onDoneClick()
}
