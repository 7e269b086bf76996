/*
 * Response to SSN validation read by Gson; contactData is nullable, so a response without contact
 * details yields null.
 */
package com.raldevan.base.models.body.yodlee

import com.google.gson.annotations.SerializedName

data class ValidateSSNResponse(
    @SerializedName("Result") val result: String,
    @SerializedName("ContactData") val contactData: ContactData?,
    @SerializedName("CustomerFullName") val fullName: String
)
