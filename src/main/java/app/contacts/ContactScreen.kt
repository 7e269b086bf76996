/*
 * Combines selection and callback handling with list refresh and confirm-visibility control.
 */
package app.contacts

import autopay.flow.IndexedSelectionListener
import com.raldevan.mobile.phase2.base.VoidCallback

interface ContactScreen: VoidCallback, IndexedSelectionListener {
    fun refreshList()
    fun hideConfirm()
    fun showConfirm()
}
