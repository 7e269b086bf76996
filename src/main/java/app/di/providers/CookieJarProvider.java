/*
 * Returns ApiModule's HostSelectionInterceptor, throwing NullPointerException if the module
 * returns null.
 */
package app.di.providers;

import app.net.auth.HostSelectionInterceptor;

public final class CookieJarProvider {
  public static HostSelectionInterceptor provide() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideHostSelectionInterceptor());
  }
}
