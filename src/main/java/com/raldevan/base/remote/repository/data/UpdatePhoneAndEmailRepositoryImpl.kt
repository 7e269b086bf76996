/*
 * Implements StatementApi over the phone and email service. downloadStatement calls
 * getPhoneAndEmail and returns a JsonElement response, while listStatements calls
 * updatePhoneAndEmailWithoutCardInfo and returns Response<Unit>. Both first set the shared
 * AppConfig intercept type to CardServiceFlowWithoutCookies and post to the inherited
 * commandUrl().
 */
package com.raldevan.base.remote.repository.data

import com.raldevan.base.remote.repository.BaseCommandRepository
import com.raldevan.base.remote.services.UpdatePhoneAndEmailService
import com.google.gson.JsonElement
import api.StatementApi
import app.config.AppConfig
import okhttp3.RequestBody
import retrofit2.Response

class UpdatePhoneAndEmailRepositoryImpl(private val updatePhoneAndEmailService: UpdatePhoneAndEmailService) :
    BaseCommandRepository(), StatementApi {

    override suspend fun downloadStatement(body: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return updatePhoneAndEmailService.getPhoneAndEmail(commandUrl(), body)
    }

    override suspend fun listStatements(body: RequestBody): Response<Unit> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return updatePhoneAndEmailService.updatePhoneAndEmailWithoutCardInfo(commandUrl(), body)
    }
}
