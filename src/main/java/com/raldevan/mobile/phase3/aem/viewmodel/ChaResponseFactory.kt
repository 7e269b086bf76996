package com.raldevan.mobile.phase3.aem.viewmodel

import androidx.lifecycle.MutableLiveData
import com.raldevan.base.models.responses.aem.CHAResponse

/**
 * Creates the empty holder used by the lazy chaLiveData delegate.
 */
internal fun ChaResponseFactory(): MutableLiveData<CHAResponse> {
    return MutableLiveData()
}
