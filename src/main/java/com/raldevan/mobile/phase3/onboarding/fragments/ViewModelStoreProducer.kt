/*
 * Gives the ViewModelStore of an owner held in a Lazy, resolving that owner only when first
 * invoked.
 */
package com.raldevan.mobile.phase3.onboarding.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
