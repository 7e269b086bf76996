/*
 * Request and response models for a card program lookup: the request carries only a card ID, and
 * the response describes the program's plastic code, image path, premium fee terms, status flags
 * and priority.
 */
package com.raldevan.mobile.api.models.userprofile

import com.google.gson.annotations.SerializedName

class ValdaDor {

    /**
     * Serializes to a body with a single CardId key.
     */
    data class ValdaDorRequest(
        @SerializedName("CardId") val cardId: String
    )

    /**
     * backgroundColor and cardImageUrl lack SerializedName, so Gson matches them by field name by
     * default, and as var they can be set after parsing.
     */
    data class ValdaDorResponse(
        @SerializedName("Id") val id: Double,
        @SerializedName("Name") val name: String,
        @SerializedName("Description") val description: String,
        @SerializedName("ProgramPlasticCode") val programPlasticCode: Int,
        @SerializedName("Code") val code: String?,
        @SerializedName("PathPlasticCard") val pathPlasticCard: String,
        @SerializedName("IsPremium") val isPremium: Boolean,
        @SerializedName("PremiumCardFee") val premiumCardFee: Double,
        @SerializedName("IsPremiumCardFeeRecurring") val isPremiumCardFeeRecurring: Boolean,
        var backgroundColor: String?,
        var cardImageUrl: String?,
        @SerializedName("IsDiscontinued") val isDiscontinued: Boolean,
        @SerializedName("IsActive") val isActive: Boolean,
        @SerializedName("Priority") val priority: Int
    )
}
