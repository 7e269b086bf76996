/*
 * Adapts Glide string models to an underlying Uri loader. Each string is parsed to a Uri, with
 * leading-slash paths and scheme-less strings turned into file Uris, and the load goes to the Uri
 * loader when it accepts that Uri. The nested factories each wrap the registry's Uri loader for
 * input streams, parcel file descriptors or asset file descriptors.
 */
package model.loader;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.InputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * A wrapper factory class for a {@link ModelLoader} that translates {@link String}s to {@link
 * Uri}s and then uses the wrapped {@link ModelLoader}.
 *
 * @param <Data> The data type that the wrapped loader provides.
 */
public class StringLoader<Data> implements ModelLoader<String, Data> {

  private final ModelLoader<Uri, Data> uriLoader;

  public StringLoader(ModelLoader<Uri, Data> uriLoader) {
    this.uriLoader = uriLoader;
  }

  @Nullable
  private static Uri parseUri(String model) {
    // Null or empty input gives null, which buildLoadData turns into no load.
    if (TextUtils.isEmpty(model)) {
      return null;
    }

    Uri uri;
    if (model.charAt(0) == '/') {
      uri = toFileUri(model);
    } else {
      uri = Uri.parse(model);
      final String scheme = uri.getScheme();
      // Strings without a scheme, such as "images/a.png", are treated as file paths.
      if (scheme == null) {
        uri = toFileUri(model);
      }
    }

    return uri;
  }

  private static Uri toFileUri(String path) {
    return Uri.fromFile(new File(path));
  }

  @Override
  public LoadData<Data> buildLoadData(@NonNull String model, int width, int height,
                                      @NonNull Options options) {
    final Uri uri = parseUri(model);
    // Because handles accepts every string, rejection happens here: returning null means this
    // model is not loaded, either because it could not be parsed or because the wrapped loader
    // declines the scheme.
    if (uri == null || !uriLoader.handles(uri)) {
      return null;
    }
    return uriLoader.buildLoadData(uri, width, height, options);
  }

  @Override
  public boolean handles(@NonNull String model) {
    return true;
  }

  public static final class AssetFileDescriptorFactory
          implements ModelLoaderFactory<String, AssetFileDescriptor> {

    @Override
    public ModelLoader<String, AssetFileDescriptor> build(@NonNull MultiModelLoaderFactory multiFactory) {
      return new StringLoader<>(multiFactory.build(Uri.class, AssetFileDescriptor.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  public static class ParcelFileDescriptorFactory
      implements ModelLoaderFactory<String, ParcelFileDescriptor> {

    @NonNull
    @Override
    public ModelLoader<String, ParcelFileDescriptor> build(
        @NonNull MultiModelLoaderFactory multiFactory) {
      return new StringLoader<>(multiFactory.build(Uri.class, ParcelFileDescriptor.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  public static class InputStreamFactory implements ModelLoaderFactory<String, InputStream> {

    @NonNull
    @Override
    public ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
      return new StringLoader<>(multiFactory.build(Uri.class, InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
