/*
 * Returns the TlsSocketFactory built by ApiModule, rejecting a null result.
 */
package app.di.providers;

import app.config.TlsSocketFactory;

public final class InterceptorProvider {
  public static TlsSocketFactory provide() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideTlsSocketFactory());
  }
}
