/*
 * Each invoke call returns a separate Boolean MutableLiveData whose value starts unset.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel

import androidx.lifecycle.MutableLiveData

internal object BooleanLiveDataSupplierB : () -> MutableLiveData<Boolean> {
    override operator fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
