/*
 * A function object that accepts any Throwable and does nothing with it.
 */
package com.raldevan.mobile.phase2.account.presenter

internal object ThrowableIgnoringHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {}
}
