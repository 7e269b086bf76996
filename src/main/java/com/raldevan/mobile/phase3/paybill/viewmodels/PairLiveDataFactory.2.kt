package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData
import app.dialog3.ConfirmationDialogModel

/**
 * Each call builds a new, empty holder pairing a dialog model with a flag.
 */
internal object DialogPairLiveDataFactory : () -> MutableLiveData<Pair<ConfirmationDialogModel, Boolean>>
{
    override fun invoke(): MutableLiveData<Pair<ConfirmationDialogModel, Boolean>> =
        MutableLiveData()
}
