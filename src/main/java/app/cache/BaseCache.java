package app.cache;

import androidx.collection.ArrayMap;

/**
 * String-keyed store whose map each subclass supplies through getCache; writes are synchronized on
 * the instance.
 */
public abstract class BaseCache<T> {

    public abstract ArrayMap<String, T> getCache();

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public synchronized T get(String key) {
        return getCache().get(key);
    }

    public synchronized void put(String key, T value) {
        getCache().put(key, value);
    }

    public boolean isEmpty() {
        return getCache().isEmpty();
    }
}
