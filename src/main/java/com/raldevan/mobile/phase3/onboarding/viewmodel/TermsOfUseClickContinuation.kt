/*
 * Extension whose only action is opening the terms of use on SignInViewModel.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel

internal fun SignInViewModel.TermsOfUseClickContinuation() {
    openTermsOfUse()
}
