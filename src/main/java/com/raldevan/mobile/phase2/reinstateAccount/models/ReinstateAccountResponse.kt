package com.raldevan.mobile.phase2.reinstateAccount.models

import com.google.gson.annotations.SerializedName

/**
 * Success and the three Fail flags are independent booleans, so several can be true together.
 * JSON keys come from the SerializedName strings, not from the property names.
 */
data class ReinstateAccountResponse(
    @SerializedName("IncomeThresholdValidationFail")
    val incomeThresholdValidationFail: Boolean,
    @SerializedName("MailingAddressUpdateFail")
    val mailingAddressUpdateFail: Boolean,
    @SerializedName("PhoneNumberUpdateFail")
    val phoneNumberUpdateFail: Boolean,
    @SerializedName("Success")
    val success: Boolean
)
