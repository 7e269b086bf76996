package app.di.providers;

import config.AppConfig;

public final class SessionStoreProvider {
  public static AppConfig provide() {
    // Returns the AppConfig from OktaModule.getOktaConfig, passed through Preconditions.checkNotNullFromProvides.
    return dagger.internal.Preconditions.checkNotNullFromProvides(OktaModule.instance.getOktaConfig());
  }
}
