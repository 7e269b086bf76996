package model.loader;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * A wrapper class for a {@link ModelLoader} that converts {@link Uri}s into their {@code Http} and
 * {@code Https} counterparts by using a {@link ModelLoader} for {@link GlideUrl}s internally.
 *
 * @param <Data> The type of data retrieved by this {@link ModelLoader}.
 */
public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {

  /**
   * Matched case-sensitively against getScheme, so "HTTP" or "Https" URIs are not handled.
   */
  private static final Set<String> SCHEMES =
      Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));

  private final ModelLoader<GlideUrl, Data> urlLoader;

  public HttpUriLoader(ModelLoader<GlideUrl, Data> urlLoader) {
    this.urlLoader = urlLoader;
  }

  @Override
  public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height,
                                      @NonNull Options options) {

    // The whole URI string, query and fragment included, becomes the URL model. Width, height and
    // options pass through unchanged.
    GlideUrl urlModel = new GlideUrl(uri.toString());
    return urlLoader.buildLoadData(urlModel, width, height, options);
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    return SCHEMES.contains(uri.getScheme());
  }

  public static class HttpUriFactory implements ModelLoaderFactory<Uri, InputStream> {

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      // Only InputStream data is offered for http and https URIs.
      return new HttpUriLoader<>(multiFactory.build(GlideUrl.class, InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
