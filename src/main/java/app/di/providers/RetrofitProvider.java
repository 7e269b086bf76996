/*
 * Builds a Retrofit through OktaModule.provideOktaRetrofit for the given client and base URL,
 * rejecting a null result.
 */
package app.di.providers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitProvider {
  public static Retrofit provide(
          OkHttpClient okhttpclient,
          String baseurl) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        OktaModule.instance.provideOktaRetrofit(okhttpclient, baseurl));
  }
}
