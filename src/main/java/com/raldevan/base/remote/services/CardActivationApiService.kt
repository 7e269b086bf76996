/*
 * Declares two POST calls, each sent to a caller-supplied @Url with a fixed X-C1B-JHCN header
 * value and returning a Response, so status codes reach the caller.
 */
package com.raldevan.base.remote.services

import com.raldevan.base.models.body.cardactivation.CardActivationRequest
import com.google.gson.JsonElement

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface CardActivationApiService {
    /**
     * The request model is serialized by the configured converter, whereas invokeAllCards takes a
     * prebuilt RequestBody sent as is.
     */
    @Headers("X-C1B-JHCN: request_auth_card_activation")
    @POST
    suspend fun cardActivation(
        @Url path: String,
        @Body body: CardActivationRequest
    ): Response<JsonElement>

    @Headers("X-C1B-JHCN: all_cards")
    @POST
    suspend fun invokeAllCards(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>
}
