/*
 * Invokes the producer on every call and casts the result to ViewModelStoreOwner, which throws for
 * null.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducerLambdaB(
    private val ownerProducer: () -> Any?,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = this.ownerProducer.invoke() as ViewModelStoreOwner
}
