/*
 * Each invoke call builds a new MutableLiveData of Int that holds no value yet.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

internal object IntLiveDataFactory : Function0<MutableLiveData<Int>> {
    override fun invoke(): MutableLiveData<Int> = MutableLiveData()
}
