/*
 * Implements OfferApi over the credit protection service with two calls. Each sets the shared
 * AppConfig intercept type to CardServiceFlowWithoutCookies and then posts the body to the
 * inherited commandUrl().
 */
package com.raldevan.base.remote.repository.data

import com.raldevan.base.remote.repository.BaseCommandRepository
import com.raldevan.base.remote.services.CreditProtectionService
import com.google.gson.JsonElement
import api.OfferApi
import app.config.AppConfig
import okhttp3.RequestBody
import retrofit2.Response

/**
 * This class used to provide the implementation of [OfferApi] interface methods
 */
class CreditProtectionRepositoryImpl(private val creditProtectionService: CreditProtectionService) :
    BaseCommandRepository(), OfferApi {

    /**
     * The offer response is returned unparsed, as a JsonElement body.
     */
    override suspend fun getOffer(body: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return creditProtectionService.getCreditProtectionOffer(commandUrl(), body)
    }

    /**
     * getOfferDetails submits the enrollment and yields Response<Unit>, so callers see the status,
     * headers and success flag but no parsed body.
     */
    override suspend fun getOfferDetails(body: RequestBody): Response<Unit> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return creditProtectionService.submitCreditProtectionEnrollment(commandUrl(), body)
    }
}
