package com.raldevan.base.remote.repository.data

import com.raldevan.base.remote.repository.BaseCommandRepository
import com.raldevan.base.remote.services.SupportService
import com.google.gson.k_2
import api.ProfileApi
import app.config.AppConfig
import retrofit2.Response

/** [SupportRepositoryImpl] provides the support command call */
class SupportRepositoryImpl(private val supportService: SupportService) : BaseCommandRepository(),
    ProfileApi {

    /**
     * Uses AuthFlow rather than CardServiceFlowWithoutCookies, and sends no request body.
     */
    override suspend fun supportCommand(): Response<k_2> {
        AppConfig.getInstance()?.interceptType = AppConfig.InterceptType.AuthFlow
        return supportService.supportCommand(commandUrl())
    }
}
