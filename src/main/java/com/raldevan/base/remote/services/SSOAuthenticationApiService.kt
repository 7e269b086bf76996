/*
 * Declares three POSTs to fixed paths resolved against the base URL, each sending a JsonObject and
 * returning the raw Response. getBalanceTransferUrl and getAddEditDebitFundUrl hit the same path,
 * so only the body the caller builds tells them apart.
 */
package com.raldevan.base.remote.services

import com.google.gson.JsonElement
import com.google.gson.JsonObject

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface SSOAuthenticationApiService {
    @POST("api/v1/mobile-authentication/login-redirect")
    suspend fun getBalanceTransferUrl(@Body body: JsonObject): Response<JsonElement>

    @POST("api/v1/mobile-authentication/login-redirect")
    suspend fun getAddEditDebitFundUrl(@Body body: JsonObject): Response<JsonElement>

    @POST("api/v1/mobile-authentication/express-payment")
    suspend fun getExpressPaymentUrl(@Body body: JsonObject): Response<JsonElement>
}
