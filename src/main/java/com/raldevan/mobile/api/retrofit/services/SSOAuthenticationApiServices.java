package com.raldevan.mobile.api.retrofit.services;

import com.raldevan.mobile.api.models.SSOAuthenticationResponse;
import com.google.gson.n_2;

import io.reactivex.v_2;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SSOAuthenticationApiServices {

    /**
     * The first three methods post to the same login-redirect URL, so only the contents of params
     * set them apart. Response keeps the HTTP status and headers alongside the parsed body.
     */
    @POST("api/v1/mobile-authentication/login-redirect")
    v_2<Response<SSOAuthenticationResponse>> getBalanceTransferUrl(@Body n_2 params);

    @POST("api/v1/mobile-authentication/login-redirect")
    v_2<Response<SSOAuthenticationResponse>> getChangePinUrl(@Body n_2 params);

    @POST("api/v1/mobile-authentication/login-redirect")
    v_2<Response<SSOAuthenticationResponse>> getAddEditDebitFundUrl(@Body n_2 params);

    @POST("api/v1/mobile-authentication/express-payment")
    v_2<Response<SSOAuthenticationResponse>> getExpressPaymentUrl(@Body n_2 params);

}
