/*
 * Supplies CreationExtras for ViewModel construction on demand, preferring a caller-given producer
 * over the owner held in a Lazy.
 */
package com.raldevan.mobile.phase3.bankaccountverification.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import androidx.lifecycle.viewmodel.CreationExtras

public class CreationExtrasLambda3(
    private val extrasProducer: Function0<CreationExtras>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {

    // Producer's extras first, then the owner's defaults, else empty extras.
    override fun invoke(): CreationExtras {
        // The Lazy owner is touched only when no producer was given; an owner not implementing
        // HasDefaultViewModelProviderFactory falls through to CreationExtras.Empty.
        return extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
