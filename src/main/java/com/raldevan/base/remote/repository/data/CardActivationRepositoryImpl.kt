/*
 * Implements CardApi over the card activation service. Each method sets the shared AppConfig
 * intercept type to CardServiceFlowWithoutCookies, then sends its request to the inherited
 * commandUrl() and returns the response as a generic JsonElement. The class holds no state beyond
 * the service.
 */
package com.raldevan.base.remote.repository.data

import com.raldevan.base.models.body.cardactivation.CardActivationRequest
import com.raldevan.base.remote.repository.BaseCommandRepository
import com.raldevan.base.remote.services.CardActivationApiService
import com.google.gson.JsonElement
import api.CardApi
import app.config.AppConfig
import okhttp3.RequestBody
import retrofit2.Response

/** [CardActivationRepositoryImpl] provides the calls of the card activation service */
class CardActivationRepositoryImpl(private val cardActivationApiService: CardActivationApiService) :
    BaseCommandRepository(), CardApi {

    /**
     * Takes a typed CardActivationRequest rather than a raw RequestBody and hands it to
     * cardActivation as is.
     */
    override suspend fun activateCard(cardActivationRequest: CardActivationRequest): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return cardActivationApiService.cardActivation(commandUrl(), cardActivationRequest)
    }

    override suspend fun verifyCard(body: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return cardActivationApiService.invokeAllCards(commandUrl(), body)
    }
}
