/*
 * Each invoke returns a new MutableLiveData of Int with no value set yet.
 */
package com.raldevan.mobile.phase3.paybill.viewmodel

import androidx.lifecycle.MutableLiveData

private object IntLiveDataFactory : Function0<MutableLiveData<Int>> {
    override fun invoke(): MutableLiveData<Int> = MutableLiveData()
}
