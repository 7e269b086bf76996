/*
 * Checks a user-entered one-time passcode against a factor, sending the passcode and state token
 * in the body and the factor ID in the path.
 */
package com.vellevel.okta.auth.usecases

import com.vellevel.okta.auth.model.errorhandle.Result
import com.vellevel.okta.auth.model.verifyotp.VerifyOTPRequest
import com.vellevel.okta.auth.model.verifyotp.VerifyOTPResponse
import com.vellevel.okta.auth.repository.OktaAuthRepository
import kotlinx.coroutines.flow.Flow
import pkce.EventLogger

class VerifyOneTimePasscodeUseCase(private val repository: OktaAuthRepository) {

    suspend fun execute(
        stateToken: String, passCode: String, factorId: String
    ): Flow<Result<VerifyOTPResponse>> {
        // VerifyOTPRequest takes the passcode first and the state token second, the reverse of
        // execute's parameters.
        val requestBody = VerifyOTPRequest(passCode, stateToken)
        val response = repository.verifyOneTimePasscode(requestBody, factorId)
        EventLogger.log("Okta Auth SDK :: verifyOneTimePasscode", "response :: $response")
        return response
    }
}
