/*
 * Requests activation status for the given card ids and routes the outcome to the view model. A
 * JSON-object body is converted with the view model's Gson and passed on together with the card
 * and its list item. A non-200 reply, or a null body, goes to the error callback with the status
 * code.
 */
package com.raldevan.mobile.phase3.ui.home.viewModels

import com.raldevan.base.models.body.cardactivation.CardActivationStatusRequest
import com.raldevan.base.models.responses.cardactivation.CardActivationStatusResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.gson.JsonObject
import retrofit2.Response

internal class CardActivationStatusContinuation(
    private val nonActivatedCards: List<Long>,
    private val viewModel: AccountViewModel,
    private val model: AccountsAdapterModel.CardItem,
    private val card: Card
) {
    suspend fun run() {
        val requestBody = CardActivationStatusRequest(nonActivatedCards).toJsonRequestBody()
        val response = viewModel.credOneRepository.getCardActivationStatus(requestBody)
        // A 200 code already implies isSuccessful, so any other status, including other 2xx codes,
        // takes the error branch.
        if (response.code() == 200 && response.isSuccessful) {
            response.body()?.let {
                // A non-null body that is not a JSON object, such as an array, triggers neither
                // callback, because let still returns non-null.
                if (it is JsonObject) {
                    val cardActivationStatusResponse = viewModel.gson.fromJson(
                        it,
                        CardActivationStatusResponse::class.java
                    )
                    viewModel.onCardActivationStatus(cardActivationStatusResponse, card, model)
                }
            } ?: viewModel.onCardActivationStatusError(response.code(), model)
        } else {
            viewModel.onCardActivationStatusError(response.code(), model)
        }
    }
}
