/*
 * A function object returning a fresh, empty Boolean MutableLiveData on every invocation.
 */
package com.raldevan.mobile.phase3.ui.home.viewModels

import androidx.lifecycle.MutableLiveData

internal object ProcessingLiveDataFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
