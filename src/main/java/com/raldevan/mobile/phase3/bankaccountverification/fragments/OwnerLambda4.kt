/*
 * Passes each invoke straight to ownerProducer, so the owner comes from that function at call
 * time.
 */
package com.raldevan.mobile.phase3.bankaccountverification.fragments

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

public class OwnerLambda4(private val ownerProducer: Function0<ViewModelStoreOwner>) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
