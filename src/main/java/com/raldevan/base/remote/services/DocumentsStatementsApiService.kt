/*
 * Declares e-sign offer, document and paperless calls as POSTs to caller-supplied @Url paths with
 * prebuilt bodies. Each returns a Response, so status codes reach the caller. Offer and document
 * fetches carry JSON, while turnOffPaperless and getEnrollESign return Response<Unit> and report
 * only success or failure.
 */
package com.raldevan.base.remote.services

import com.google.gson.JsonElement

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface DocumentsStatementsApiService {

    @Headers("X-C1B-JHCN: get_esign_offer_info")
    @POST
    suspend fun getESignOfferDetail(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>

    /**
     * Authorization is nullable, and Retrofit omits the header entirely when null is passed, so
     * the same method serves requests with and without a token.
     */
    @Headers("X-C1B-JHCN: esign_offer_info")
    @POST
    suspend fun getESignOfferV2Details(
        @Url path: String,
        @Header("Authorization") Authorization: String?,
        @Body body: RequestBody
    ): Response<JsonElement>

    @Headers("X-C1B-JHCN: get_documents")
    @POST
    suspend fun getESignV2Documents(
        @Url path: String,
        @Header("Authorization") authorization: String?,
        @Body body: RequestBody
    ): Response<JsonElement>

    @Headers("X-C1B-JHCN: turnoff_esign")
    @POST
    suspend fun turnOffPaperless(
        @Url path: String,
        @Body body: RequestBody
    ): Response<Unit>

    @Headers("X-C1B-JHCN: enroll_esign")
    @POST
    suspend fun getEnrollESign(
        @Url path: String,
        @Body body: RequestBody
    ): Response<Unit>

    @Headers("X-C1B-JHCN: esign_document")
    @POST
    suspend fun getESignDocuments(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>
}
