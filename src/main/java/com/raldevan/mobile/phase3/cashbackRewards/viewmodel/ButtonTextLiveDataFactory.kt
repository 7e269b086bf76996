/*
 * Creates a fresh, empty String LiveData on each call, used as the lazy initializer for button
 * text.
 */
package com.raldevan.mobile.phase3.cashbackRewards.viewmodel

import androidx.lifecycle.MutableLiveData

internal object ButtonTextLiveDataFactory : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData<String>()
    }
}
