package app.di.providers;

public final class TokenProvider {
  public static String provide() {
    // Returns the Okta client id string from OktaModule, via vp.b_2.d.
    return vp.b_2.d(OktaModule.instance.getOktaClientId());
  }
}
