/*
 * Creates a fresh, empty Bundle LiveData on each call, serving as a lazy initializer function.
 */
package com.raldevan.mobile.phase3.cashbackRewards.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData

internal object BundleLiveDataFactory : () -> MutableLiveData<Bundle> {
    override operator fun invoke(): MutableLiveData<Bundle> {
        return MutableLiveData()
    }
}
