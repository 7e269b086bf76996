/*
 * Maps one suppression group record from PascalCase JSON keys onto camelCase properties through
 * SerializedName. Every property is nullable, so a missing Boolean flag reads as null rather than
 * false, and callers must handle each absent key.
 */
package com.raldevan.base.models.responses.ceaseAndDesist

import com.google.gson.annotations.SerializedName

data class GetSuppressionGroupResponse(
    @SerializedName("IsRemovalForbidden")
    val isRemovalForbidden: Boolean?,
    @SerializedName("ShouldConfirmRemoval")
    val shouldConfirmRemoval: Boolean?,
    @SerializedName("CreatedByAgentId")
    val createdByAgentId: Int? = 0,
    @SerializedName("CreatedByAgentName")
    val createdByAgentName: String?,
    @SerializedName("CreditAccountId")
    val creditAccountId: Long?,
    @SerializedName("CustomerInitials")
    val customerInitials: String?,
    @SerializedName("SuppressionGroupCode")
    val suppressionGroupCode: String?,
    @SerializedName("CreatedDate")
    val createdDate: Long?,
    @SerializedName("Misc2Value")
    val misc2Value: String?,
    @SerializedName("DisplayCode")
    val displayCode: String?,
    @SerializedName("IsSelectable")
    val isSelectable: Boolean?
)
