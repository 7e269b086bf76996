/*
 * Gson model mapping the JSON key IsCardExpired to one flag.
 */
package com.raldevan.mobile.phase2.reinstateAccount.models

import com.google.gson.annotations.SerializedName

data class CardExpiredResponse(
    @SerializedName("IsCardExpired")
    val isCardExpired: Boolean
)
