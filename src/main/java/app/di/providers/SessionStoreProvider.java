package app.di.providers;

import config.AppConfig;

public final class SessionStoreProvider {
  public static AppConfig provide() {
    // Returns the AppConfig from OktaModule.getOktaConfig, passed through vp.b_2.d.
    return vp.b_2.d(OktaModule.instance.getOktaConfig());
  }
}
