package com.vellevel.okta.auth.repository

import android.net.Uri
import com.vellevel.okta.auth.model.errorhandle.ErrorResponseHandler
import com.vellevel.okta.auth.model.errorhandle.Result
import com.vellevel.okta.auth.model.oauth2token.OAuthTokenResponse
import com.vellevel.okta.auth.model.primaryauth.PrimaryAuthenticationRequest
import com.vellevel.okta.auth.model.primaryauth.PrimaryAuthenticationResponse
import com.vellevel.okta.auth.model.smsemailverify.SMSEmailVerifyRequest
import com.vellevel.okta.auth.model.smsemailverify.SMSEmailVerifyResponse
import com.vellevel.okta.auth.model.verifyotp.VerifyOTPRequest
import com.vellevel.okta.auth.model.verifyotp.VerifyOTPResponse
import com.vellevel.okta.auth.service.OktaAuthService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response

/**
 * Repository class responsible for making API calls to Okta authentication service.
 * This class encapsulates the logic for communicating with the Okta service and handling responses.
 */
class OktaAuthRepository(private val oktaAuthService: OktaAuthService) {

    /**
     * Parses the authorization code from the given redirect URL.
     *
     * @param url The redirect URL containing the authorization code.
     * @return The extracted authorization code.
     */
    private fun parseCodeParam(url: String): String {
        val uri = Uri.parse(url)
        // A URL without a code parameter yields an empty string, never null.
        return uri.getQueryParameter("code") ?: ""
    }

    /**
     * OAuth 2.0 token API call to Okta based on the issuer ID and authorization code.
     * The API returns a flow of the token response.
     *
     * @param issuerId The Okta issuer ID.
     * @param grantType The type of OAuth 2.0 grant.
     * @param clientId The client ID associated with the application in Okta.
     * @param redirectUri The redirect URI for the application.
     * @param code The authorization code.
     * @param codeVerifier The code verifier used in PKCE.
     * @return A flow representing the result of the API call.
     */
    suspend fun callOAuth2Token(
        issuerId: String,
        grantType: String,
        clientId: String,
        redirectUri: String,
        code: String,
        codeVerifier:String,
    ):Flow<Result<OAuthTokenResponse>> = flow {
        // The flow is cold, so the request runs on each collection, not when this function is
        // called. Every path emits exactly one Result.
        try {
            val response = oktaAuthService.callOAuth2Token(issuerId, grantType,clientId,redirectUri,code,codeVerifier)
            if (response.isSuccessful) {
                // A 2xx with no body, such as a 204, becomes the generic error rather than a
                // Success.
                response.body()?.let {
                    emit(Result.Success(it))
                } ?: emit(Result.Error(Exception("Something went wrong")))
            } else {
                // The unchecked cast erases the body type so one shared error parser serves every
                // endpoint. The error's message is the parsed errorCode.
                val errorResponse = ErrorResponseHandler.errorResponse(response as Response<Any>)
                emit(Result.Error(Exception(errorResponse.errorCode)))
            }
        }catch (e: Exception) {
            // Only the message is kept, and it may be null. The exception's type and stack trace
            // are not passed on.
            emit(Result.Error(Exception(e.message)))
        }
    }

    /**
     * Primary authentication API call to Okta based on the request body.
     * The API returns a flow of the authentication response.
     *
     * @param request The authentication request body containing user data.
     * @return A flow representing the result of the API call.
     */
    suspend fun callPrimaryAuthentication(
        request: PrimaryAuthenticationRequest
    ): Flow<Result<PrimaryAuthenticationResponse>> = flow {
        try {
            val response = oktaAuthService.callPrimaryAuthentication(request)
            if (response.isSuccessful) {
                response.body()?.let {
                    emit(Result.Success(it))
                } ?: emit(Result.Error(Exception("Something went wrong")))
            } else {
                val errorResponse = ErrorResponseHandler.errorResponse(response as Response<Any>)
                emit(Result.Error(Exception(errorResponse.errorCode)))
            }
        }catch (e: Exception) {
            emit(Result.Error(Exception(e.message)))
        }
    }

