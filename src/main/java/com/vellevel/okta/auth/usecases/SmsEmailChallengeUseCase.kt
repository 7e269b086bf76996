/*
 * Posts the state token, wrapped in a verify request, to the verify endpoint of the given SMS or
 * email factor, then logs the resulting flow.
 */
package com.vellevel.okta.auth.usecases

import com.vellevel.okta.auth.model.errorhandle.Result
import com.vellevel.okta.auth.model.smsemailverify.SMSEmailVerifyRequest
import com.vellevel.okta.auth.model.smsemailverify.SMSEmailVerifyResponse
import com.vellevel.okta.auth.repository.OktaAuthRepository
import kotlinx.coroutines.flow.Flow
import pkce.EventLogger

/**
 * This class is UseCase for calling Okta SmsEmailChallenge Post service.
 * @param repository instance of Okta repository
 */
class SmsEmailChallengeUseCase(private val repository: OktaAuthRepository) {
    suspend fun execute(
        factorId: String,
        stateToken: String
    ): Flow<Result<SMSEmailVerifyResponse>> {
        // Only the state token goes in the body, because the factor ID travels in the URL path.
        val smsEmailVerifyRequest = SMSEmailVerifyRequest(stateToken)
        val response = repository.callSMSEmailChallengeApi(factorId, smsEmailVerifyRequest)
        EventLogger.log(
            "Okta Auth SDK::",
            "callSMSEmailVerifyApi response :: $response"
        )
        // Returned without being collected here.
        return response
    }
}
