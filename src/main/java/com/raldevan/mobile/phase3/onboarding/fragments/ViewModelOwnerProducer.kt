/*
 * Wraps a ViewModelStoreOwner lambda in a named class, calling it afresh on every invoke with no
 * caching.
 */
package com.raldevan.mobile.phase3.onboarding.fragments

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
