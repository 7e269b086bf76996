package com.raldevan.mobile.phase2.reinstateAccount.models

/**
 * Success and the three Fail flags are independent booleans, so several can be true together.
 */
data class ReinstateAccountResponse(
    val IncomeThresholdValidationFail: Boolean,
    val MailingAddressUpdateFail: Boolean,
    val PhoneNumberUpdateFail: Boolean,
    val Success: Boolean
)
