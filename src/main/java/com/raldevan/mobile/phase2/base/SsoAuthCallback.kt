package com.raldevan.mobile.phase2.base

import com.raldevan.mobile.api.models.SSOAuthenticationResponse

/**
 * Callback interface for SSO authentication.
 */
interface SsoAuthCallback {

    /**
     * Called when SSO authentication completes successfully.
     */
    fun onSsoSuccess(response: SSOAuthenticationResponse, secondaryToken: String?)

    /**
     * Called when SSO authentication fails.
     */
    fun onSsoError(throwable: Throwable)
}
