/*
 * Refreshes a cached identity token in the background. enqueue hands work to JobIntentService, and
 * onHandleWork checks for a network, reads the "idp_token" entry from ObjectCache and, when a
 * refresh token and an auth header are present, calls the refresh API on the schedulers from
 * SchedulerTransformers. TokenRefreshObserver gets the result and writes the new token back under
 * the same key, or clears that key on error. Each observer is added to the shared disposables set.
 */
package com.raldevan.mobile.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.api.ApiServiceProvider
import app.cache.ObjectCache
import app.logging.DebugLogger
import app.logging.SchedulerTransformers
import com.raldevan.mobile.api.models.auth.IdpToken
import com.raldevan.mobile.api.models.auth.RefreshTokenRequest
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.TextHelper
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.disposables.CompositeDisposable

class RefreshTokenService : JobIntentService() {
    private val disposables = CompositeDisposable()

    override fun onHandleWork(intent: Intent) {
        refreshTokenIfNeeded()
    }

    private fun refreshTokenIfNeeded() {
        val app = application
        val hasNetwork = AppUtils.hasNetwork(app)
        // With no network the work ends at once and the cached token is left as it is.
        if (!hasNetwork) {
            return
        }

        val `object` = ObjectCache.getInstance()["idp_token"]
        // A request is built only when the cache holds an IdpToken whose refresh token is
        // non-null; a cleared entry fails the type check.
        if (`object` is IdpToken && `object`.refreshToken != null) {
            val request = RefreshTokenRequest(`object`.refreshToken)
            val authPair = TextHelper.getAuthHeaders()
            val bearer = authPair.first
            val auth = authPair.second

            // Only the second value of the header pair is checked; when it is null no request is
            // sent.
            if (auth != null) {
                ApiServiceProvider.getInstance(app).cardHelper.refreshToken(
                    bearer,
                    auth, request
                ).compose(SchedulerTransformers.applySchedulers()).subscribe(callback)
            }
        }
    }

    /**
     * Each read builds a new observer and registers it in disposables before it is returned.
     */
    private val callback: TokenRefreshObserver
        private get() {
            val callback = TokenRefreshObserver()
            disposables.add(callback)
            return callback
        }

    class TokenRefreshObserver
        : DisposableSingleObserver<IdpToken>() {
        public override fun onSuccess(idpToken: IdpToken) {
            ObjectCache.getInstance().put("idp_token", idpToken)
        }

        public override fun onError(t: Throwable) {
            // Any failure clears the cached token, so later runs skip the refresh until a new
            // token is stored.
            ObjectCache.getInstance().put("idp_token", null)
            DebugLogger.logInfo(RefreshTokenService::class.java.simpleName, t.message)
        }
    }

    companion object {
        @JvmStatic
        fun enqueue(context: Context, intent: Intent) {
            // JobIntentService expects the same job id on every enqueue for this service class.
            JobIntentService.enqueueWork(
                context,
                RefreshTokenService::class.java,
                99995,
                intent
            )
        }
    }
}
