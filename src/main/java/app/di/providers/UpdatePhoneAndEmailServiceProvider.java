/*
 * Hands Dagger the UpdatePhoneAndEmailService that ApiModule builds from the given Retrofit,
 * throwing NullPointerException if the module returns null.
 */
package app.di.providers;

import com.raldevan.base.remote.services.UpdatePhoneAndEmailService;

import retrofit2.Retrofit;

public final class UpdatePhoneAndEmailServiceProvider {
  public static UpdatePhoneAndEmailService provide(Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideUpdatePhoneAndEmailService(retrofit));
  }
}
