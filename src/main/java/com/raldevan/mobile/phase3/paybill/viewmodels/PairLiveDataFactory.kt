package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

internal object PairLiveDataFactory :
    Function0<MutableLiveData<Pair<Pair<String, String>, Pair<String, String>>>> {
    /**
     * Each call returns a new holder whose value is null until set.
     */
    override fun invoke(): MutableLiveData<Pair<Pair<String, String>, Pair<String, String>>> = MutableLiveData()
}
