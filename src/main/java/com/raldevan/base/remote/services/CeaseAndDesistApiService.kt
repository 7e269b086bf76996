/*
 * Declares a set call and a get call for a suppression group. Both are POSTs to a caller-supplied
 * @Url with a prebuilt RequestBody, and they differ only by their X-C1B-JHCN header value.
 */
package com.raldevan.base.remote.services

import com.google.gson.JsonElement

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface CeaseAndDesistApiService {

    @Headers("X-C1B-JHCN: set_suppression_group")
    @POST
    suspend fun setSuppressionGroup(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>

    @Headers("X-C1B-JHCN: get_suppression_group")
    @POST
    suspend fun getSuppressionGroup(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>
}
