/*
 * Retrofit service with one call that posts a CarMemberRequest as the JSON body and delivers the
 * parsed CardMemberResponse, or an error, through an RxJava Single.
 */
package com.raldevan.mobile.api.retrofit.services

import com.raldevan.mobile.api.models.cardmember.CarMemberRequest
import com.raldevan.mobile.api.models.cardmember.CardMemberResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface CardCentralServices {

    @POST("api/v1")
    fun generateCardCentralJWTToken(
            @Body request: CarMemberRequest
    ): Single<CardMemberResponse>
}
