/*
 * Builds an OkHttpClient through OktaModule from a logging interceptor and a UserAgentInterceptor.
 * Unlike HttpClientProvider, it takes no pinner, TLS factory or signing interceptor. A null result
 * throws NullPointerException.
 */
package app.di.providers;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import auth.useragent.UserAgentInterceptor;

public final class SecondaryHttpClientProvider {
  public static OkHttpClient provide(
          HttpLoggingInterceptor httpLoggingInterceptor,
          UserAgentInterceptor userAgentInterceptor) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        OktaModule.instance.provideOktaOkHttpClient(
            httpLoggingInterceptor, userAgentInterceptor));
  }
}
