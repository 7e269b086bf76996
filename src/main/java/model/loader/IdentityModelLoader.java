/*
 * Supplies a Glide ModelLoader whose data is the model itself. It claims every model, keys each
 * load with an ObjectKey of the model, and its fetcher hands the same object straight back as
 * local data. One shared loader and one shared factory are cast to whatever type is asked for,
 * which works because neither keeps type-specific state; the factory's build returns the shared
 * loader.
 */
package model.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.DataFetcher.DataCallback;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.signature.ObjectKey;

/**
 * A simple ModelLoader that returns the model passed in for the data to load.
 */
public class IdentityModelLoader<Model> implements ModelLoader<Model, Model> {

  /**
   * A single instance serves every model type because the loader has no fields.
   */
  private static final IdentityModelLoader<?> instance = new IdentityModelLoader<>();

  @SuppressWarnings("unchecked")
  public static <T> IdentityModelLoader<T> getInstance() {
    return (IdentityModelLoader<T>) instance;
  }

  @Deprecated
  public IdentityModelLoader() { }

  @Override
  public boolean handles(@NonNull Model model) {
    return true;
  }

  @Override
  public LoadData<Model> buildLoadData(@NonNull Model model, int width, int height,
      @NonNull Options options) {
    // The key wraps the model, so equal models share a cache key.
    return new LoadData<Model>(new ObjectKey(model), new ModelFetcher<Model>(model));
  }

  private static class ModelFetcher<Model> implements DataFetcher<Model> {
    private final Model model;

    ModelFetcher(Model model) {
      this.model = model;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Class<Model> getDataClass() {
      // Reports the model's runtime class, so a subclass instance reports the subclass.
      return (Class<Model>) model.getClass();
    }

    @Override
    public void cleanup() {
      // Do nothing.
    }

    @Override
    public void cancel() {
      // Do nothing.
    }

    @Override
    @NonNull
    public DataSource getDataSource() {
      // Reported as local because nothing is fetched.
      return DataSource.LOCAL;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Model> callback) {
      // Delivers the model at once on the calling thread, leaving nothing to clean up or cancel.
      callback.onDataReady(model);
    }
  }

  public static class IdentityFactory<Model> implements ModelLoaderFactory<Model, Model> {
    private static final IdentityFactory<?> instance = new IdentityFactory<>();

    @SuppressWarnings("unchecked")
    public static <T> IdentityFactory<T> getInstance() {
      return (IdentityFactory<T>) instance;
    }

    @Deprecated
    public IdentityFactory() { }

    @Override
    @NonNull
    public ModelLoader<Model, Model> build(MultiModelLoaderFactory multiFactory) {
      return IdentityModelLoader.getInstance();
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
