/*
 * Implements PaymentApi over the rewards service. Each method sets the shared AppConfig intercept
 * type to CardServiceFlowWithoutCookies before its request. The three calls fetch the rewards
 * product, the monetary rewards and a redemption URL.
 */
package com.raldevan.base.remote.repository.data

import com.raldevan.base.remote.repository.BaseCommandRepository
import com.raldevan.base.remote.services.RewardsApiService
import com.google.gson.JsonElement
import api.PaymentApi
import app.config.AppConfig
import okhttp3.RequestBody
import retrofit2.Response

/**
 * Every call posts its RequestBody to the command URL and returns the JsonElement body unparsed.
 */
class RewardsRepositoryImpl(private val rewardsApiService: RewardsApiService) : BaseCommandRepository(), PaymentApi {

    /**
     * Only this method accepts a null body, which it hands unchanged to getRewardsProduct; the
     * other two require a body.
     */
    override suspend fun cancelPayment(body: RequestBody?): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return rewardsApiService.getRewardsProduct(commandUrl(), body)
    }

    override suspend fun makePayment(body: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return rewardsApiService.getMonetaryRewards(commandUrl(), body)
    }

    override suspend fun schedulePayment(body: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return rewardsApiService.getRedemptionUrl(commandUrl(), body)
    }
}
