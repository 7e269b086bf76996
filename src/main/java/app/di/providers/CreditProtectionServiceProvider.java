/*
 * Hands Dagger the CreditProtectionService that ApiModule builds from the given Retrofit, throwing
 * NullPointerException if the module returns null.
 */
package app.di.providers;

import com.raldevan.base.remote.services.CreditProtectionService;

import retrofit2.Retrofit;

public final class CreditProtectionServiceProvider {
  public static CreditProtectionService provide(Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideCreditProtectionService(retrofit));
  }
}
