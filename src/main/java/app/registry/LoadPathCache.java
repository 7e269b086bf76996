/*
 * Caches load paths by data, resource and transcode class, including the fact that no path exists.
 * getLoadPath returns null when nothing is cached and EMPTY_PATH when a null path was stored.
 * Callers must test isEmptyPath before using the result.
 */
package app.registry;

import androidx.annotation.Nullable;

import f2.DecodePath;
import f2.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import r2.DecodeCallbacks;

import y2.MultiClassKey;

public class LoadPathCache {

    // Stored in place of a null path so that a missing path can be told apart from one not cached.
    private static final LoadPath<?, ?, ?> EMPTY_PATH =
            new LoadPath<>(Object.class, Object.class, Object.class,
                    Collections.singletonList(new DecodePath<>(Object.class, Object.class,
                            Object.class, Collections.emptyList(),
                            new DecodeCallbacks<>(), null)), null);
    private final androidx.collection.a_2<MultiClassKey, LoadPath<?, ?, ?>> loadPathCache =
            new androidx.collection.a_2<>();
    private final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();

    private MultiClassKey obtainKey(Class<?> dataClass, Class<?> resourceClass,
                                    Class<?> transcodeClass) {
        // Taken with getAndSet(null) so only one thread holds the reusable key at a time; the
        // others build a new one.
        MultiClassKey key = keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> getLoadPath(
            Class<Data> dataClass, Class<TResource> resourceClass,
            Class<Transcode> transcodeClass) {
        LoadPath<Data, TResource, Transcode> result;
        MultiClassKey key = obtainKey(dataClass, resourceClass, transcodeClass);
        synchronized (loadPathCache) {
            // Unchecked: an EMPTY_PATH entry comes back typed as the requested classes though
            // built for Object.
            result = (LoadPath<Data, TResource, Transcode>) loadPathCache.get(key);
        }
        // Handed back for reuse; the cache keeps its own keys, so changing this one later leaves
        // stored entries intact.
        keyRef.set(key);
        return result;
    }

    public boolean isEmptyPath(@Nullable LoadPath<?, ?, ?> loadPath) {
        return EMPTY_PATH.equals(loadPath);
    }

    public void putLoadPath(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass,
                            @Nullable LoadPath<?, ?, ?> loadPath) {
        synchronized (loadPathCache) {
            // A fresh key, because stored keys must not change. A null path becomes EMPTY_PATH, so
            // later gets can tell a cached miss from an uncached triple.
            loadPathCache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass),
                    loadPath == null ? EMPTY_PATH : loadPath);
        }
    }
}
