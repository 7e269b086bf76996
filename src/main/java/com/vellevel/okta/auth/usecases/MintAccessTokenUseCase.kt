/*
 * Gets a new access token by passing a refresh token and its request settings to the repository,
 * then logging what comes back.
 */
package com.vellevel.okta.auth.usecases

import com.vellevel.okta.auth.model.errorhandle.Result
import com.vellevel.okta.auth.model.oauth2token.OAuthTokenResponse
import com.vellevel.okta.auth.repository.OktaAuthRepository
import kotlinx.coroutines.flow.Flow
import pkce.EventLogger

/**
 *
 * This class is UseCase for calling Okta mintAccessToken Post service.
 * @param repository instance of Okta repository
 */
class MintAccessTokenUseCase(private val repository: OktaAuthRepository) {
    suspend fun execute(
        issuerId: String, clientId: String, grantType: String,
        redirectUri: String, scope: String, refreshToken: String
    ): Flow<Result<OAuthTokenResponse>> {
        // Arguments go through in the order the token endpoint declares them, with client ID
        // before grant type.
        val response = repository.mintAccessToken(
            issuerId,
            clientId,
            grantType,
            redirectUri,
            scope,
            refreshToken
        )
        EventLogger.log("Okta Auth SDK::", "mintAccessToken response :: $response")
        // The flow is handed back without being collected here, for the caller to observe.
        return response
    }
}
