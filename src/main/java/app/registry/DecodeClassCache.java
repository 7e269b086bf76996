/*
 * Maps a triple of classes to a cached list of classes. getDecoderClasses reuses one mutable key
 * for reads under the cache lock, while putDecoderClasses stores under fresh keys. Both build keys
 * in data, transcode, resource order.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import y2.MultiClassKey;

/**
 * Caches lists of classes by three classes, reusing one lookup key between lookups.
 */
public class DecodeClassCache {

    private final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();
    private final androidx.collection.a_2<MultiClassKey, List<Class<?>>> classCache =
            new androidx.collection.a_2<>();

    @Nullable
    public List<Class<?>> getDecoderClasses(
            @NonNull Class<?> dataClass, @NonNull Class<?> transcodeClass, @NonNull Class<?> resourceClass) {
        // getAndSet(null) takes the shared key exclusively, so two threads never mutate one key; a
        // concurrent caller finds null and allocates its own.
        MultiClassKey key = keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, transcodeClass, resourceClass);
        } else {
            key.set(dataClass, transcodeClass, resourceClass);
        }

        List<Class<?>> result;
        synchronized (classCache) {
            result = classCache.get(key);
        }
        keyRef.set(key);
        return result;
    }

    public void putDecoderClasses(
            @NonNull Class<?> dataClass,
            @NonNull Class<?> transcodeClass,
            @NonNull Class<?> resourceClass,
            @NonNull List<Class<?>> decoderClasses) {
        synchronized (classCache) {
            // A new key, since the stored key must not change while the lookup key is rewritten on
            // every get.
            classCache.put(new MultiClassKey(dataClass, transcodeClass, resourceClass), decoderClasses);
        }
    }
}
