/*
 * Extends VoidCallback with a single onContinue call.
 */
package app.message

import com.raldevan.mobile.phase2.base.VoidCallback

interface MandatoryUpdateContract: VoidCallback {
    fun onContinue()
}
