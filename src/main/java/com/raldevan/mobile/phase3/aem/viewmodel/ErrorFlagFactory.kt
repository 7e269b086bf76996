package com.raldevan.mobile.phase3.aem.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Creates the empty holder used by the lazy errorFlagLiveData delegate.
 */
internal fun ErrorFlagFactory(): MutableLiveData<Boolean> {
    return MutableLiveData()
}
