/*
 * Groups the reply's links; only cancel is mapped, so Gson drops any other link keys.
 */
package com.vellevel.okta.auth.model.verifyotp

import com.google.gson.annotations.SerializedName

data class Links(
    @SerializedName("cancel")
    val cancel: Cancel
)
