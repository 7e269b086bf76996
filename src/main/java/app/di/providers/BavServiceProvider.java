/*
 * Builds BAVApiService from the given Retrofit through ApiModule, throwing NullPointerException
 * when the module yields null.
 */
package app.di.providers;

import com.raldevan.base.remote.services.BAVApiService;

import retrofit2.Retrofit;

public final class BavServiceProvider {
  public static BAVApiService provide(Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideBAVApiService(retrofit));
  }
}
