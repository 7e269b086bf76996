/*
 * Passes AuthApi calls straight to the AEM service with the caller's path strings. Unlike the
 * command repositories, it sets no intercept type and builds no command URL.
 */
package com.raldevan.base.remote.repository.data

import com.raldevan.base.remote.services.AEMService
import com.google.gson.JsonElement
import api.AuthApi
import retrofit2.Response

/** [AemRepositoryImpl] provides the calls of the AEM service */
class AemRepositoryImpl(private val aemService: AEMService) : AuthApi {

    override suspend fun fetchProfile(path: String): Response<JsonElement> {
        return aemService.testAPi(path)
    }

    override suspend fun login(path: String, subPath: String): Response<JsonElement> {
        return aemService.testAPiWithPath(path, subPath)
    }
}
