package com.raldevan.mobile.phase3.bankaccountverification.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import functions.Callback2
import kotlin.jvm.internal.Lambda
import lazy.Lazy
import app.viewmodel.CreationExtras

public class CreationExtrasLambda3(
    private val extrasProducer: Callback2<CreationExtras>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<CreationExtras>(0), Callback2<CreationExtras> {

    // Producer's extras first, then the owner's defaults, else empty extras.
    override fun invoke(): CreationExtras {
        // When extrasProducer is non-null its result is used and the owner is never read; the
        // result is never null.
        return extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
