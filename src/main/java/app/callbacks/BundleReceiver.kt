/*
 * Contract for any component that accepts a Bundle passed to it.
 */
package app.callbacks

import android.os.Bundle

interface BundleReceiver {
    fun receiveBundle(bundle: Bundle)
}
