/*
 * Maps each DocumentApi method onto one account-reinstatement service call. Each method sets the
 * shared AppConfig intercept type to CardServiceFlowWithoutCookies, then sends its body to the
 * inherited commandUrl() and returns the response as a generic JsonElement. The class keeps no
 * state of its own.
 */
package com.raldevan.base.remote.repository.data

import com.raldevan.base.remote.repository.BaseCommandRepository
import com.raldevan.base.remote.services.AccountReInstateApiService
import com.google.gson.JsonElement
import api.DocumentApi
import app.config.AppConfig
import okhttp3.RequestBody
import retrofit2.Response

/**
 * This class used to provide the implementation of [DocumentApi] interface methods
 */
class AccountReInstateRepositoryImpl(private val accountReInstateApiService: AccountReInstateApiService
) : BaseCommandRepository(), DocumentApi {
    override suspend fun uploadDocument(body: RequestBody): Response<JsonElement> {
        // The type is set before every request, not once, because it lives on the shared AppConfig
        // instance and other repositories set other values, such as AuthFlow. A null instance
        // skips this step and the request still goes out.
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return accountReInstateApiService.validateIncome(commandUrl(), body)
    }

    override suspend fun submitForm(body: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return accountReInstateApiService.updateMailingAddress(commandUrl(), body)
    }

    override suspend fun sendRequest(body: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return accountReInstateApiService.checkIfCardExpired(commandUrl(), body)
    }

    /**
     * Takes a nullable string map rather than a RequestBody and passes it unchanged, null
     * included, to getMailingAddress.
     */
    override suspend fun updateSettings(body: java.util.HashMap<String, String>?): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return accountReInstateApiService.getMailingAddress(commandUrl(), body)
    }

    override suspend fun saveDetails(body: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return accountReInstateApiService.reinstateAccount(commandUrl(), body)
    }

}
