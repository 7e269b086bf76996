/*
 * Each invoke returns a new, empty MutableLiveData typed to AmountOption, with no initial value.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

internal object ObjectLiveDataFactory2 : Function0<MutableLiveData<AmountOption>> {
    override fun invoke() = MutableLiveData<AmountOption>()
}
