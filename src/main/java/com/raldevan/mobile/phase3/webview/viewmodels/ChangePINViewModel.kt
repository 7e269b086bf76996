/*
 * Maps URLs seen by a PIN-change web page to screen state: handleUrl matches a URL against fixed
 * fragments and publishes a ChangePinState through state, telling the caller whether it handled
 * the URL. Matching is by case-sensitive substring, and only a match changes state.
 */
package com.raldevan.mobile.phase3.webview.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import changepin.ChangePinState
import com.raldevan.mobile.phase3.base.BaseViewModel

class ChangePINViewModel : BaseViewModel() {
    private val mutableState = MutableLiveData<ChangePinState>()
    val state: LiveData<ChangePinState> = mutableState

    override fun onError(
        throwable: Throwable,
        errorCode: Int
    ) {
        // no-op
    }

    /**
     * Returns true only when a fragment matches. The settings fragment is tested first, so a URL
     * holding it along with a ReturnUrl query finishes the screen rather than setting uxAwareWeb.
     */
    fun handleUrl(requestURL: String): Boolean {
        return when {
            requestURL.contains(PUBLIC_REG_URL_CREATE_PIN) -> {
                mutableState.value = ChangePinState(finishScreen = true)
                true
            }
            requestURL.contains(PUBLIC_REG_URL_FORGOT_PIN) || requestURL.contains(
                PUBLIC_REG_URL_UX_AWARE_WEB
            ) || requestURL.contains(PUBLIC_REG_URL_CREATE_PIN_2) || requestURL.contains(
                PUBLIC_REG_URL_FOR_GOT_PIN_2
            ) -> {
                mutableState.value = ChangePinState(uxAwareWeb = true)
                true
            }
            else -> false
        }
    }

    companion object {
        private const val PUBLIC_REG_URL_FORGOT_PIN = "/404?aspxerrorpath"
        private const val PUBLIC_REG_URL_CREATE_PIN = "transactional/settings"
        private const val PUBLIC_REG_URL_CREATE_PIN_2 = "?ReturnUrl"
        private const val PUBLIC_REG_URL_FOR_GOT_PIN_2 = "?errorCode=apiError"
        private const val PUBLIC_REG_URL_UX_AWARE_WEB =
            "?resource=%2Fcontent%2Flender-transactional%2Fen%2Fsecure%2Findex.html"
    }
}
