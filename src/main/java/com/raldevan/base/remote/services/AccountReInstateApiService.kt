/*
 * Declares the POST calls of account reinstatement, each sent to a caller-supplied @Url with a
 * fixed X-C1B-JHCN header value and returning a Response with JSON, so a non-2xx status comes back
 * for the caller to check instead of throwing.
 */
package com.raldevan.base.remote.services

import com.google.gson.JsonElement

import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * These API's will be used for Re-Instate Account
 */
interface AccountReInstateApiService {

    @Headers("X-C1B-JHCN: reinstate_account")
    @POST
    suspend fun reinstateAccount(@Url path: String, @Body body: RequestBody): Response<JsonElement>

    @Headers("X-C1B-JHCN: validate_mailing_address")
    @POST
    suspend fun updateMailingAddress(@Url path: String, @Body body: RequestBody): Response<JsonElement>

    @Headers("X-C1B-JHCN: get_mailing_address")
    @POST
    suspend fun getMailingAddress(@Url path: String, @Body body: HashMap<String, String>?): Response<JsonElement>

    @Headers("X-C1B-JHCN: is_card_expired")
    @POST
    suspend fun checkIfCardExpired(@Url path: String, @Body body: RequestBody): Response<JsonElement>

    @Headers("X-C1B-JHCN: validate_income")
    @POST
    suspend fun validateIncome(@Url path: String, @Body body: RequestBody): Response<JsonElement>
}
