/*
 * Implements ESignApi over the documents and statements service. Four methods post a body to the
 * inherited commandUrl(). The two V2 methods instead build their URL with versionedCommandUrl from
 * a caller-supplied command name and also pass an optional jsonCommand string. Every method first
 * sets the shared AppConfig intercept type to CardServiceFlowWithoutCookies, and the class keeps
 * no state of its own.
 */
package com.raldevan.base.remote.repository.data

import com.raldevan.base.remote.repository.BaseCommandRepository
import com.raldevan.base.remote.services.DocumentsStatementsApiService
import com.google.gson.JsonElement
import api.ESignApi
import app.config.AppConfig
import okhttp3.RequestBody
import retrofit2.Response

/**[DocumentsStatementsRepositoryImpl] used to
 * inject the ESign service interface to submit the data*/
class DocumentsStatementsRepositoryImpl(private val documentStatementApiService: DocumentsStatementsApiService) :
    BaseCommandRepository(), ESignApi {

    override suspend fun cancelSignature(body: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return documentStatementApiService.getESignOfferDetail(commandUrl(), body)
    }

    override suspend fun submitSignature(body: RequestBody): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return documentStatementApiService.getESignDocuments(commandUrl(), body)
    }

    /**
     * The command name selects the URL through versionedCommandUrl, and jsonCommand may be null;
     * both are passed to the service as given.
     */
    override suspend fun getESignV2Documents(
        commandName: String, jsonCommand: String?, body: RequestBody
    ): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return documentStatementApiService.getESignV2Documents(
            versionedCommandUrl(commandName),
            jsonCommand,
            body
        )
    }

    override suspend fun getESignOfferV2Details(
        commandName: String,
        jsonCommand: String?,
        body: RequestBody
    ): Response<JsonElement> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return documentStatementApiService.getESignOfferV2Details(
            versionedCommandUrl(commandName),
            jsonCommand, body
        )
    }

    /**
     * getSignatureStatus calls getEnrollESign and returns Response<Unit>, so only the status and
     * headers come back.
     */
    override suspend fun getSignatureStatus(body: RequestBody): Response<Unit> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return documentStatementApiService.getEnrollESign(commandUrl(), body)
    }

    /**
     * requestSignature calls turnOffPaperless and, like the enrollment call, returns no body.
     */
    override suspend fun requestSignature(body: RequestBody): Response<Unit> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return documentStatementApiService.turnOffPaperless(commandUrl(), body)
    }
}
