package app.di.providers;

import okhttp3.CertificatePinner;

public final class CertificatePinnerProvider {
  public static CertificatePinner provide() {
    // Returns ApiModule's CertificatePinner, used by the main HTTP client.
    return vp.b_2.d(ApiModule.instance.provideCertificatePinner());
  }
}
