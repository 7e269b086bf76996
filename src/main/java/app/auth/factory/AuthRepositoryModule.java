/*
 * Supplies an OktaAuthRepository that the shared AuthRepositoryProvider singleton builds from the
 * given OktaAuthService. It throws a NullPointerException if the provider returns null.
 */
package app.auth.factory;

import dagger.internal.Preconditions;

import com.vellevel.okta.auth.repository.OktaAuthRepository;
import com.vellevel.okta.auth.service.OktaAuthService;

public final class AuthRepositoryModule {

    public static OktaAuthRepository provideAuthRepository(OktaAuthService authService) {
        return Preconditions.checkNotNull(AuthRepositoryProvider.INSTANCE.createAuthRepository(authService));
    }
}
