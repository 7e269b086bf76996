/*
 * Contract for a mailing-address update screen: it validates the four address fields to a Boolean,
 * submits an UpdateMailAddressRequest with an optional header Bundle, reports per-field errors and
 * restores arguments.
 */
package app.reinstate.contract

import android.os.Bundle
import com.raldevan.mobile.phase2.base.VoidCallback
import com.raldevan.mobile.phase2.reinstateAccount.models.UpdateMailAddressRequest

interface MailAddressUpdateView : VoidCallback {

    // Validate address
    fun validateAddress(
        address1: String,
        address2: String,
        city: String,
        state: String,
    ): Boolean

    // Submit request
    fun submitAddressUpdate(
        request: UpdateMailAddressRequest,
        headers: Bundle?,
    )

    // Show error
    fun showAddressError(field: String, message: String)

    // Restore
    fun restoreArguments(args: Bundle?)
}