    suspend fun callSMSEmailChallengeApi(
        factorId: String,
        request: SMSEmailVerifyRequest
    ): Flow<Result<SMSEmailVerifyResponse>> = flow {
        try {
            val response = oktaAuthService.callSMSEmailChallengeApi(factorId, request)
            if (response.isSuccessful) {
                response.body()?.let {
                    emit(Result.Success(it))
                } ?: emit(Result.Error(Exception("Something went wrong")))
            } else {
                val errorResponse = ErrorResponseHandler.errorResponse(response as Response<Any>)
                emit(Result.Error(Exception(errorResponse.errorCode)))
            }
        } catch (e: Exception) {
            // Emit the error response
            emit(Result.Error(Exception(e.message)))
        }
    }


    suspend fun constructAuthorizationUrl(
        issuerId: String,
        clientId: String,
        responseType: String,
        scope: String,
        redirectUri: String,
        state:String,
        nonce:String,
        codeChallenge: String,
        codeChallengeMethod : String,
        sessionToken : String?,

    ): Flow<Result<Any>> = flow {
        try {
            val response = oktaAuthService.constructAuthorizationUrl(issuerId,clientId,responseType,scope,redirectUri,state,nonce,codeChallenge,codeChallengeMethod,sessionToken)
            // A 2xx body is emitted untyped, since this call declares Result<Any>.
            if (response.isSuccessful) {
                response.body()?.let {
                    emit(Result.Success(it))
                } ?: emit(Result.Error(Exception("Something went wrong")))
            } else {
                // A redirect carries the authorization code in its location header
                val authCode = if (response.code()==302){
                    // Retrofit counts only 2xx as successful, so a 302 arrives in this branch. The
                    // header lookup ignores case, so "Location" also matches.
                    val locationHeader = response.headers()["location"]
                    // A location ending "?code=abc&state=xyz" gives "abc". With no location
                    // header, null is passed on.
                    locationHeader?.let { parseCodeParam(it) }
                } else {
                    null
                }
                // The authorization code is passed back as the error's message, not as a Success;
                // any other failure carries null.
                emit(Result.Error(Exception(authCode)))
            }
        }catch (e: Exception) {
            emit(Result.Error(Exception(e.message)))
        }
    }

    suspend fun mintAccessToken(
        issuerId: String,
        clientId: String,
        grantType: String,
        redirectUri: String,
        scope: String,
        refreshToken: String,
    ): Flow<Result<OAuthTokenResponse>> = flow {
        try {
            val response =
                oktaAuthService.mintAccessToken(issuerId, clientId, grantType,redirectUri,scope,refreshToken)
            if (response.isSuccessful) {
                // Same handling as callOAuth2Token: a null body becomes the generic error.
                response.body()?.let { emit(Result.Success(it)) }
                    ?: emit(Result.Error(Exception("Something went wrong")))
            } else {
                val errorResponse = ErrorResponseHandler.errorResponse(response as Response<Any>)
                emit(
                    Result.Error(
                        Exception(errorResponse.errorCode)
                    )
                )
            }
        } catch (e: Exception) {
            emit(Result.Error(Exception(e.message)))
        }
    }

    suspend fun verifyOneTimePasscode(
        request: VerifyOTPRequest,
        factorId: String
    ): Flow<Result<VerifyOTPResponse>> = flow {
        try {
            val response = oktaAuthService.verifyOneTimePasscode(request, factorId)
            if (response.isSuccessful) {
                response.body()?.let {
                    emit(Result.Success(it))
                } ?: emit(Result.Error(Exception("Something went wrong")))
            } else {
                val errorResponse = ErrorResponseHandler.errorResponse(response as Response<Any>)
                emit(Result.Error(Exception(errorResponse.errorCode)))
            }
        } catch (e: Exception) {
            emit(Result.Error(Exception(e.message)))
        }
    }
}
