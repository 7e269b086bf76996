package offer.views.contracts

import android.os.Bundle

interface PermissionView {
    fun clearItems()

    fun setItemChecked(index: Int, value: Boolean)

    fun showError(message: String)

    fun showMessage(message: String)

    fun onDoneClick()

    fun restoreState(savedInstanceState: Bundle)

    /**
     * Returns an Int state, unlike setItemChecked, which takes a Boolean.
     */
    fun getItemState(index: Int): Int

    /**
     * Any of the request results may be null, so implementers must handle that.
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>?,
        grantResults: IntArray?
    )
}
