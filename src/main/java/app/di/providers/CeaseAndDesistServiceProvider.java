package app.di.providers;

import com.raldevan.base.remote.services.CeaseAndDesistApiService;

import retrofit2.Retrofit;

public final class CeaseAndDesistServiceProvider {
  public static CeaseAndDesistApiService provide(Retrofit retrofit) {
    // Returns ApiModule's CeaseAndDesistApiService built on the given Retrofit instance.
    return vp.b_2.d(ApiModule.instance.provideCeaseAndDesistApiService(retrofit));
  }
}
