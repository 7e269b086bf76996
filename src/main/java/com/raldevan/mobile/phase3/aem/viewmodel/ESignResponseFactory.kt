package com.raldevan.mobile.phase3.aem.viewmodel

import androidx.lifecycle.MutableLiveData
import com.raldevan.base.models.responses.aem.ESignResponse

/**
 * Creates the empty holder used by the lazy eSignLiveData delegate.
 */
internal fun ESignResponseFactory(): MutableLiveData<ESignResponse> {
    return MutableLiveData()
}
