/*
 * Screen contract that restores state from a Bundle and reports an error code or loading state.
 */
package contracts

import android.os.Bundle
import com.raldevan.mobile.phase2.base.VoidCallback

interface ScreenView : VoidCallback {
    fun restoreState(bundle: Bundle?)
    fun showErrorCode(code: Int)
    fun showLoading()
}
