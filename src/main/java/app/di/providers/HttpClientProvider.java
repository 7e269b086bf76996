/*
 * Assembles the main OkHttpClient by passing seven inputs to ApiModule.provideOkHttpClient: a
 * logging interceptor, a host-selection interceptor, a certificate pinner, a TLS socket factory, a
 * connection spec, a signed-request interceptor and an API-call interceptor. Providers for each of
 * these types sit alongside this one, and Dagger must resolve all of them before this method runs.
 */
package app.di.providers;

import app.net.auth.ApiCallInterceptor;
import app.net.auth.HostSelectionInterceptor;
import app.net.auth.SignedRequestInterceptor;

import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import app.config.TlsSocketFactory;

/**
 * Each provider exposes one module result statically, passed through Preconditions.checkNotNullFromProvides.
 */
public final class HttpClientProvider {
  public static OkHttpClient provide(
      HttpLoggingInterceptor httpLoggingInterceptor,
      HostSelectionInterceptor hostSelectionInterceptor,
      CertificatePinner certificatePinner,
      TlsSocketFactory socketFactory,
      ConnectionSpec connectionSpec,
      SignedRequestInterceptor signedRequestInterceptor,
      ApiCallInterceptor apiCallInterceptor) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        ApiModule.instance.provideOkHttpClient(
            httpLoggingInterceptor,
            hostSelectionInterceptor,
            certificatePinner,
            socketFactory,
            connectionSpec,
            signedRequestInterceptor,
            apiCallInterceptor));
  }
}
