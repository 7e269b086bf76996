package com.raldevan.base.remote.repository.data

import com.raldevan.base.remote.repository.BaseCommandRepository
import com.raldevan.base.remote.services.RewardsApiService
import com.google.gson.k_2
import api.PaymentApi
import app.config.AppConfig
import okhttp3.RequestBody
import retrofit2.Response

/**
 * Every call posts its RequestBody to the command URL and returns the k_2 body unparsed.
 */
class RewardsRepositoryImpl(private val rewardsApiService: RewardsApiService) : BaseCommandRepository(), PaymentApi {

    /**
     * The intercept type is reset before each request because the shared AppConfig value is
     * changed by other repositories.
     */
    override suspend fun getRewardsProduct(body: RequestBody): Response<k_2> {
        AppConfig.getInstance()?.interceptType = AppConfig.InterceptType.CardServiceFlowWithoutCookies
        return rewardsApiService.getRewardsProduct(commandUrl(), body)
    }

    override suspend fun getMonetaryRewards(body: RequestBody): Response<k_2> {
        AppConfig.getInstance()?.interceptType = AppConfig.InterceptType.CardServiceFlowWithoutCookies
        return rewardsApiService.getMonetaryRewards(commandUrl(), body)
    }

    override suspend fun getRedemptionUrl(body: RequestBody): Response<k_2> {
        AppConfig.getInstance()?.interceptType = AppConfig.InterceptType.CardServiceFlowWithoutCookies
        return rewardsApiService.getRedemptionUrl(commandUrl(), body)
    }
}
