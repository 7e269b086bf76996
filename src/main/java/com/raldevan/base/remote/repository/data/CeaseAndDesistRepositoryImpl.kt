/*
 * Implements LoanApi over the cease-and-desist service: applyLoan calls setSuppressionGroup and
 * checkLoan calls getSuppressionGroup. Both first set the shared AppConfig intercept type to
 * CardServiceFlowWithoutCookies, post the body to the inherited commandUrl() and return a
 * JsonElement response. No call order is enforced between them.
 */
package com.raldevan.base.remote.repository.data

import com.raldevan.base.remote.repository.BaseCommandRepository
import com.raldevan.base.remote.services.CeaseAndDesistApiService
import com.google.gson.JsonElement
import api.LoanApi
import app.config.AppConfig
import okhttp3.RequestBody
import retrofit2.Response

class CeaseAndDesistRepositoryImpl(private val ceaseAndDesistApiService: CeaseAndDesistApiService) :
    BaseCommandRepository(), LoanApi {

    override suspend fun applyLoan(body: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return ceaseAndDesistApiService.setSuppressionGroup(commandUrl(), body)
    }

    override suspend fun checkLoan(body: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return ceaseAndDesistApiService.getSuppressionGroup(commandUrl(), body)
    }
}
