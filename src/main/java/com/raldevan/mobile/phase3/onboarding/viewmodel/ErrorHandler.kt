/*
 * Receives ErrorListener callbacks and sends each one to SignInViewModel. It picks either an
 * inline message or the error screen, based on the stage and on the source string given at
 * construction.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel

import com.raldevan.mobile.phase2.error.model.ErrorListener
import com.raldevan.mobile.phase2.error.model.ErrorModel

class ErrorHandler internal constructor(
    internal val source: String,
    internal val viewModel: SignInViewModel
) : ErrorListener {
    override fun onError(stage: Int, error: ErrorModel) {
        if (stage == 0) {
            // Outside the welcome-back flow, stage 0 errors are shown as a message
            if (source == "FROM_WELCOME_BACK") {
                viewModel.navigateToErrorScreen(stage, error)
            } else {
                viewModel.showErrorMessage(error.message)
            }
        } else {
            // Any nonzero stage, for example 2, goes to the error screen whatever the source is,
            // and the stage is passed along.
            viewModel.navigateToErrorScreen(stage, error)
        }
    }
}
