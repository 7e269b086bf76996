/*
 * Each invoke returns a new, empty MutableLiveData of Boolean; the object is visible within its
 * module.
 */
package com.raldevan.mobile.phase3.paybill.viewmodel

import androidx.lifecycle.MutableLiveData

internal object DismissLiveDataFactory : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
