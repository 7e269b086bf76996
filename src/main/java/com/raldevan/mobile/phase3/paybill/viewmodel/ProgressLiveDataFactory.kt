/*
 * Each invoke returns a new MutableLiveData of Boolean with no value set yet.
 */
package com.raldevan.mobile.phase3.paybill.viewmodel

import androidx.lifecycle.MutableLiveData

private object ProgressLiveDataFactory : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
