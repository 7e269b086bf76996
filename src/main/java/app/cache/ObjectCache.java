/*
 * Keeps one process-wide string-keyed map of objects in a single eagerly created instance. Every
 * read, write and clear locks on that instance, so callers on different threads work on one
 * consistent map.
 */
package app.cache;

import androidx.collection.ArrayMap;

public class ObjectCache {

    public static final ObjectCache instance = new ObjectCache();
    private final ArrayMap<String, Object> entries;

    private ObjectCache() {
        entries = new ArrayMap<String, Object>();
    }

    public static ObjectCache getInstance() {
        return instance;
    }

    public synchronized void clear() {
        entries.clear();
    }

    public synchronized Object get(String key) {
        // An absent key and a key stored with a null value both give null.
        if (entries.containsKey(key)) {
            return entries.get(key);
        } else {
            return null;
        }
    }

    public synchronized void put(String key, Object value) {
        entries.put(key, value);
    }

    public synchronized void remove(String key) {
        entries.remove(key);
    }
}
