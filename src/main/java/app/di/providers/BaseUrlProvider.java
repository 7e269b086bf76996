package app.di.providers;

public final class BaseUrlProvider {
  public static String provide() {
    // Returns ApiModule's AEM base URL string, passed through Preconditions.checkNotNullFromProvides.
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.getAemBaseUrl());
  }
}
