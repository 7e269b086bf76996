/*
 * Decides whether a card's credit score offer is still available and starts enrollment for it.
 * initFromBundle registers a local broadcast receiver and reads the TinyCard; if an offer sync is
 * running it raises the badge flag and waits, otherwise it publishes the status at once. When a
 * badge broadcast reports the sync has stopped, the receiver clears the badge and publishes the
 * status. launchEnrollActivity hands the screen an Intent with request code 548, onActivityResult
 * forwards extras for that code, and onCleared unregisters the receiver.
 */
package com.raldevan.mobile.phase3.ui.creditscore.viemodels

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.phase2.creditscore.activities.CreditScoreEnrollActivity
import com.raldevan.mobile.phase2.offers.model.TinyCard
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.ui.onboarding.service.ApiService
import com.raldevan.mobile.utils.OfferUtils

class CreditScoreAvailabilityStatusViewModel(application: Application) : BaseAndroidViewModel(application) {
    private var cardId: String? = null
    /**
     * Set by showStatus; the receiver checks it so a broadcast does not publish the status again
     * once it has been shown.
     */
    private var statusChecked = false
    private var fromOffers = false
    private var tinyCard: TinyCard? = null
    /**
     * Used as the Context for LocalBroadcastManager and for the enroll Intent.
     */
    private val velleVelApp = getApplication<VelleVel>()

    private val badgeLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val statusLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    /**
     * Carries the Intent and request code 548; onActivityResult accepts only results with that
     * same code.
     */
    private val enrollLaunchLiveData: MutableLiveData<Pair<Intent, Int>> by lazy { MutableLiveData() }
    private val bundleLiveData: MutableLiveData<Bundle> by lazy { MutableLiveData() }

    private val offersBadgeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Acts only when the OfferRunning extra is false or absent, the status is not yet
            // published and a card id was read.
            if (!intent.getBooleanExtra("OfferRunning", false) && !statusChecked && cardId != null) {
                getBadgeStateLiveData().value = false
                showStatus()
            }
        }
    }

    private fun getStatusLiveDataState() = statusLiveData
    private fun getLaunchState() = enrollLaunchLiveData
    private fun getBundleState() = bundleLiveData
    private fun getBadgeStateLiveData() = badgeLiveData

    private fun registerBadgeReceiver() {
        // Registered on each initFromBundle call and unregistered in onCleared.
        LocalBroadcastManager.getInstance(velleVelApp).registerReceiver(offersBadgeReceiver, IntentFilter("com.raldevan.mobile.OFFERS_BADGE_COUNT"))
    }

    private fun unregisterBadgeReceiver() {
        LocalBroadcastManager.getInstance(velleVelApp).unregisterReceiver(offersBadgeReceiver)
    }

    /**
     * Same mapping as on the enrollment screen: false while shouldShowCreditScoreOffer is true,
     * true otherwise.
     */
    private fun showStatus() {
        statusChecked = true
        if (OfferUtils.shouldShowCreditScoreOffer(cardId))
            getStatusLiveDataState().value = false
        else
            getStatusLiveDataState().value = true
    }

    fun getStatusLiveDataPublic(): LiveData<Boolean> = getStatusLiveDataState()
    fun getLaunchLiveData(): LiveData<Pair<Intent, Int>> = getLaunchState()
    fun getBundleLiveData(): LiveData<Bundle> = getBundleState()
    fun getBadgeLiveData(): LiveData<Boolean> = getBadgeStateLiveData()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK for request 548 is forwarded; null data or missing extras are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 548) {
            data?.extras?.let { bundle ->
                getBundleState().value = bundle
            }
        }
    }

    /**
     * Errors are ignored here.
     */
    override fun onError(throwable: Throwable, showAlertCode: Int) {}

    fun launchEnrollActivity() {
        // Does nothing when no TinyCard was read.
        tinyCard?.let { card ->
            val bundle = bundleOf("tiny card" to card)
            val intent = Intent(velleVelApp, CreditScoreEnrollActivity::class.java)
            intent.putExtras(bundle)
            getLaunchState().value = Pair(intent, 548)
        }
    }

    fun initFromBundle(bundle: Bundle?) {
        // The receiver is registered even when the bundle is null.
        registerBadgeReceiver()
        bundle?.let {
            fromOffers = it.getBoolean("is_from_offers", false)
            tinyCard = it.getParcelable<TinyCard>("tiny card")
            tinyCard?.let { card ->
                cardId = card.cardId
                // With a sync running, the badge is set and the status is left for the receiver to
                // publish.
                if (ApiService.isOfferRunning()) getBadgeStateLiveData().value = true
                else showStatus()
            }
        }
    }

    override fun onCleared() {
        // Unregistered before super.onCleared so that the receiver stops getting broadcasts once
        // the ViewModel is cleared.
        unregisterBadgeReceiver()
        super.onCleared()
    }
}
