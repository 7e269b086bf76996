/*
 * Screen contract for progress, error, empty-state and selection display, plus launching
 * activities from intents.
 */
package app.contacts

import android.content.Intent

interface ContactView {
    fun showProgress()
    fun hideProgress()
    fun showError()
    fun isEnabled(): Boolean
    fun showEmptyState()
    fun hideEmptyState()
    fun isSelectable(): Boolean
    fun clearSelection()
    fun startActivity(intent: Intent)
}
