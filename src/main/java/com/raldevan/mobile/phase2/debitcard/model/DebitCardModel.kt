/*
 * Holds Gson-mapped request and response shapes for a card's debit funds: one request carries the
 * card id for add and edit URLs, and another deletes a fund by card id and fund id.
 * DebitCardDetails is a plain display holder with no serialized names.
 */
package com.raldevan.mobile.phase2.debitcard.model

import com.google.gson.annotations.SerializedName

class DebitCardModel {
    data class DebitFundUrlRequest(
        @SerializedName("CardId") var cardId: String
    )

    data class DeleteDebitFundResponse(
        @SerializedName("Deleted") var deleted: Boolean? = false
    )

    data class DeleteDebitFundRequest(
        @SerializedName("CardId") var cardId: String,
        @SerializedName("DebitFundId") var debitFundId: Long
    )

    data class DebitCardDetails(
        var cardName: String = "", var expiryDate: String = "", var expiredDateColor: Int = 0, var fundId: Long = 0
    )

    data class EditDebitFundUrlModel(
        @SerializedName("DebitFundId") var fundId: Long, @SerializedName("EditUrl") var url: String
    )

    data class DebitFundUrlResponse(
        @SerializedName("AddFundUrl") var addDebitFundUrl: String,
        @SerializedName("EditDebitFundUrls") var editDebitFundUrlModelList: List<EditDebitFundUrlModel>
    )
}
