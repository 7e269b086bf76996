/*
 * Routes the user into the reinstatement flow and publishes each outcome through its own LiveData.
 * onDeeplinkIntent reads two deeplink flags from the intent. When either flag is set, an
 * eligibility check decides between proceeding, a login prompt and a fallback. Otherwise the
 * REINSTATE_FLOW extra is mapped to navigation event 21, 20 or 22. handleOfferIntent reuses the
 * same stored flags, so its deeplink branch only runs after onDeeplinkIntent has seen a deeplinked
 * intent. The quit confirmation dialog is assembled from string and drawable resources.
 */
package com.raldevan.mobile.phase3.accountReinstatement.viewmodels

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.dialog3.ConfirmationDialogModel
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.offernew.Offer
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.ui.onboarding.service.ApiService
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.OfferUtils
import navigation.NavigationEvent

class ReinstateViewModel(application: Application) : BaseAndroidViewModel(application) {

    private val velleVelApp: VelleVel = getApplication<VelleVel>()
    private var isFromBranchDeeplink = false
    private var isFromUaDeeplink = false
    private var offer: Offer? = null

    private val loginPromptLiveData by lazy { MutableLiveData<Boolean>() }
    private val proceedLiveData by lazy { MutableLiveData<Boolean>() }
    private val fallbackLiveData by lazy { MutableLiveData<Boolean>() }
    private val offerLiveData by lazy { MutableLiveData<Boolean>() }
    private val navigationLiveData by lazy { MutableLiveData<NavigationEvent>() }
    private val quitDialogLiveData by lazy { MutableLiveData<ConfirmationDialogModel>() }

    fun observeQuitDialog(): LiveData<ConfirmationDialogModel> = quitDialogLiveData

    fun observeFallback(): LiveData<Boolean> = fallbackLiveData

    fun observeLoginPrompt(): LiveData<Boolean> = loginPromptLiveData
    fun observeOffer(): LiveData<Boolean> = offerLiveData

    fun observeNavigation(): LiveData<NavigationEvent> = navigationLiveData

    fun observeProceed(): LiveData<Boolean> = proceedLiveData

    /**
     * Both flags are overwritten on every call; a missing REINSTATE_FLOW extra, or a value other
     * than the three listed, emits no navigation.
     */
    private fun handleDeeplink(intent: Intent) {
        isFromBranchDeeplink =
            intent.getBooleanExtra("is_from_branch_deeplink", false)
        isFromUaDeeplink = intent.getBooleanExtra("is_from_ua_deeplink", false)
        if (isFromUaDeeplink || isFromBranchDeeplink) {
            checkEligibility()
        } else {
            intent.getStringExtra("REINSTATE_FLOW")?.let { flow ->
                when (flow) {
                    "Security" -> {
                        navigationLiveData.value =
                            NavigationEvent(21, Bundle())
                    }
                    "Income Information" -> {
                        navigationLiveData.value =
                            NavigationEvent(20, Bundle())
                    }
                    "ERROR SCREEN" -> {
                        navigationLiveData.value =
                            NavigationEvent(22, Bundle())
                    }
                }
            }
        }
    }

    /**
     * All three conditions must hold: a home banner offer exists, ApiService reports no offer
     * running, and a deeplink flag is set. If any fails, only the fallback is posted. When called
     * from handleDeeplink the flag condition is already true.
     */
    private fun checkEligibility() {
        if (OfferUtils.getHomeBannerOffer(velleVelApp) != null && !ApiService.isOfferRunning() && (
                isFromBranchDeeplink || isFromUaDeeplink
                )
        ) {
            if (OfferUtils.hasAnyReinstatementOffer()) {
                // The reinstatement card is stored as selected before proceed and navigation are
                // posted. Later steps, such as building the mailing-address request, read it from
                // CardUtils.
                CardUtils.setSelectedCard(OfferUtils.getCardWithReinstatement())
                proceedLiveData.value = true
                navigationLiveData.value =
                    NavigationEvent(20, Bundle())
            } else {
                loginPromptLiveData.value = true
            }
        } else {
            fallbackLiveData.value = true
        }
    }

    /**
     * Null data is ignored. An Offer extra takes priority over OFFER_EMPTY. Example: OFFER_EMPTY
     * set, a deeplinked start and no reinstatement offer post loginPrompt true twice.
     */
    fun handleOfferIntent(data: Intent?) {
        data?.let {
            if (it.getParcelableExtra<Offer>("Offer") != null) {
                setOffer(it.getParcelableExtra("Offer"))
            } else if (it.getBooleanExtra("OFFER_EMPTY", false)) {
                loginPromptLiveData.value = true
            }
            // If onDeeplinkIntent never ran, both flags are false and only the offer bookkeeping
            // above happens.
            if (isFromBranchDeeplink || isFromUaDeeplink) {
                if (OfferUtils.hasAnyReinstatementOffer()) {
                    offerLiveData.value = true
                    CardUtils.setSelectedCard(OfferUtils.getCardWithReinstatement())
                    proceedLiveData.value = true
                    navigationLiveData.value =
                        NavigationEvent(20, Bundle())
                } else {
                    // offerLiveData is set to true in both branches; only the login prompt versus
                    // card selection and navigation differ.
                    offerLiveData.value = true
                    loginPromptLiveData.value = true
                }
            }
        }
    }

    private fun setOffer(offer: Offer?) {
        this.offer = offer
    }

    fun requestQuitDialog() {
        // A new dialog model is built on every request, so each call re-reads the string
        // resources.
        quitDialogLiveData.value = buildQuitDialog()
    }

    private fun buildQuitDialog(): ConfirmationDialogModel {
        val title = velleVelApp.getString(R.string.quit_reinstatement_process)
        val description = velleVelApp
            .getString(R.string.you_will_lose_info)
        val positiveButtonTitle = velleVelApp.getString(R.string.yes_quit)
        val negativeButtonTitle = velleVelApp.getString(R.string.nevermind)

        return ConfirmationDialogModel.ConfirmationDialogBuilder()
            .setTitle(title)
            .setDescription(description)
            .setPositiveButtonTitle(positiveButtonTitle)
            .setNegativeButtonTitle(negativeButtonTitle)
            .setPositiveButtonTextColor(R.color.white_color)
            .setNegativeButtonTextColor(R.color.electric_blue)
            .setDialogCancelable(false)
            .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
            .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
            .setImageIconVisibility(true)
            .setImageIcon(R.drawable.ic_confirmation_status)
            .build()
    }

    override fun onError(throwable: Throwable, code: Int) {
    }

    /**
     * A null intent produces no events at all.
     */
    fun onDeeplinkIntent(data: Intent?) {
        data?.let {
            handleDeeplink(it)
        }
    }
}
