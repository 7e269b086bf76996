/*
 * A function object returning a fresh, empty String MutableLiveData on every invocation.
 */
package com.raldevan.mobile.phase3.ui.home.viewModels

import androidx.lifecycle.MutableLiveData

internal object TitleLiveDataFactory : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> = MutableLiveData()
}
