/*
 * Returns the OkHttp CertificatePinner built by ApiModule, rejecting a null result.
 */
package app.di.providers;

import okhttp3.CertificatePinner;

public final class CertificatePinnerProvider {
  public static CertificatePinner provide() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideCertificatePinner());
  }
}
