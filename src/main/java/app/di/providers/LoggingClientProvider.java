/*
 * Builds an OkHttpClient through ApiModule.provideAppOkHttpClient from only a logging interceptor
 * and a TLS socket factory. It takes none of the pinner, connection spec or auth interceptors that
 * HttpClientProvider uses.
 */
package app.di.providers;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import app.config.TlsSocketFactory;

public final class LoggingClientProvider {
  public static OkHttpClient provide(
      HttpLoggingInterceptor httpLoggingInterceptor, TlsSocketFactory tlsSocketFactory) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        ApiModule.instance.provideAppOkHttpClient(httpLoggingInterceptor, tlsSocketFactory));
  }
}
