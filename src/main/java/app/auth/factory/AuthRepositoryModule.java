package app.auth.factory;

import checks.NullChecks;

import com.vellevel.okta.auth.repository.OktaAuthRepository;
import com.vellevel.okta.auth.service.OktaAuthService;

import provision.InstanceFactory;

public final class AuthRepositoryModule implements InstanceFactory {

    /**
     * The provider's result goes through checkNotNull before it is returned, so a null from the
     * shared provider shows up here rather than at first use.
     */
    public static OktaAuthRepository provideAuthRepository(OktaAuthService authService) {
        return NullChecks.checkNotNull(AuthRepositoryProvider.INSTANCE.createAuthRepository(authService));
    }
}
