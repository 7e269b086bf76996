package com.vellevel.okta.auth.usecases

import com.vellevel.okta.auth.model.errorhandle.Result
import com.vellevel.okta.auth.repository.OktaAuthRepository
import kotlinx.coroutines.flow.Flow
import pkce.AuthParams
import pkce.EventLogger
import pkce.PkcePair

/**
 *
 * This class is UseCase for calling Okta authorization service.
 * @param repository instance of Okta repository
 */
class ConstructAuthorizationUrlUseCase(private val repository: OktaAuthRepository) {
    /**
     * Only the ids, scope, redirect and token vary per call. A null sessionToken drops that query
     * parameter.
     */
    suspend fun execute(
        issuerId: String, clientId: String, scope: String,
        redirectUri: String, sessionToken: String?
    ): Flow<Result<Any>> {
        // Response type, state, nonce and method come from AuthParams, and the challenge comes
        // from the new PkcePair made for this request.
        PkcePair.renew()
        val response = repository.constructAuthorizationUrl(
            issuerId,
            clientId,
            AuthParams.codeKey,
            scope,
            redirectUri,
            AuthParams.stateKey,
            AuthParams.nonceKey,
            PkcePair.codeChallenge,
            AuthParams.s256Method,
            sessionToken
        )
        EventLogger.log("Okta Auth SDK :: callOAuth2Authorize", "response :: $response")
        return response
    }
}
