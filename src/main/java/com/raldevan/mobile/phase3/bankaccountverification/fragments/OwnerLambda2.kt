package com.raldevan.mobile.phase3.bankaccountverification.fragments

import androidx.lifecycle.ViewModelStoreOwner
import functions.Callback2
import kotlin.jvm.internal.Lambda

public class OwnerLambda2(private val ownerProducer: Callback2<ViewModelStoreOwner>) : Lambda<ViewModelStoreOwner>(0), Callback2<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        // Each call runs ownerProducer again; this class keeps no owner itself.
        return ownerProducer()
    }
}
