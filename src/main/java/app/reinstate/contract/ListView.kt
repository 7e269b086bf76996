package app.reinstate.contract

import android.os.Bundle
import com.raldevan.mobile.phase2.base.BaseView

/**
 * List screen contract; showItems takes items and selected items as separate lists, and every
 * state method accepts a null Bundle.
 */
interface ListView : BaseView {

    // Show items
    fun showItems(items: List<String>, selectedItems: List<String>)

    // Show empty state
    fun showEmptyList()

    // Show error
    fun showError()

    // Restore state
    fun restoreState(args: Bundle?)

    // Save state
    fun saveListState(args: Bundle?)

    // Restore list state
    fun restoreListState(args: Bundle?)
}
