/*
 * Receives a Bundle, alone or together with a boolean status.
 */
package app.callback4

import android.os.Bundle

interface BundleCallback {
    fun onBundleReceived(bundle: Bundle)
    fun onBundleResult(bundle: Bundle, status: Boolean)
}
