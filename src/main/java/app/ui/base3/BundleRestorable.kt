/*
 * Declares one hook that receives a possibly null Bundle of saved state.
 */
package app.ui.base3

import android.os.Bundle

interface BundleRestorable {
    fun onRestore(state: Bundle?)
}
