/*
 * Picks CreationExtras for a ViewModel whose owner sits behind a Lazy.
 */
package com.raldevan.mobile.phase3.onboarding.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProducerAlt(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Tries the caller's producer, then the owner's default extras when it is a
        // HasDefaultViewModelProviderFactory, then Empty; ownerDelegate is read only on the second
        // step.
        return extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
