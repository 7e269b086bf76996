package com.raldevan.mobile.phase2.webviewscreen.model.Response

import hn.c_2

data class AutoPayTermsNConditionResponse(
    @c_2("ByteData") var byteData: String? = null
)
