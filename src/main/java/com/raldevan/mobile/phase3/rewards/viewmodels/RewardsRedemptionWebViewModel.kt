/*
 * Holds the state behind a rewards redemption web screen and exposes it to observers as read-only
 * LiveData. loadArguments reads the launch bundle and does one of three things: it publishes the
 * plain URL, it shows a tile, or, when the wander flow and a feature flag are both on, it posts a
 * partner request on the IO dispatcher. The response is parsed on Main, and publishWanderUrl fills
 * the host placeholder and appends the partner id before publishing a Triple of URL, flag and
 * host. Failures raised under api code 34 reach onError, which clears loading and shows the error
 * view.
 */
package com.raldevan.mobile.phase3.rewards.viewmodels

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.logging.AppPreferences
import com.apptimize.Apptimize
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.api.models.cardmember.WanderPartnerRequest
import com.raldevan.mobile.api.models.cardmember.WanderPartnerResponse
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.util.Locale

class RewardsRedemptionWebViewModel(
    private val credOneRepository: CredOneRepository,
    application: Application
) : BaseAndroidViewModel(application) {
    /**
     * Set true only by the showNoInternetDialog callback given to checkNetworkAndRun.
     */
    private val wanderLoading by lazy {
        MutableLiveData<Boolean>()
    }
    private val loading by lazy {
        MutableLiveData<Boolean>()
    }
    private val errorVisible by lazy {
        MutableLiveData<Boolean>()
    }
    private val tileVisible by lazy {
        MutableLiveData<Boolean>()
    }
    private val webUrl by lazy {
        MutableLiveData<String>()
    }
    private val webUrlAndFlag by lazy {
        MutableLiveData<Triple<String, Boolean, String>>()
    }

    private fun getTileVisibleData() = tileVisible

    private fun getErrorVisibleData() = errorVisible

    private fun getUrlData() = webUrl

    private fun getUrlAndFlagData() = webUrlAndFlag

    private fun getLoadingData() = loading

    private fun getWanderLoadingData() = wanderLoading

    /**
     * Every field is a fixed literal except the account id, which CardUtils supplies at each call.
     */
    private fun createWanderPartnerRequest(): WanderPartnerRequest {
        return WanderPartnerRequest(
            "C1BMA",
            CardUtils.getCurrentCardAccountId(),
            "Priceline",
            "ACT"
        )
    }

    /**
     * The request runs only when checkNetworkAndRun returns true, and its onNetworkOperationStart
     * callback raises the loading flag first.
     */
    private fun fetchWanderPartnerId(wanderUrl: String, isWanderFlow: Boolean) {
        if (checkNetworkAndRun(
                showNoInternetDialog = { getWanderLoadingData().value = true },
                onNetworkOperationStart = { getLoadingData().value = true }
            )
        ) {
            // The handler is built with code 34, the only code that onError turns into the error
            // view.
            viewModelScope.launch(
                Dispatchers.IO + apiExceptionHandler(34)
            ) {
                val request = createWanderPartnerRequest().toJsonRequestBody()
                val response = credOneRepository.getWanderPartnerId(request)
                // LiveData values set with value must be set on the main thread, so the response
                // is handled after switching back.
                withContext(Dispatchers.Main) {
                    getLoadingData().value = false
                    val responseBody = response.body()
                    // A null body or a non-object JSON body only clears loading: no URL is
                    // published and no error is shown.
                    if (responseBody != null && responseBody.isJsonObject) {
                        val wanderPartnerResponseData: WanderPartnerResponse? = Gson().fromJson(
                            responseBody,
                            WanderPartnerResponse::class.java
                        )
                        wanderPartnerResponseData?.let {
                            publishWanderUrl(wanderUrl, it, isWanderFlow)
                        }
                    }
                }
            }
        }
    }

    private fun publishWanderUrl(wanderUrl: String, response: WanderPartnerResponse, isWanderFlow: Boolean) {
        getLoadingData().value = false
        var finalUrl = wanderUrl
        // Reduce the configured API base URL to its bare host name
        val baseUrl =
            (
                AppPreferences.getString("BASE_URL")
                    ?: "https://www.bank.example/jumphost/api/"
                ).lowercase(Locale.ROOT)
                .replace("jumphost/api/", "")
                .replace("https://", "")
                .replace("/", "")

        if (response.partnerId.isNotEmpty()) {
            // A URL without the placeholder is published unchanged, with no PartnerId appended.
            if (wanderUrl.contains("{env host}")) {
                finalUrl =
                    wanderUrl.replace("{env host}", baseUrl, true) +
                    "?PartnerId=" +
                    response.partnerId
            }
            getUrlAndFlagData().value = Triple(finalUrl, isWanderFlow, baseUrl)
        }
    }

    fun tileVisibility(): LiveData<Boolean> {
        return getTileVisibleData()
    }

    fun errorVisibility(): LiveData<Boolean> {
        return getErrorVisibleData()
    }

    fun getUrl(): LiveData<String> {
        return getUrlData()
    }

    fun getUrlAndFlag(): LiveData<Triple<String, Boolean, String>> {
        return getUrlAndFlagData()
    }

    fun loadingState(): LiveData<Boolean> {
        return getLoadingData()
    }

    fun wanderLoadingState(): LiveData<Boolean> {
        return getWanderLoadingData()
    }

    fun loadArguments(arguments: Bundle?) {
        // A missing bundle or key yields an empty string. The non-wander branch still publishes
        // that empty URL.
        val inputString = arguments?.getString("URL") ?: ""
        val isWanderFlow =
            arguments?.getString("web_activity_navigation_fragment", "") == "WANDER_REWARD_10X_FRAGMENT"
        if (isWanderFlow) {
            if (Apptimize.isFeatureFlagOn("special_rewards_tile_visibility") && inputString.isNotEmpty()) {
                fetchWanderPartnerId(inputString, isWanderFlow)
            } else {
                // Either the flag being off or an empty URL falls back to showing the tile instead
                // of loading the page.
                getTileVisibleData().value = true
            }
        } else {
            getUrlData().value = inputString
        }
    }

    /**
     * Returns the inherited holder as mutable, so observers can also write to it.
     */
    fun getApiResponse(): MutableLiveData<Response<*>> {
        return response
    }

    fun getErrorMessage(): MutableLiveData<String> {
        return message
    }

    override fun onError(apiThrowable: Throwable, api_code: Int) {
        getLoadingData().value = false
        // Codes other than 34 only clear the loading flag.
        when (api_code) {
            34 -> {
                getErrorVisibleData().value = true
            }
        }
    }
}
