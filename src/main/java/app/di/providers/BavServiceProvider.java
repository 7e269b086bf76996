package app.di.providers;

import com.raldevan.base.remote.services.BAVApiService;

import retrofit2.Retrofit;

public final class BavServiceProvider {
  public static BAVApiService provide(Retrofit retrofit) {
    // Returns ApiModule's BAVApiService built on the given Retrofit instance.
    return vp.b_2.d(ApiModule.instance.provideBAVApiService(retrofit));
  }
}
