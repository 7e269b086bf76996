/*
 * Builds CredOneService from the given Retrofit through ApiModule, throwing NullPointerException
 * if the module returns null.
 */
package app.di.providers;

import com.raldevan.base.remote.services.CredOneService;

import retrofit2.Retrofit;

public final class CredOneServiceProvider {
  public static CredOneService provide(Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideCredOneService(retrofit));
  }
}
