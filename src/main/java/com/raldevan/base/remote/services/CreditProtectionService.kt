/*
 * Declares an offer fetch and an enrollment submit, both POSTs with a caller-supplied @Url and a
 * prebuilt RequestBody.
 */
package com.raldevan.base.remote.services

import com.google.gson.JsonElement

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface CreditProtectionService {

    @Headers("X-C1B-JHCN: get_credit_protection_offer_static_content")
    @POST
    suspend fun getCreditProtectionOffer(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>

    /**
     * Response<Unit> keeps the status for the caller but discards any body, so the outcome is read
     * from isSuccessful alone.
     */
    @Headers("X-C1B-JHCN: submit_credit_protection_enrollment")
    @POST
    suspend fun submitCreditProtectionEnrollment(
        @Url path: String,
        @Body body: RequestBody
    ): Response<Unit>
}
