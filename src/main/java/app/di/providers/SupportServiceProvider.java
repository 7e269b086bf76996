/*
 * Builds SupportService from the given Retrofit through ApiModule, throwing NullPointerException
 * if the module returns null.
 */
package app.di.providers;

import com.raldevan.base.remote.services.SupportService;

import retrofit2.Retrofit;

public final class SupportServiceProvider {
  public static SupportService provide(Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideSupportService(retrofit));
  }
}
