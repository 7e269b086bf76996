/*
 * Suspending extension on SignInViewModel that does nothing but show the no-internet dialog.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel

internal suspend fun SignInViewModel.EnvChangeConfigurationDelayContinuation() {
    showNoInternetDialog()
}
