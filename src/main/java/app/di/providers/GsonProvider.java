package app.di.providers;

public final class GsonProvider implements wq.a_2 {
  public static com.google.gson.e_2 provide() {
    // Returns the com.google.gson.e_2 instance from ApiModule.provideGson.
    return vp.b_2.d(ApiModule.instance.provideGson());
  }
}
