/*
 * Retrofit declarations posting a free-form Gson JsonObject to mobile-authentication endpoints,
 * each wrapped in Response so callers see status codes. The first three methods send identical
 * requests to the same login-redirect path, so only the params the caller builds set them apart.
 */
package com.raldevan.mobile.api.retrofit.services;

import com.raldevan.mobile.api.models.SSOAuthenticationResponse;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SSOAuthenticationApiServices {

    @POST("api/v1/mobile-authentication/login-redirect")
    Single<Response<SSOAuthenticationResponse>> getBalanceTransferUrl(@Body JsonObject params);

    @POST("api/v1/mobile-authentication/login-redirect")
    Single<Response<SSOAuthenticationResponse>> getChangePinUrl(@Body JsonObject params);

    @POST("api/v1/mobile-authentication/login-redirect")
    Single<Response<SSOAuthenticationResponse>> getAddEditDebitFundUrl(@Body JsonObject params);

    @POST("api/v1/mobile-authentication/express-payment")
    Single<Response<SSOAuthenticationResponse>> getExpressPaymentUrl(@Body JsonObject params);

}
