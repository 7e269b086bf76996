/*
 * Returns the HttpLoggingInterceptor built by ApiModule, throwing NullPointerException if the
 * module returns null.
 */
package app.di.providers;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpLoggingInterceptorProvider {
  public static HttpLoggingInterceptor provide() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideHttpLoggingInterceptor());
  }
}
