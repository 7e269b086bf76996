/*
 * Declares toolbar hooks for activity results, restoring state from extras, an optional subtitle,
 * a title, and back presses.
 */
package scheduledpayment.view

import android.content.Intent
import android.os.Bundle

interface ToolbarView {
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun restoreToolbarState(extras: Bundle?)
    fun getSubtitle(): String?
    fun getToolbarTitle(): String
    fun onBackPressed()
}
