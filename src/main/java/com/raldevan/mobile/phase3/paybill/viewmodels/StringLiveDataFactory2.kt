/*
 * Each invoke creates a fresh MutableLiveData of String whose value stays null until set.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

internal object StringLiveDataFactory2 : Function0<MutableLiveData<String>> {
    override fun invoke() = MutableLiveData<String>()
}
