/*
 * Builds a Bundle that flags a pay bill origin and carries the current card's id, and runs the
 * given callback only when the request code is 987, ignoring any other code.
 */
package com.raldevan.mobile.phase3.autopay.viewmodels

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.raldevan.mobile.utils.CardUtils

class AutoPayNoBankAccountViewModel : ViewModel() {
    fun createPayBillArguments(): Bundle =
        Bundle().apply {
            putBoolean("is_from_pay_bill", true)
            putString("SELECTED_CARD_ID", CardUtils.getCurrentCard().cardId)
        }

    fun handleAddBankResult(
        requestCode: Int,
        actionOnCallBack: () -> Unit,
    ) {
        when (requestCode) {
            987 -> {
                actionOnCallBack.invoke()
            }
        }
    }
}
