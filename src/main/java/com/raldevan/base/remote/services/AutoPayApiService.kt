/*
 * Declares one POST whose endpoint is a caller-supplied @Url and whose prebuilt body is sent
 * unchanged, returning raw JSON in a Response.
 */
package com.raldevan.base.remote.services

import com.google.gson.JsonElement

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface AutoPayApiService {
    @Headers("X-C1B-JHCN: get_document")
    @POST
    suspend fun getAutoPayTermsNCondition(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>
}
