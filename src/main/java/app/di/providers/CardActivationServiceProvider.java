/*
 * Hands Dagger the CardActivationApiService that ApiModule builds from the given Retrofit,
 * throwing NullPointerException if the module returns null.
 */
package app.di.providers;

import com.raldevan.base.remote.services.CardActivationApiService;

import retrofit2.Retrofit;

public final class CardActivationServiceProvider {
  public static CardActivationApiService provide(Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideCardActivationApiService(retrofit));
  }
}
