/*
 * Fetches support data through one call with no request body. fetchSettings sets the shared
 * AppConfig intercept type to AuthFlow rather than the card service type the other repositories
 * use, then calls supportCommand with the inherited commandUrl().
 */
package com.raldevan.base.remote.repository.data

import com.raldevan.base.remote.repository.BaseCommandRepository
import com.raldevan.base.remote.services.SupportService
import com.google.gson.JsonElement
import api.ProfileApi
import app.config.AppConfig
import retrofit2.Response

/** [SupportRepositoryImpl] provides the support command call */
class SupportRepositoryImpl(private val supportService: SupportService) : BaseCommandRepository(),
    ProfileApi {

    override suspend fun fetchSettings(): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.AuthFlow)
        return supportService.supportCommand(commandUrl())
    }
}
