/*
 * Hands Dagger the AccountReInstateApiService that ApiModule builds from the given Retrofit,
 * throwing NullPointerException if the module returns null.
 */
package app.di.providers;

import com.raldevan.base.remote.services.AccountReInstateApiService;

import retrofit2.Retrofit;

public final class AccountReInstateServiceProvider {
  public static AccountReInstateApiService provide(Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideAccountReInstateApiService(retrofit));
  }
}
