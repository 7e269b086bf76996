/*
 * Suspending SignInViewModel extension whose only step is showing the no-internet dialog.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel

internal suspend fun SignInViewModel.CallConfigurationApiContinuation() {
    showNoInternetDialog()
}
