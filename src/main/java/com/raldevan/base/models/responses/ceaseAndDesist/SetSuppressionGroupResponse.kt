/*
 * Wraps the Boolean read from the JSON key Result in a single non-null property.
 */
package com.raldevan.base.models.responses.ceaseAndDesist

import com.google.gson.annotations.SerializedName

data class SetSuppressionGroupResponse(
    @SerializedName("Result")
    val result: Boolean
)
