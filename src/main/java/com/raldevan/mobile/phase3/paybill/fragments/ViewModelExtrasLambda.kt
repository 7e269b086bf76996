/*
 * Produces CreationExtras for a ViewModel request, consulting the caller's producer first. The
 * owner is resolved only when that producer is absent or returns null.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasLambda(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Example: a null producer and an owner without default extras end at
        // CreationExtras.Empty, so the result is never null.
        val extrasProducer = extrasProducer
        // Falls back to the owner's default extras, then to empty extras.
        return extrasProducer?.invoke()
            ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
