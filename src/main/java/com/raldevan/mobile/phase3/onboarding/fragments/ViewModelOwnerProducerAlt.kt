/*
 * Named function object around an owner lambda; each invoke calls the lambda again, caching
 * nothing.
 */
package com.raldevan.mobile.phase3.onboarding.fragments

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProducerAlt(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
