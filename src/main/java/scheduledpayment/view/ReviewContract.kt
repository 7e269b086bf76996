/*
 * Declares restoring review state from extras, giving a title, and submitting.
 */
package scheduledpayment.view

import android.os.Bundle

interface ReviewContract {
    fun restoreReviewState(extras: Bundle?)
    fun getReviewTitle(): String
    fun submitReview()
}
