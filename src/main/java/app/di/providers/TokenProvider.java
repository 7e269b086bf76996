package app.di.providers;

public final class TokenProvider {
  public static String provide() {
    // Returns the Okta client id string from OktaModule, via Preconditions.checkNotNullFromProvides.
    return dagger.internal.Preconditions.checkNotNullFromProvides(OktaModule.instance.getOktaClientId());
  }
}
