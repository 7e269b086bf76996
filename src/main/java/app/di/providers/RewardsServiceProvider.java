/*
 * Builds RewardsApiService from the given Retrofit through ApiModule, throwing
 * NullPointerException if the module returns null.
 */
package app.di.providers;

import com.raldevan.base.remote.services.RewardsApiService;

import retrofit2.Retrofit;

public final class RewardsServiceProvider {
  public static RewardsApiService provide(Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideRewardsApiService(retrofit));
  }
}
