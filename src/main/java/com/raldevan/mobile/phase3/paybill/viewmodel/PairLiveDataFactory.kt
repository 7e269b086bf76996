/*
 * Each invoke returns a new, empty MutableLiveData holding a pair of two Strings.
 */
package com.raldevan.mobile.phase3.paybill.viewmodel

import androidx.lifecycle.MutableLiveData

private object PairLiveDataFactory : Function0<MutableLiveData<Pair<String, String>>> {
    override fun invoke(): MutableLiveData<Pair<String, String>> = MutableLiveData()
}
