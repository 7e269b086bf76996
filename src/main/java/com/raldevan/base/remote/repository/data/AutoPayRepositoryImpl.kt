/*
 * Implements UploadApi with a single call: uploadFile sets the shared AppConfig intercept type to
 * CardServiceFlowWithoutCookies, then sends the body to the inherited commandUrl() through
 * getAutoPayTermsNCondition and returns the response as a generic JsonElement.
 */
package com.raldevan.base.remote.repository.data

import com.raldevan.base.remote.repository.BaseCommandRepository
import com.raldevan.base.remote.services.AutoPayApiService
import com.google.gson.JsonElement
import api.UploadApi
import app.config.AppConfig
import okhttp3.RequestBody
import retrofit2.Response

/**
 * This class used to provide the implementation of [UploadApi] interface methods
 */
class AutoPayRepositoryImpl(private val autoPayService: AutoPayApiService) : BaseCommandRepository(),
    UploadApi {
    override suspend fun uploadFile(body: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return autoPayService.getAutoPayTermsNCondition(commandUrl(), body)
    }
}
