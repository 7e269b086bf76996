/*
 * Exposes a request interceptor to the dependency graph as a static call, so a null from the
 * module fails at provision rather than surfacing later.
 */
package app.di.providers;

import app.net.auth.SignedRequestInterceptor;

public final class CookieStoreProvider {
  public static SignedRequestInterceptor provide() {
    // Returns ApiModule's SignedRequestInterceptor from provideAuthRequestInterceptor, via
    // Preconditions.checkNotNullFromProvides.
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideAuthRequestInterceptor());
  }
}
