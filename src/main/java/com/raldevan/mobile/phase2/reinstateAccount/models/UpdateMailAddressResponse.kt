/*
 * Gson model for a mailing-address update result, read through the SerializedName keys.
 */
package com.raldevan.mobile.phase2.reinstateAccount.models

import com.google.gson.annotations.SerializedName

data class UpdateMailAddressResponse(
        @SerializedName("IsMailingAddressValid")
        val isMailingAddressValid: Boolean,
        @SerializedName("NumberOfRemainingAttempts")
        val numberOfRemainingAttempts: Int
)
