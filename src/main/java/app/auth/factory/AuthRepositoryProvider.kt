/*
 * Creates the auth repository around a given service and a new user-agent interceptor; each call
 * builds a new instance and nothing is cached.
 */
package app.auth.factory

import auth.useragent.UserAgentInterceptor
import com.vellevel.okta.auth.repository.OktaAuthRepository
import com.vellevel.okta.auth.service.OktaAuthService

object AuthRepositoryProvider {

    fun createAuthRepository(oktaAuthService: OktaAuthService): OktaAuthRepository {
        return OktaAuthRepository(oktaAuthService)
    }

    fun createSessionHelper(): UserAgentInterceptor {
        return UserAgentInterceptor()
    }
}
