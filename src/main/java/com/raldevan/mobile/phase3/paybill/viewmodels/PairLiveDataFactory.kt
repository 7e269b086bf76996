/*
 * Singleton factories whose invoke returns a new, unset MutableLiveData on each call: one holds
 * two nested string pairs, the other a dialog model paired with a Boolean.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData
import app.dialog3.ConfirmationDialogModel

internal object PairLiveDataFactory :
    Function0<MutableLiveData<Pair<Pair<String, String>, Pair<String, String>>>> {
    override fun invoke(): MutableLiveData<Pair<Pair<String, String>, Pair<String, String>>> = MutableLiveData()
}

/**
 * The () -> type here is the same Function0 interface the other factories implement by name.
 */
internal object DialogPairLiveDataFactory : () -> MutableLiveData<Pair<ConfirmationDialogModel, Boolean>>
{
    override fun invoke(): MutableLiveData<Pair<ConfirmationDialogModel, Boolean>> =
        MutableLiveData()
}
