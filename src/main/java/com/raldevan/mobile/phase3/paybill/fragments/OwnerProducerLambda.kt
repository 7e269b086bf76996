/*
 * Calls the wrapped producer and casts its result to ViewModelStoreOwner, so a null or non-owner
 * result throws.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducerLambda(
    private val ownerProducer: () -> Any?,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = this.ownerProducer.invoke() as ViewModelStoreOwner
}
