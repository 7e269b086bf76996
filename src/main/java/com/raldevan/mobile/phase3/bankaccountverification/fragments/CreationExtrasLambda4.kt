package com.raldevan.mobile.phase3.bankaccountverification.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import functions.Callback2
import kotlin.jvm.internal.Lambda
import lazy.Lazy
import app.viewmodel.CreationExtras

public class CreationExtrasLambda4(
    private val extrasProducer: Callback2<CreationExtras>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<CreationExtras>(0), Callback2<CreationExtras> {

    // Producer's extras first, then the owner's defaults, else empty extras.
    override fun invoke(): CreationExtras {
        // A non-null extrasProducer always wins and the owner is then never read; the fallback
        // chain never yields null.
        return extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
