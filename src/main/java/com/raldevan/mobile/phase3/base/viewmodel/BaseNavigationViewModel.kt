/*
 * Feeds the navigation shell's badges and prompts through LiveData: an unread-message count, an
 * offers count, an e-sign prompt flag and a banner item. registerReceivers subscribes a local
 * broadcast receiver for the offers-badge intent and a Message Center inbox listener, then posts
 * the current unread count, may invoke the shortcut callback and may raise the e-sign prompt. Each
 * offers broadcast may refresh the offers count and tags the device by e-sign status.
 * unregisterReceivers, also run from onCleared, detaches both. Values go out through postValue, so
 * they can be set from any thread.
 */
package com.raldevan.mobile.phase3.base.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.api.models.phase2.account.BannerItem
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.MessageCenterUtils
import com.raldevan.mobile.utils.OfferUtils
import com.raldevan.mobile.utils.UrbanAirshipTagUtils
import com.urbanairship.messagecenter.InboxListener
import com.urbanairship.messagecenter.MessageCenter

class BaseNavigationViewModel(
    private val repository: CredOneRepository,
    application: Application
) : BaseAndroidViewModel(application) {

    private var countLoaded = false
    val quickViewBadge: MutableLiveData<Int> = MutableLiveData()
    val offersBadgeCount: MutableLiveData<Int> = MutableLiveData()
    val esignPromptVisible: MutableLiveData<Boolean> = MutableLiveData()
    val bannerItem: MutableLiveData<BannerItem> = MutableLiveData()

    /**
     * Runs on each inbox change and re-reads the full unread customer message count instead of
     * applying a delta.
     */
    private val messageCenterListener = InboxListener {
        val unreadCount = MessageCenterUtils.getUnreadCustomerMessageCount()
        quickViewBadge.postValue(unreadCount)
    }

    private val offersBadgeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Computed from the selected card's offers: false if any offer has category "Esign",
        // otherwise true, including when the card has no offers.
        private val esignEnrolled: Boolean
            get() {
                val selectedCard = CardUtils.getSelectedCard()
                val cardOffers =
                    OfferUtils.getCardOffers(selectedCard.getCardId())

                for (offer in cardOffers) {
                    if (offer.getOfferCategory() == "Esign") {
                        return false
                    }
                }
                return true
            }

        private fun applyEsignTag(tag: String) {
            UrbanAirshipTagUtils.applyTag(tag)
        }

        override fun onReceive(context: Context, intent: Intent) {
            // countLoaded starts false, so each broadcast recounts the offers while it stays
            // false.
            if (!countLoaded) {
                updateOffersBadgeCount(OfferUtils.countOffers())
            }
            // The tag is applied on every broadcast, whether or not the count was refreshed.
            applyEsignTag(if (esignEnrolled) "esign_enrolled" else "esign_not_enrolled")
        }
    }

    // Negative counts are shown as zero.
    private fun updateOffersBadgeCount(count: Int) {
        // For example, 3 posts 3, and 0 posts 0.
        if (count > 0) {
            offersBadgeCount.postValue(count)
        } else {
            offersBadgeCount.postValue(0)
        }
    }

    fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(getApplication<Application>())
            .unregisterReceiver(offersBadgeReceiver)
        MessageCenter.shared().inbox.removeListener(messageCenterListener)
    }

    private fun showEsignPrompt() {
        if (!CommonUtils.isUserLoggedIn()) {
            // The prompt is raised only for a user who is not logged in, and nothing here posts
            // false.
            esignPromptVisible.postValue(true)
        }
    }

    fun refreshQuickViewShortcut(updateQuickViewShortcut: (Boolean) -> Unit) {
        // All dynamic shortcuts are cleared first, so the callback rebuilds them from nothing, and
        // with quick view disabled none are left.
        ShortcutManagerCompat.removeAllDynamicShortcuts(getApplication<Application>())
        if (CommonUtils.isQuickViewEnabled()) {
            updateQuickViewShortcut(true)
        }
    }

    fun registerReceivers(intent: Intent?, updateQuickViewShortcut: (Boolean) -> Unit) {
        LocalBroadcastManager.getInstance(getApplication<Application>()).registerReceiver(
            offersBadgeReceiver,
            IntentFilter("com.raldevan.mobile.OFFERS_BADGE_COUNT")
        )
        MessageCenter.shared().inbox.addListener(messageCenterListener)
        // The current count is posted now because the inbox listener reports only later changes.
        val unreadCount = MessageCenterUtils.getUnreadCustomerMessageCount()
        quickViewBadge.postValue(unreadCount)
        notifyQuickViewShortcut(updateQuickViewShortcut)
        showEsignPrompt()
    }

    private fun notifyQuickViewShortcut(updateQuickViewShortcut: (Boolean) -> Unit) {
        // Unlike refreshQuickViewShortcut, this passes false and removes no shortcuts first.
        if (CommonUtils.isQuickViewEnabled()) {
            updateQuickViewShortcut(false)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Detaching the receiver and listener here stops them from posting to this ViewModel after
        // it is cleared.
        unregisterReceivers()
    }

    override fun onError(throwable: Throwable, errorCode: Int) {

    }
}
