/*
 * Request body whose only field is serialized under the key "Ssn".
 */
package com.raldevan.mobile.api.models.userprofile

import com.google.gson.annotations.SerializedName

data class CardActivationStatusRequest(
    @SerializedName("Ssn")
    val ssn: String
)
