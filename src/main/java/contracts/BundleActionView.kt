/*
 * Contract for a view that fills three sections from a Bundle and shows a text message.
 */
package contracts

import android.os.Bundle

interface BundleActionView {

    fun showFirstSection(bundle: Bundle?)

    fun showSecondSection(bundle: Bundle?)

    fun showThirdSection(bundle: Bundle?)

    fun showMessage(message: String?)
}
