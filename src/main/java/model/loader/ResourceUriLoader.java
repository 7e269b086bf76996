package model.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.signature.ObjectKey;

/**
 * Loads {@link InputStream}s, {@link ParcelFileDescriptor}s and {@link AssetFileDescriptor}s for
 * file, content and resource URIs.
 *
 * @param <Data> The type of data this loader loads ({@link InputStream}, {@link
 *               ParcelFileDescriptor} or {@link AssetFileDescriptor}).
 */
public class ResourceUriLoader<Data> implements ModelLoader<Uri, Data> {
  /**
   * The schemes accepted by handles. The set is immutable because every instance shares it.
   */
  private static final Set<String> SCHEMES =
      Collections.unmodifiableSet(
          new HashSet<String>(
              Arrays.asList(
                  ContentResolver.SCHEME_FILE,
                  ContentResolver.SCHEME_CONTENT,
                  ContentResolver.SCHEME_ANDROID_RESOURCE)));



  private final FetcherFactory<Data> fetcherFactory;

  /**
   * Constructor for a ResourceUriLoader.
   *
   * @param fetcherFactory An interface for building data retrieval classes for a given data type.
   *                       Implemented by an {@link InputStream} Factory, a {@link
   *                       ParcelFileDescriptor} Factory or an {@link AssetFileDescriptor} Factory.
   */
  public ResourceUriLoader(FetcherFactory<Data> fetcherFactory) {
    this.fetcherFactory = fetcherFactory;
  }

  @Override
  public LoadData<Data> buildLoadData(@NonNull Uri model, int width, int height,
      @NonNull Options options) {
    // The key is the URI alone, so one URI requested at different sizes or options shares a key.
    return new LoadData<>(new ObjectKey(model), fetcherFactory.buildFetcher(model));
  }

  @Override
  public boolean handles(@NonNull Uri model) {
    // A URI with no scheme gives a null scheme, which the set does not contain, so such URIs are
    // rejected.
    return SCHEMES.contains(model.getScheme());
  }

  /**
   * An interface for building data retrieval classes for a given data type.
   *
   * @param <Data> The type of data that the data retrieval classes that this class builds can
   *               handle.
   */
  public interface FetcherFactory<Data> {
    /**
     * Called on every buildLoadData and must return a fetcher bound to the given uri.
     */
    DataFetcher<Data> buildFetcher(Uri uri);
  }

  /**
   * Factory for loading {@link AssetFileDescriptor}s for undifferentiated Uris.
   */
  public static final class AssetFileDescriptorUriFactory
      implements ModelLoaderFactory<Uri, AssetFileDescriptor>, FetcherFactory<AssetFileDescriptor> {
    private final ContentResolver contentResolver;

    public AssetFileDescriptorUriFactory(ContentResolver contentResolver) {
      this.contentResolver = contentResolver;
    }

    @Override
    public DataFetcher<AssetFileDescriptor> buildFetcher(Uri uri) {
      // Reads go through the content resolver passed to the constructor, which covers file,
      // content and resource schemes alike.
      return new AssetFileDescriptorLocalUriFetcher(contentResolver, uri);
    }

    @Override
    public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
      // The factory hands itself over as the FetcherFactory, so every loader it builds shares this
      // content resolver.
      return new ResourceUriLoader<>(this);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  /**
   * Factory for loading {@link ParcelFileDescriptor}s for undifferentiated Uris.
   */
  public static class ParcelFileDescriptorUriFactory
      implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
      FetcherFactory<ParcelFileDescriptor> {
    private final ContentResolver contentResolver;

    public ParcelFileDescriptorUriFactory(ContentResolver contentResolver) {
      this.contentResolver = contentResolver;
    }

    @Override
    public DataFetcher<ParcelFileDescriptor> buildFetcher(Uri uri) {
      // Same flow as the AssetFileDescriptor factory, but yields a ParcelFileDescriptor.
      return new FileDescriptorLocalUriFetcher(contentResolver, uri);
    }

    @NonNull
    @Override
    public ModelLoader<Uri, ParcelFileDescriptor> build(
        MultiModelLoaderFactory multiFactory) {
      return new ResourceUriLoader<>(this);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  /**
   * Factory for loading {@link InputStream}s for undifferentiated Uris.
   */
  public static class InputStreamUriFactory
      implements ModelLoaderFactory<Uri, InputStream>, FetcherFactory<InputStream> {
    private final ContentResolver contentResolver;

    public InputStreamUriFactory(ContentResolver contentResolver) {
      this.contentResolver = contentResolver;
    }

    @Override
    public DataFetcher<InputStream> buildFetcher(Uri uri) {
      // Same flow as the other factories, but yields a stream.
      return new StreamLocalUriFetcher(contentResolver, uri);
    }

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new ResourceUriLoader<>(this);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
