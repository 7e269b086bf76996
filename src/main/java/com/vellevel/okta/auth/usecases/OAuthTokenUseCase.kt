/*
 * Finishes the PKCE code exchange by pairing the caller's authorization code with the stored code
 * verifier and asking the repository for tokens.
 */
package com.vellevel.okta.auth.usecases

import android.util.Log
import com.vellevel.okta.auth.model.errorhandle.Result
import com.vellevel.okta.auth.model.oauth2token.OAuthTokenResponse
import com.vellevel.okta.auth.repository.OktaAuthRepository
import kotlinx.coroutines.flow.Flow
import pkce.PkcePair

/**
 *
 * This class is UseCase for calling Okta token Post service.
 * @param repository instance of Okta repository
 */
class OAuthTokenUseCase(private val repository: OktaAuthRepository) {
    suspend fun execute(
        issuerId: String, grantType: String, clientId: String,
        redirectUri: String, code: String
    ): Flow<Result<OAuthTokenResponse>> {
        // This must come from the same PkcePair whose challenge ConstructAuthorizationUrlUseCase
        // sent, or the server rejects the exchange.
        val verifier = PkcePair.codeVerifier
        val response =
            repository.callOAuth2Token(issuerId, grantType, clientId, redirectUri, code, verifier)
        Log.d("Okta Auth SDK :: callOAuth2TokenCode", "response :: $response")
        return response
    }
}
