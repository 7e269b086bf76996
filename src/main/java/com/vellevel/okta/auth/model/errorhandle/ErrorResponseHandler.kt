/*
 * Reads a Retrofit response's JSON error body into an ErrorResponseModel using Gson.
 */
package com.vellevel.okta.auth.model.errorhandle

import com.google.gson.GsonBuilder
import retrofit2.Response

object ErrorResponseHandler {

    fun errorResponse(response: Response<Any>): ErrorResponseModel {
        val gson = GsonBuilder().create()
        // string() consumes the body, so it can be read only once.
        return gson.fromJson(response.errorBody()?.string(), ErrorResponseModel::class.java)
    }
}
