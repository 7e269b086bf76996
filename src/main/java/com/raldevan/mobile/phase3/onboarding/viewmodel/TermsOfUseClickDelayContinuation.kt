/*
 * Suspending extension on SignInViewModel that only shows the no-internet dialog.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel

internal suspend fun SignInViewModel.TermsOfUseClickDelayContinuation() {
    showNoInternetDialog()
}
