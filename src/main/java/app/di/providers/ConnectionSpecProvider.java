/*
 * Returns the OkHttp ConnectionSpec built by ApiModule, rejecting a null result.
 */
package app.di.providers;

import okhttp3.ConnectionSpec;

public final class ConnectionSpecProvider {
  public static ConnectionSpec provide() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideConnectionSpec());
  }
}
