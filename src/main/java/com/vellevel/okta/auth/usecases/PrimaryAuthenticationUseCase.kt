/*
 * Builds the username-and-password sign-in request, with the device token wrapped in a Context and
 * a fixed Options, and sends it through the repository.
 */
package com.vellevel.okta.auth.usecases

import com.vellevel.okta.auth.model.errorhandle.Result
import com.vellevel.okta.auth.model.primaryauth.Context
import com.vellevel.okta.auth.model.primaryauth.Options
import com.vellevel.okta.auth.model.primaryauth.PrimaryAuthenticationRequest
import com.vellevel.okta.auth.model.primaryauth.PrimaryAuthenticationResponse
import com.vellevel.okta.auth.repository.OktaAuthRepository
import kotlinx.coroutines.flow.Flow
import pkce.EventLogger

/**
 *
 * This class is UseCase for calling Okta PrimaryAuthentication Post service.
 * @param repository instance of Okta repository
 */
class PrimaryAuthenticationUseCase(private val repository: OktaAuthRepository) {
    suspend fun execute(
        password: String,
        username: String,
        deviceToken: String
    ): Flow<Result<PrimaryAuthenticationResponse>> {
        // Both Options flags are always true, and callers cannot change them.
        val options = Options(true, true)
        val context = Context(deviceToken)
        // Arguments run context, options, username, password, unlike execute's password-first
        // order.
        val primaryAuthenticationRequest =
            PrimaryAuthenticationRequest(context, options, username, password)
        val response = repository.callPrimaryAuthentication(primaryAuthenticationRequest)
        EventLogger.log(
            "Okta Auth SDK::",
            "callPrimaryAuthApi response :: $response"
        )
        // The flow returns to the caller as is.
        return response
    }
}
