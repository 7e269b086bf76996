/*
 * Builds ApiModule's ApiCallInterceptor from an Android Context, throwing NullPointerException if
 * the module returns null.
 */
package app.di.providers;

import android.content.Context;

import app.net.auth.ApiCallInterceptor;

public final class PreferenceStoreProvider {
  public static ApiCallInterceptor provide(Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideApiLogInterceptor(context));
  }
}
