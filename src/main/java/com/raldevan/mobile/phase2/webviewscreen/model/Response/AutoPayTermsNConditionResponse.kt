/*
 * Gson response body holding the ByteData string, which is null when the field is absent.
 */
package com.raldevan.mobile.phase2.webviewscreen.model.Response

import com.google.gson.annotations.SerializedName

data class AutoPayTermsNConditionResponse(
    @SerializedName("ByteData") var byteData: String? = null
)
