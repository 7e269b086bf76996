/*
 * Two Retrofit suspend POSTs that send a prebuilt RequestBody to a url given on each call, each
 * tagged with its own X-C1B-JHCN header.
 */
package com.raldevan.base.remote.services

import com.google.gson.JsonElement

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface UpdatePhoneAndEmailService {

    /**
     * Wrapped in Response, so an HTTP error status returns normally instead of throwing; the body
     * stays raw JSON.
     */
    @Headers("X-C1B-JHCN: get_phone_email")
    @POST
    suspend fun getPhoneAndEmail(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>

    /**
     * Response<Unit>: only the status code is kept.
     */
    @Headers("X-C1B-JHCN: update_phone_email_without_card_info")
    @POST
    suspend fun updatePhoneAndEmailWithoutCardInfo(
        @Url path: String,
        @Body body: RequestBody
    ): Response<Unit>
}
