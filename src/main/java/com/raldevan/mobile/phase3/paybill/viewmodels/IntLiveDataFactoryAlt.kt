/*
 * Every invoke returns a separate, unset MutableLiveData of Int, so callers get their own
 * instance.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

internal object IntLiveDataFactoryAlt : Function0<MutableLiveData<Int>> {
    override fun invoke(): MutableLiveData<Int> = MutableLiveData()
}
