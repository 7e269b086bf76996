/*
 * Supplies a fresh, empty MutableLiveData<Boolean> each time it is called as a function.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

internal object BooleanLiveDataFactory : () -> MutableLiveData<Boolean>
{
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
