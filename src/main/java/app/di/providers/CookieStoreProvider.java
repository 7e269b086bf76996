package app.di.providers;

import app.net.auth.SignedRequestInterceptor;

public final class CookieStoreProvider {
  public static SignedRequestInterceptor provide() {
    // Returns ApiModule's SignedRequestInterceptor from provideAuthRequestInterceptor, via
    // vp.b_2.d.
    return vp.b_2.d(ApiModule.instance.provideAuthRequestInterceptor());
  }
}
