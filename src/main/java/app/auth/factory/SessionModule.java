/*
 * Supplies the UserAgentInterceptor made by the shared AuthRepositoryProvider singleton, and
 * throws if the provider returns null.
 */
package app.auth.factory;

import dagger.internal.Preconditions;

import auth.useragent.UserAgentInterceptor;

public final class SessionModule {

    public static UserAgentInterceptor provideSession() {
        return Preconditions.checkNotNull(AuthRepositoryProvider.INSTANCE.createSessionHelper());
    }
}
