/*
 * Starts the reinstatement flow from an incoming intent. Deeplink flags route to an offer check;
 * otherwise a REINSTATE_FLOW extra picks a session action on the view. A local broadcast receiver
 * listens for offer-badge updates while the session is active, stores any delivered offer, and
 * repeats the offer routing for a pending deeplink. handleIntentResult registers that receiver and
 * onRefresh2 unregisters it before disposing. finishFlow only asks the view to show a quit
 * confirmation.
 */
package app.reinstate.presenter

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.offernew.Offer
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.ui.onboarding.service.ApiService
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.OfferUtils

import app.dialog3.ConfirmationDialogModel
import app.reinstate.contract.IntentResultView
import app.reinstate.contract.SessionControl

class ReinstatementPresenter(
    application: Application,
    private val view: SessionControl,
) : ParentPresenter(application),
    IntentResultView {
    private var offer: Offer? = null
    private var isFromBranchDeeplink: Boolean = false
    private var isFromUaDeeplink: Boolean = false

    override fun handleIntentResult(intent: Intent?) {
        // Registration happens even for a null intent, so offer broadcasts are still received.
        registerOfferReceiver()
        intent?.let { handleDeeplinkIntent(it) }
    }

    private fun registerOfferReceiver() {
        // Unregistering first means repeated handleIntentResult calls leave a single registration
        // rather than stacked ones.
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(offerBadgeReceiver)
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(
            offerBadgeReceiver,
            IntentFilter("com.raldevan.mobile.OFFERS_BADGE_COUNT"),
        )
    }

    private val offerBadgeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?,
        ) {
            // Broadcasts that arrive while the view reports no active session are dropped, not
            // queued.
            if (view.isSessionActive()) {
                handleOfferIntent(intent)
            }
        }
    }

    private fun handleDeeplinkIntent(intent: Intent) {
        // Both flags are kept in fields because handleOfferIntent reads them later, when offers
        // arrive.
        isFromBranchDeeplink = intent.getBooleanExtra("is_from_branch_deeplink", false)
        isFromUaDeeplink = intent.getBooleanExtra("is_from_ua_deeplink", false)

        // Either deeplink flag takes precedence, and REINSTATE_FLOW is then ignored.
        if (isFromUaDeeplink || isFromBranchDeeplink) {
            routeAfterDeeplink()
        } else {
            // A missing extra or an unlisted value does nothing. Matching is exact and
            // case-sensitive, so "security" matches no branch.
            intent.getStringExtra("REINSTATE_FLOW")?.let { flow ->
                when (flow) {
                    "Security" -> view.startSession()
                    "ERROR SCREEN" -> view.refreshSession()
                    "Income Information" -> view.resetSession()
                }
            }
        }
    }

    private fun routeAfterDeeplink() {
        // This check fails when there is no home banner offer or an offer load is still running;
        // offers that arrive later are handled in handleOfferIntent.
        if (isValidDeeplinkFlow()) {
            if (OfferUtils.hasAnyReinstatementOffer()) {
                // The card holding the reinstatement offer becomes the selected card before the
                // view ends and resets the session.
                CardUtils.setSelectedCard(OfferUtils.getCardWithReinstatement())
                view.endSession()
                view.resetSession()
            } else {
                view.showTimeout()
            }
        } else {
            view.isSessionExpired()
        }
    }

    private fun isValidDeeplinkFlow(): Boolean {
        // The deeplink flags are checked again here, so the result is false when neither is set,
        // even if offers exist.
        return OfferUtils.getHomeBannerOffer(getApplication()) != null &&
            !ApiService.isOfferRunning() &&
            (isFromBranchDeeplink || isFromUaDeeplink)
    }

    override fun finishFlow() {
        view.bindRequest(buildQuitDialogConfig())
    }

    private fun buildQuitDialogConfig(): ConfirmationDialogModel {
        val title = getApplication().getString(R.string.quit_reinstatement_process)
        return ConfirmationDialogModel.ConfirmationDialogBuilder()
            .setTitle(title)
            .setDescription(getApplication().getString(R.string.you_will_lose_info))
            .setPositiveButtonTitle(getApplication().getString(R.string.yes_quit))
            .setNegativeButtonTitle(getApplication().getString(R.string.nevermind))
            .setPositiveButtonTextColor(R.color.white_color)
            .setNegativeButtonTextColor(R.color.electric_blue)
            .setDialogCancelable(false)
            .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
            .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
            .setImageIconVisibility(true)
            .setImageIcon(R.drawable.ic_confirmation_status)
            .build()
    }

    private fun handleOfferIntent(intent: Intent?) {
        intent?.let {
            when {
                // The Offer extra is checked first; OFFER_EMPTY is read only when no offer is
                // attached.
                it.getParcelableExtra<Parcelable?>("Offer") != null ->
                    setOffer(it.getParcelableExtra("Offer"))
                it.getBooleanExtra("OFFER_EMPTY", false) ->
                    view.showTimeout()
            }

            // Offers arrived while a deeplink was waiting for them
            if (isFromBranchDeeplink || isFromUaDeeplink) {
                // Unlike routeAfterDeeplink, this path skips isValidDeeplinkFlow, so no banner
                // offer or finished load is required. The flags are never cleared, so each later
                // broadcast repeats this routing.
                view.extendSession()
                if (OfferUtils.hasAnyReinstatementOffer()) {
                    CardUtils.setSelectedCard(OfferUtils.getCardWithReinstatement())
                    view.endSession()
                    view.resetSession()
                } else {
                    view.showTimeout()
                }
            }
        }
    }

    private fun setOffer(offer: Offer?) {
        this.offer = offer
    }

    override fun onRefresh2() = run {
        // Unregistering before dispose stops further broadcasts from reaching the view after
        // teardown.
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(offerBadgeReceiver)
        dispose()
    }
}
