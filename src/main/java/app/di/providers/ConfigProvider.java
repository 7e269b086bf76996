/*
 * Returns the DispatcherProvider that ConfigModule's provideAnalyticsService yields, rejecting a
 * null result.
 */
package app.di.providers;

import app.dispatchers.DispatcherProvider;

public final class ConfigProvider {
  public static DispatcherProvider provide() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ConfigModule.instance.provideAnalyticsService());
  }
}
