/*
 * Every invoke yields a new MutableLiveData of String with no value, not a shared instance.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

internal object StringLiveDataFactoryAlt : Function0<MutableLiveData<String>> {
    override fun invoke() = MutableLiveData<String>()
}
