/*
 * Retrofit declarations for sign-in, registration, password-reset and configuration commands. Most
 * methods post to the same "jumphost/api/command" path, so only the fixed X-C1B-JHCN header value
 * and the body type set the requests apart. Paths have no leading slash and resolve relative to
 * the base URL. Methods returning Call must be executed or enqueued by the caller, while those
 * returning Single send the request when subscribed.
 */
package com.raldevan.mobile.api.retrofit.services;

import com.raldevan.base.models.body.ForgotPasswordRequest;
import com.raldevan.base.models.body.yodlee.auth.ConfigurationResponse;
import com.raldevan.base.models.body.LoginRequest;
import com.raldevan.mobile.api.models.auth.LoginResponse;
import com.raldevan.mobile.api.models.auth.OldForgotPasswordRequest;
import com.raldevan.mobile.api.models.auth.SupportResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.request.RegisterAccountAccess;
import com.raldevan.mobile.api.models.userprofile.CardActivationStatusModel;
import com.raldevan.mobile.api.models.userprofile.CardActivationStatusRequest;
import com.raldevan.mobile.api.models.userprofile.ForcePasswordResetRequest;
import com.raldevan.mobile.api.models.userprofile.ForcePasswordResetResponse;
import com.raldevan.mobile.api.models.userprofile.ForgotPasswordResponse;
import com.raldevan.mobile.api.models.userprofile.ResendTempCodeRequest;
import com.raldevan.mobile.api.models.userprofile.ResendTempCodeResponse;
import com.raldevan.mobile.api.models.userprofile.SetupAccountRequest;
import com.raldevan.mobile.api.models.userprofile.SetupAccountResponse;

import io.reactivex.Single;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AuthServices {

    /**
     * Three configuration methods share this path and header value and differ only in return
     * shape: a raw Call, a Single of the whole Response, or a Single of the parsed body.
     */
    @Headers("X-C1B-JHCN: configuration")
    @POST("command")
    Call<ResponseBody> configuration(@Body ConfigurationResponse configurationRequest);

    /**
     * Two login methods share the path and body type; only the header value and the return shape
     * differ, a raw ResponseBody here versus a parsed LoginResponse.
     */
    @Headers({"X-C1B-JHCN: login_data_exposure_without_verifications"})
    @POST("jumphost/api/command")
    Call<ResponseBody> login(@Body LoginRequest loginRequest);

    @Headers({"X-C1B-JHCN: login_data_exposure"})
    @POST("jumphost/api/command")
    Single<LoginResponse> loginCommand(@Body LoginRequest loginRequest);

    /**
     * Void result: the reply body is discarded, and only the status is left for the caller.
     */
    @Headers({"X-C1B-JHCN: reset_credentials"})
    @POST("jumphost/api/command")
    Call<Void> forgotPassword(@Body OldForgotPasswordRequest forgotPasswordRequest);

    @Headers({"X-C1B-JHCN: register"})
    @POST("jumphost/api/command")
    Single<SetupAccountResponse.Result> registerAccountAccess(@Body RegisterAccountAccess registerAccountAccess);

    @Headers({"X-C1B-JHCN: get_suggested_usernames"})
    @POST("jumphost/api/command")
    Single<ForcePasswordResetResponse.UserNameExists> usernameExists(@Body ForcePasswordResetRequest.UserNameExists userNameExists);


    /**
     * The only method with a version path segment and a per-call Authorization header; the caller
     * supplies the full header value.
     */
    @Headers({"X-C1B-JHCN: activate_card"})
    @POST("jumphost/api/{version}/command")
    Single<CardActivationStatusModel> getCardActivationStatusCall(
            @Path("version") String version,
            @Header("Authorization") String authHeader,
            @Body CardActivationStatusRequest cardActivationStatusRequest);

    /**
     * Wrapping in Response makes non-2xx replies arrive as normal values carrying their codes,
     * whereas the plain Single forms signal them as HttpException errors.
     */
    @Headers({"X-C1B-JHCN: configuration"})
    @POST("command")
    Single<Response<ResponseBody>> configurationNew(@Body ConfigurationResponse configurationRequest);

    @Headers({"X-C1B-JHCN: configuration"})
    @POST("command")
    Single<ConfigurationResponse> configurationCommand(@Body ConfigurationResponse configurationRequest);

    @Headers({"X-C1B-JHCN: validate_password_reset"})
    @POST("jumphost/api/command")
    Single<ForgotPasswordResponse.ValidatePasswordResetResponse> validatePasswordReset(@Body ForgotPasswordRequest.ValidatePassWordReset validatePassWordReset);

    /**
     * The only GET here, so it carries no body; the reply is parsed as a JSON array.
     */
    @GET("jumphost/api/command")
    @Headers({"X-C1B-JHCN: support"})
    Single<List<SupportResponse>> supportCommand();

    @Headers({"X-C1B-JHCN: forgot_credentials"})
    @POST("jumphost/api/command")
    Single<ForcePasswordResetResponse.ResetOrPriroRel> priroRel(@Body ForcePasswordResetRequest.PriroRel priroRel);

    @Headers({"X-C1B-JHCN: validate_registration"})
    @POST("jumphost/api/command")
    Single<SetupAccountResponse.ValidateRegistration> validateRegistration(@Body SetupAccountRequest.ValidateRegistration validateRegistration);

    /**
     * Shares the path with validateRegistration but sends a different header value and body type;
     * both parse into the same result type.
     */
    @Headers({"X-C1B-JHCN: validate_registration_nocard"})
    @POST("jumphost/api/command")
    Single<SetupAccountResponse.ValidateRegistration> validateRegistrationNoCard(@Body SetupAccountRequest.ValidateRegistrationNoCard validateRegistrationNoCard);

    @Headers({"X-C1B-JHCN: validate_verification_code"})
    @POST("jumphost/api/command")
    Single<ForgotPasswordResponse.ValidateVerificationCode> validateVerificationCode(@Body ForgotPasswordRequest.ValidateVerificationCode validateVerificationCode);

    @Headers({"X-C1B-JHCN: validate_name_ssn"})
    @POST("jumphost/api/command")
    Single<ResendTempCodeResponse.ValidateSSN> validateSSN(@Body ResendTempCodeRequest.ValidateSSN validateSSN);

    @Headers({"X-C1B-JHCN: get_code_contact_data_onfile"})
    @POST("jumphost/api/command")
    Single<ResendTempCodeResponse.ContactData> getContactDataOonFile(@Body ResendTempCodeRequest.ContactData contactData);

    @Headers({"X-C1B-JHCN: store_verification_code"})
    @POST("jumphost/api/command")
    Single<ResendTempCodeResponse.StoreSendVerification> storeVerification(@Body ResendTempCodeRequest.StoreSendVerificationCode storeSendVerificationCode);
}
