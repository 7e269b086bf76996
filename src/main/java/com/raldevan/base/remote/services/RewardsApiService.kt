/*
 * Declares three rewards POSTs, each to a caller-supplied @Url with a fixed X-C1B-JHCN header
 * value, returning JSON in a Response.
 */
package com.raldevan.base.remote.services

import com.google.gson.JsonElement

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface RewardsApiService {

    @Headers("X-C1B-JHCN: get_fiserv_rewards_summary_v2")
    @POST
    suspend fun getRewardsProduct(
        @Url path: String,
        @Body body: RequestBody?
    ): Response<JsonElement>

    @Headers("X-C1B-JHCN: get_redemption_url")
    @POST
    suspend fun getRedemptionUrl(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>

    @Headers("X-C1B-JHCN: get_monetary_rewards")
    @POST
    suspend fun getMonetaryRewards(
        @Url path: String,
        @Body body: RequestBody
    ): Response<JsonElement>
}
