/*
 * Declares a call to show a cancellation from optional extras, and one to dismiss it.
 */
package scheduledpayment.view

import android.os.Bundle

interface CancelContract {

    fun showCancellation(extras: Bundle?)
    fun dismissCancellation()
}
