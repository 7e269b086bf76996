package app.auth.factory;

import checks.NullChecks;

import provision.InstanceFactory;

import auth.useragent.UserAgentInterceptor;

public final class SessionModule implements InstanceFactory {

    /**
     * Uses the same AuthRepositoryProvider.INSTANCE as the repository module and applies the same
     * not-null check.
     */
    public static UserAgentInterceptor provideSession() {
        return NullChecks.checkNotNull(AuthRepositoryProvider.INSTANCE.createSessionHelper());
    }
}
