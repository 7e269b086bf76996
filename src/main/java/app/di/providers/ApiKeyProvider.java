/*
 * Returns ApiModule's API base URL string, rejecting a null value.
 */
package app.di.providers;

public final class ApiKeyProvider {
  public static String provide() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.getApiBaseUrl());
  }
}
