package com.raldevan.mobile.phase2.error.model

import androidx.collection.g_2
import caching.BaseCache

class ErrorCache : BaseCache<String>() {

    companion object {
        /**
         * One eager shared instance; cacheMap always returns the same map, so all readers share
         * one store.
         */
        private val INSTANCE = ErrorCache()
        fun getInstance(): ErrorCache {
            return INSTANCE
        }
    }

    private var cache = g_2<String, String>()

    override fun cacheMap(): g_2<String, String> {
        return cache
    }
}
