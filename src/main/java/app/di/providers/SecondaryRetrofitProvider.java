/*
 * Asks ApiModule.provideRetrofitSecondary for a Retrofit on the given client and base URL,
 * rejecting a null result.
 */
package app.di.providers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class SecondaryRetrofitProvider {
  public static Retrofit provide(
      OkHttpClient httpClient, String baseUrl) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideRetrofitSecondary(httpClient, baseUrl));
  }
}
