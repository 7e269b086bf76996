package com.raldevan.mobile.phase3.onboarding.fragments

import kotlinx.coroutines.CoroutineScope

// Coroutine body started from SignInFragment.observeVM; shows the emitted text.
internal fun SignInFragment.observeVMCoroutine(it: CharSequence): suspend CoroutineScope.() -> Unit = {
    showMessage(it)
}
