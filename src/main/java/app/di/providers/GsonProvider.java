package app.di.providers;

public final class GsonProvider {
  public static com.google.gson.Gson provide() {
    // Returns the com.google.gson.Gson instance from ApiModule.provideGson.
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideGson());
  }
}
