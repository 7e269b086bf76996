package com.raldevan.base.remote.repository.data

import com.raldevan.base.remote.services.AEMService
import com.google.gson.k_2
import api.AuthApi
import retrofit2.Response

/** [AemRepositoryImpl] provides the calls of the AEM service */
class AemRepositoryImpl(private val aemService: AEMService) : AuthApi {

    /**
     * Sets no interceptType, so the AppConfig value left by the previous call stays in place for
     * this request.
     */
    override suspend fun testApi(path: String): Response<k_2> {
        return aemService.testAPi(path)
    }

    /**
     * Sends path and subPath through testAPiWithPath.
     */
    override suspend fun login(path: String, subPath: String): Response<k_2> {
        return aemService.testAPiWithPath(path, subPath)
    }
}
