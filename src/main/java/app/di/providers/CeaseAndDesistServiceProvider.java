/*
 * Hands Dagger the CeaseAndDesistApiService that ApiModule builds from the given Retrofit,
 * throwing NullPointerException if the module returns null.
 */
package app.di.providers;

import com.raldevan.base.remote.services.CeaseAndDesistApiService;

import retrofit2.Retrofit;

public final class CeaseAndDesistServiceProvider {
  public static CeaseAndDesistApiService provide(Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideCeaseAndDesistApiService(retrofit));
  }
}
