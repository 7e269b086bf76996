/*
 * Passes a possibly null configuration response and its action code unchanged to
 * handleConfigResult.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel

import com.raldevan.base.models.body.yodlee.auth.ConfigurationResponse

internal fun SignInViewModel.EnvChangeConfigurationContinuation(response: ConfigurationResponse?, action: Int) {
    handleConfigResult(response, action)
}
