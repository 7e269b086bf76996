/*
 * Chooses CreationExtras for a ViewModel whose owner is resolved lazily.
 */
package com.raldevan.mobile.phase3.onboarding.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Order: caller's producer, then the owner's defaults if it implements
        // HasDefaultViewModelProviderFactory, else Empty; only the second step forces
        // ownerDelegate.
        return extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
