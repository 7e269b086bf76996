/*
 * Builds AEMService from the given Retrofit through ApiModule, and throws NullPointerException
 * when the module yields null.
 */
package app.di.providers;

import com.raldevan.base.remote.services.AEMService;

import retrofit2.Retrofit;

public final class AemServiceProvider {
  public static AEMService provide(Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideAEMService(retrofit));
  }
}
