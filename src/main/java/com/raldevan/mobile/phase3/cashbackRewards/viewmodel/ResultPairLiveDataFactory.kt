/*
 * Creates a fresh, empty LiveData holding a pair of Booleans on each call, serving as a lazy
 * initializer.
 */
package com.raldevan.mobile.phase3.cashbackRewards.viewmodel

import androidx.lifecycle.MutableLiveData

internal object ResultPairLiveDataFactory : () -> MutableLiveData<Pair<Boolean, Boolean>> {
    override fun invoke(): MutableLiveData<Pair<Boolean, Boolean>> {
        return MutableLiveData<Pair<Boolean, Boolean>>()
    }
}
