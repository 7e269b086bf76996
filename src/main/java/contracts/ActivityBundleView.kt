/*
 * Contract for a view that receives both an incoming Intent and a Bundle, either possibly null.
 */
package contracts

import android.content.Intent
import android.os.Bundle

interface ActivityBundleView {
    fun handleIntent(intent: Intent?)
    fun handleBundle(bundle: Bundle?)
}
