package app.registry;

import androidx.annotation.NonNull;

import options.ModelLoaderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps {@link ModelLoaderFactory}s in buckets named by keys; lookups go through the buckets in
 * key order.
 */
public class ModelLoaderRegistry {

    /**
     * Gives the order buckets are searched in; after reorderKeys it may hold keys that have no
     * bucket yet.
     */
    private final List<String> keys = new ArrayList<>();
    private final Map<String, List<ModelLoaderEntry<?, ?>>> entriesByKey = new HashMap<>();

    @NonNull
    private synchronized List<ModelLoaderEntry<?, ?>> getOrCreateEntries(@NonNull String key) {
        // Keeps each key once, so a bucket is never scanned twice per lookup.
        if (!keys.contains(key)) {
            keys.add(key);
        }

        List<ModelLoaderEntry<?, ?>> entries = entriesByKey.get(key);
        if (entries == null) {
            entries = new ArrayList<>();
            entriesByKey.put(key, entries);
        }

        return entries;
    }

    /**
     * Returns all {@link ModelLoaderFactory}s whose entries handle the given classes, in key order
     * and, within a key, in the order they were registered.
     *
     * @param modelClass   The model class.
     * @param dataClass    The data class.
     */
    @NonNull
    public synchronized <T, R> List<ModelLoaderFactory<T, R>> getFactories(
            @NonNull Class<T> modelClass,
            @NonNull Class<R> dataClass) {
        List<ModelLoaderFactory<T, R>> filteredLoaders = new ArrayList<>();
        for (String key : keys) {
            List<ModelLoaderEntry<?, ?>> entries = entriesByKey.get(key);
            // A key set by reorderKeys before any register call for it has no bucket.
            if (entries == null) {
                continue;
            }
            for (ModelLoaderEntry<?, ?> entry : entries) {
                // Matches when the entry's model class is the requested one or a supertype, and
                // its data class is the requested one or a subtype; an entry for (Object,
                // InputStream) matches a request for (String, Object).
                if (entry.matches(modelClass, dataClass)) {
                    filteredLoaders.add(this.<T, R>build(entry));
                }
            }
        }
        return filteredLoaders;
    }

    /**
     * Returns the registered data classes of all entries that handle the given classes, each once.
     *
     * @param modelClass The model class.
     * @param dataClass  The data class.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <T, R> List<Class<R>> getHandledClasses(
            @NonNull Class<T> modelClass,
            @NonNull Class<R> dataClass) {
        List<Class<R>> result = new ArrayList<>();
        for (String key : keys) {
            List<ModelLoaderEntry<?, ?>> entries = entriesByKey.get(key);
            if (entries == null) {
                continue;
            }
            for (ModelLoaderEntry<?, ?> entry : entries) {
                if (entry.matches(modelClass, dataClass)
                        && !result.contains(entry.resourceClass)) {
                    // The cast holds because matches proved the class is R or a subtype of it.
                    result.add((Class<R>) entry.resourceClass);
                }
            }
        }

        return result;
    }

    // Unchecked: the entry's factory is handed out with the requested types.
    @SuppressWarnings("unchecked")
    private <T, R> ModelLoaderFactory<T, R> build(ModelLoaderEntry<?, ?> entry) {
        return (ModelLoaderFactory<T, R>) entry.factory;
    }

    /**
     * Adds a new {@link ModelLoaderFactory} to the end of the bucket for the given key.
     *
     * @param key The bucket to add to.
     * @param modelLoaderFactory The factory to add.
     * @param modelClass The model class.
     * @param dataClass  The data class.
     * @param <T>   The type of the model.
     * @param <R>    The type of the data.
     */
    public synchronized <T, R> void register(
            @NonNull String key,
            @NonNull ModelLoaderFactory<T, R> modelLoaderFactory,
            @NonNull Class<T> modelClass,
            @NonNull Class<R> dataClass) {
        getOrCreateEntries(key).add(new ModelLoaderEntry<>(modelClass, dataClass, modelLoaderFactory));
    }

    /**
     * Updates the order of the buckets in which to search for ModelLoaders. The given keys come
     * first; previously known keys not in the list follow in their old order.
     *
     * @param keys list of unique keys each identify a set of ModelLoaders.
     */
    public synchronized void reorderKeys(@NonNull List<String> keys) {
        // Copied before the clear, because the second pass needs the old order.
        List<String> previous = new ArrayList<>(this.keys);
        this.keys.clear();
        for (String key : keys) {
            this.keys.add(key);
        }
        for (String key : previous) {
            // Checks the given list, not the rebuilt one, so old keys already placed first are not
            // added twice.
            if (!keys.contains(key)) {
                this.keys.add(key);
            }
        }
    }

    private static class ModelLoaderEntry<Model, Data> {

        /**
         * Holds the model class passed to register; resourceClass holds its data class.
         */
        private final Class<Model> dataClass;
        final Class<Data> resourceClass;
        final ModelLoaderFactory<Model, Data> factory;

        public ModelLoaderEntry(
                @NonNull Class<Model> dataClass,
                @NonNull Class<Data> resourceClass,
                ModelLoaderFactory<Model, Data> factory) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.factory = factory;
        }

        public boolean matches(@NonNull Class<?> modelClass, @NonNull Class<?> dataClass) {
            return this.dataClass.isAssignableFrom(modelClass)
                    && dataClass.isAssignableFrom(this.resourceClass);
        }
    }

}
