/*
 * Creates a fresh, empty String LiveData on each call, serving as the product name initializer.
 */
package com.raldevan.mobile.phase3.cashbackRewards.viewmodel

import androidx.lifecycle.MutableLiveData

internal object ProductNameLiveDataFactory : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData<String>()
    }
}
