/*
 * Presenter for the card overview screen. openIntent registers a local broadcast receiver for the
 * offers badge action and a Message Center inbox listener, hands the intent to
 * BranchDeepLinkPresenter, then updates the view. onRefresh2 unregisters both, so the two calls
 * are meant to be used as a pair. Each badge broadcast can update the badge from the offer count
 * and tags the user's Esign status, and each inbox update passes the unread count to the view.
 */
package com.raldevan.mobile.phase2.account.presenter

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.ApiServiceProvider
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.MessageCenterUtils
import com.raldevan.mobile.utils.OfferUtils
import com.raldevan.mobile.utils.UrbanAirshipTagUtils
import com.urbanairship.messagecenter.InboxListener
import com.urbanairship.messagecenter.MessageCenter
import navigation.IntentListener
import app.cards.overview.CardOverviewScreen
import app.cards.overview.IntentResultView

class OffersBadgePresenter(application: Application, view: CardOverviewScreen) : ParentPresenter(application), IntentResultView {

    private var view: CardOverviewScreen
    private val intentPresenter: IntentListener

    init {
        this.view = view
        // The overview screen is also handed over as the navigator, so deep-link screens open
        // through the same view.
        intentPresenter = BranchDeepLinkPresenter(application, view)
    }



    override fun onRefresh2() {
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(badgeReceiver)
        MessageCenter.shared().getInbox().removeListener(messageCenterListener)
    }

    override fun openIntent(intent: Intent) {
        // Listeners are registered before the intent is routed, so updates raised during routing
        // are received.
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(badgeReceiver, IntentFilter("com.raldevan.mobile.OFFERS_BADGE_COUNT"))
        MessageCenter.shared().getInbox().addListener(messageCenterListener)
        intentPresenter.onIntentFetched(intent)
        requestMessageRefresh()
        requestOfferRefresh()


    }

    override fun finishFlow() {
        // Clears the cached API responses; the view shows retry only when quick view is enabled.
        ApiServiceProvider.getInstance(getApplication()).clearCache()
        if (CommonUtils.isQuickViewEnabled()) view.showRetry()
    }

    private fun requestOfferRefresh() {
        // Shows success only when no user is logged in.
        if (!CommonUtils.isUserLoggedIn()) view.showSuccess()
    }

    private fun requestMessageRefresh() {
        if (CommonUtils.isQuickViewEnabled()) view.hideSpinner()
    }

    /**
     * Read through isLoaded; while it is false, each badge broadcast updates the badge count.
     */
    private var loaded: Boolean = false


    /**
     * Passes the unread message count to the view whenever the inbox updates.
     */
    private val messageCenterListener = InboxListener { onMessageCenterUpdate(this) }


    private val badgeReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        private  fun hasNoEsignOffer():Boolean{
            // Scans the selected card's offers and returns false at the first offer whose category
            // is "Esign". Null categories are skipped, and an empty list gives true.
            for (cardOffer in OfferUtils.getCardOffers(CardUtils.getSelectedCard().getCardId())) {
                cardOffer.getOfferCategory()?.let{
                    if (it == "Esign") {
                        return false
                    }

                }
            }
            return true
        }

        private fun trackEsignStatus(status: String) {
            UrbanAirshipTagUtils.applyTag(status)
        }

        override fun onReceive(context: Context, intent: Intent) {
            if (!isLoaded()) {
                showBadgeCount(OfferUtils.countOffers())
            }

            // Having no Esign offer is tagged "esign_enrolled", and having one is tagged
            // "esign_not_enrolled".
            trackEsignStatus(if (hasNoEsignOffer()) "esign_enrolled" else "esign_not_enrolled")

        }

    }

    private fun isLoaded(): Boolean {
        return loaded
    }


    private fun showBadgeCount(size: Int) {
        if (view.isEmpty()) {
            // Acts only while the view is empty; for example, 3 offers call setTabPosition(3),
            // while 0 offers refresh the cards.
            if (size > 0) view.setTabPosition(size) else{ view.refreshCards()}
        }
    }

    private fun onMessageCenterUpdate(presenter: OffersBadgePresenter) {
        val messageCount = MessageCenterUtils.getUnreadMessageCount()
        // The unread count is passed to scrollToPosition before the snackbar is shown.
        presenter.view.scrollToPosition(messageCount)
        presenter.view.showSnackbar()

    }

}
