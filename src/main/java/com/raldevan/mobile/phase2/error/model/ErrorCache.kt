package com.raldevan.mobile.phase2.error.model

import androidx.collection.ArrayMap
import app.cache.BaseCache

class ErrorCache : BaseCache<String>() {

    companion object {
        /**
         * One eager shared instance; getCache always returns the same map, so all readers share
         * one store.
         */
        private val INSTANCE = ErrorCache()
        fun getInstance(): ErrorCache {
            return INSTANCE
        }
    }

    private var cache = ArrayMap<String, String>()

    override fun getCache(): ArrayMap<String, String> {
        return cache
    }
}
