/*
 * Creates OktaAuthService from the given Retrofit through OktaModule, not ApiModule, rejecting a
 * null result.
 */
package app.di.providers;

import com.vellevel.okta.auth.service.OktaAuthService;

import retrofit2.Retrofit;

public final class OktaAuthServiceProvider {
  public static OktaAuthService provide(Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(OktaModule.instance.provideOktaAuthService(retrofit));
  }
}
