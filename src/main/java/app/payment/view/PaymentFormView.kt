/*
 * Declares a payment form that flags amount, date, note and general errors, shows and updates card
 * details, reacts to amount edits and activity results, and validates its fields.
 */
package app.payment.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import app.card.model.CardDetails
import com.raldevan.mobile.phase2.base.VoidCallback
import com.raldevan.mobile.views.CustomEditText

interface PaymentFormView : VoidCallback {
    fun showAmountError(isError: Boolean, errorMessage: String?)
    fun showDateError(isError: Boolean, errorMessage: String?)
    fun showNoteError(isError: Boolean, errorMessage: String?)
    fun showError(isError: Boolean, errorMessage: String?)
    fun showCancellationDialog(cardData: CardDetails)
    fun updateCardDetails(cardData: CardDetails)
    fun getCancellation(): CardDetails?
    fun onAmountChanged(editable: Editable?)
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    /**
     * The array's entries are nullable, so implementations must tolerate null fields.
     */
    fun validateFields(editTexts: Array<out CustomEditText?>): Boolean
    fun isFormValid(): Boolean
    fun restoreState(savedInstanceState: Bundle?)
}
