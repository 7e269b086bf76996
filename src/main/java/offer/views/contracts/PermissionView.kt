/*
 * Declares a permission screen that shows a rationale, errors and messages, sets and reads
 * per-index item state, and receives the runtime permission request result.
 */
package offer.views.contracts

import android.os.Bundle

interface PermissionView {
    fun showPermissionRationale()

    fun setItemChecked(index: Int, value: Boolean)

    fun showError(message: String)

    fun showMessage(message: String)

    fun onDoneClick()

    fun restoreState(savedInstanceState: Bundle?)

    fun getItemState(index: Int): Int

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    )
}
