package app.di.providers;

public final class ApiKeyProvider {
  public static String provide() {
    // Returns ApiModule.getApiBaseUrl, the API base URL string, not a key.
    return vp.b_2.d(ApiModule.instance.getApiBaseUrl());
  }
}
