package com.raldevan.mobile.utils;

import app.cache.ObjectCache;

/**
 * The cached cards of {@link CardUtils}, under the name most screens use, and the object cache
 * they live in.
 */
public class CardCache extends CardUtils {

    public static ObjectCache getInstance() {
        return ObjectCache.getInstance();
    }
}
