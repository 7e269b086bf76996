package com.raldevan.base.remote.services

import com.google.gson.JsonElement

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

interface SupportService {
    /**
     * A GET with no body, like the legacy support command; the reply is left unparsed.
     */
    @Headers("X-C1B-JHCN: support")
    @GET
    suspend fun supportCommand(@Url path: String): Response<JsonElement>
}
