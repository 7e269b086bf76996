/*
 * Declares the Retrofit calls of the Okta sign-in flow: primary authentication, factor challenge
 * and passcode verification, then the authorize request and the token endpoint. Each is a suspend
 * function returning Retrofit's Response, so HTTP error statuses come back as values rather than
 * exceptions.
 */
package com.vellevel.okta.auth.service

import com.vellevel.okta.auth.model.oauth2token.OAuthTokenResponse
import com.vellevel.okta.auth.model.primaryauth.PrimaryAuthenticationRequest
import com.vellevel.okta.auth.model.primaryauth.PrimaryAuthenticationResponse
import com.vellevel.okta.auth.model.smsemailverify.SMSEmailVerifyRequest
import com.vellevel.okta.auth.model.smsemailverify.SMSEmailVerifyResponse
import com.vellevel.okta.auth.model.verifyotp.VerifyOTPRequest
import com.vellevel.okta.auth.model.verifyotp.VerifyOTPResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface OktaAuthService {

    /**
     * Leading slashes make Retrofit resolve paths from the base URL's host root. A null
     * sessionToken leaves that query parameter out, and the body is read untyped as Any.
     */
    @GET("/oauth2/{issuerId}/v1/authorize")
    suspend fun constructAuthorizationUrl(
        @Path("issuerId") issuerId: String,
        @Query("client_id") clientId: String,
        @Query("response_type") responseType: String,
        @Query("scope") scope: String,
        @Query("redirect_uri") redirectUri: String,
        @Query("state") state: String,
        @Query("nonce") nonce: String,
        @Query("code_challenge") codeChallenge: String,
        @Query("code_challenge_method") codeChallengeMethod: String,
        @Query("sessionToken") sessionToken: String?
    ): Response<Any>


    /**
     * Exchanges an authorization code for tokens; code_verifier must match the challenge sent to
     * the authorize call.
     */
    @FormUrlEncoded
    @POST("/oauth2/{issuerId}/v1/token")
    suspend fun callOAuth2Token(
        @Path("issuerId") issuerId: String,
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("code") code: String,
        @Field("code_verifier") code_verifier: String
    ): Response<OAuthTokenResponse>


    /**
     * Same endpoint as callOAuth2Token, but the form sends scope and refresh_token instead of code
     * and verifier.
     */
    @FormUrlEncoded
    @POST("/oauth2/{issuerId}/v1/token")
    suspend fun mintAccessToken(
        @Path("issuerId") issuerId: String,
        @Field("client_id") clientId: String,
        @Field("grant_type") grantType: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("scope") scope: String,
        @Field("refresh_token") refreshToken: String
    ): Response<OAuthTokenResponse>


    @POST("/api/v1/authn")
    suspend fun callPrimaryAuthentication(
        @Body request: PrimaryAuthenticationRequest
    ): Response<PrimaryAuthenticationResponse>

    /**
     * Shares its path with verifyOneTimePasscode; only the body types differ.
     */
    @POST("/api/v1/authn/factors/{id}/verify")
    suspend fun callSMSEmailChallengeApi(
        @Path("id") value: String,
        @Body request: SMSEmailVerifyRequest
    ): Response<SMSEmailVerifyResponse>

    /**
     * The body comes before the path argument here, unlike callSMSEmailChallengeApi.
     */
    @POST("/api/v1/authn/factors/{factorId}/verify")
    suspend fun verifyOneTimePasscode(
        @Body request: VerifyOTPRequest,
        @Path("factorId") factorId: String
    ): Response<VerifyOTPResponse>
}
