/*
 * Builds AutoPayApiService from the given Retrofit through ApiModule, throwing
 * NullPointerException if the module returns null.
 */
package app.di.providers;

import com.raldevan.base.remote.services.AutoPayApiService;

import retrofit2.Retrofit;

public final class AutoPayServiceProvider {
  public static AutoPayApiService provide(Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideAutoPayApiService(retrofit));
  }
}
