package callbacks2

import android.os.Bundle

/**
 * Callback receiving a selected index and, separately, a possibly null Bundle.
 */
interface BundleCallback {
    fun onIndexSelected(position: Int)
    fun onBundleReady(bundle: Bundle?)
}
