package app.di.providers;

public final class BaseUrlProvider {
  public static String provide() {
    // Returns ApiModule's AEM base URL string, passed through vp.b_2.d.
    return vp.b_2.d(ApiModule.instance.getAemBaseUrl());
  }
}
