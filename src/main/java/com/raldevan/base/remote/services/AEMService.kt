/*
 * Declares two GET calls on fixed relative paths, resolved against the base URL, that return raw
 * JSON inside a Response.
 */
package com.raldevan.base.remote.services

import com.google.gson.JsonElement

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AEMService {
    @GET("v1/e3/esign/content")
    suspend fun testAPi(@Query("code") code: String): Response<JsonElement>

    /**
     * Retrofit percent-encodes flowType and code into their path segments, so a slash in either
     * value stays inside one segment.
     */
    @GET("v1/e3/cha/content/{flowType}/{code}")
    suspend fun testAPiWithPath(
        @Path("flowType") flowType: String,
        @Path("code") code: String
    ): Response<JsonElement>
}
