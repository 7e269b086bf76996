/*
 * Turns an incoming deep link Intent into navigation events for the UI, published through three
 * LiveData streams. The streams carry a fragment paired with the bottom navigation index to
 * highlight, an Intent to start, or an Intent paired with a confirmation dialog model.
 * handleDeepLink first routes by the home navigation position extra and then by the branch
 * reference id extra, so one intent can produce events from both routes. Most routes copy the
 * intent's extras into a Bundle, add flags, and pass it to a fragment factory or an activity
 * Intent; some also rewrite the incoming intent's extras and remove the UA reference id after
 * reading it. Because LiveData.value is assigned directly, handleDeepLink must run on the main
 * thread.
 */
package com.raldevan.mobile.phase3.base.viewmodel

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity
import com.raldevan.mobile.phase2.settings.fragments.SettingsFragmentNew
import com.raldevan.mobile.phase2.webviewscreen.model.CardCentralModel
import com.raldevan.mobile.phase3.accountReinstatement.activity.ReinstateFlowActivityNew
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.phase3.cashbackRewards.activity.CashbackRewardsLandingActivity
import com.raldevan.mobile.phase3.rewards.activity.RewardsLandingActivityNew
import com.raldevan.mobile.phase3.ui.home.fragments.AccountFragment
import com.raldevan.mobile.phase3.ui.home.fragments.AccountOverviewFragment2
import com.raldevan.mobile.phase3.ui.offers.fragments.OffersFragmentNew
import com.raldevan.mobile.ui.web.WebActivity
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.ApptimizeFlags
import com.raldevan.mobile.utils.CardSelectionHelper
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.UrbanAirshipTagUtils
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isNotNullOrEmpty
import com.raldevan.mobile.utils.isPointsCard
import creditscore.CreditScoreFragmentFactory
import account.dashboard.AccountsDashboardTiles
import deeplink.DeepLinkNavigationHelper
import app.dialog3.ConfirmationDialogModel

/**
 * ViewModel that converts deep link intents into fragment, intent or dialog navigation events
 * that the UI layer can observe.
 */
class DeepLinkNavigationViewModel(application: Application) : BaseAndroidViewModel(application) {
    //Event Lists
    private val intentEvents = MutableLiveData<Intent>()
    /**
     * Carries an Intent together with the confirmation dialog to show with it; only the bank
     * account route with its feature flag off emits here.
     */
    private val dialogEvents = MutableLiveData<Pair<Intent, ConfirmationDialogModel>>()

    /**
     * Used as the Context for every Intent and getString call in this class.
     */
    private val industry: VelleVel = getApplication()

    // represents the fragment we want to navigate within the app and int will define which bottom nav to highlight
    private val fragmentEvents = MutableLiveData<Pair<Fragment, Int>>()

    fun getDialogEvents(): LiveData<Pair<Intent, ConfirmationDialogModel>> = dialogEvents

    /**
     * entry point: produces dialog, activity, and fragment events that the UI layer can observe.
     */
    fun handleDeepLink(intent: Intent?) {
        // A null intent produces no event.
        intent ?: return
        // The home navigation route runs before the branch route. When both assign fragmentEvents,
        // active observers get both values in that order, and the held value is the branch
        // route's.
        routeHomeNavItem(intent)
        routeBranchDeepLink(intent)
    }

    fun getIntentEvents(): LiveData<Intent> = intentEvents

    fun getFragmentEvents(): LiveData<Pair<Fragment, Int>> = fragmentEvents

    /**
     * Errors reported to this view model are ignored, and no event is emitted for them.
     */
    override fun onError(throwable: Throwable, code: Int) {}

    /**
     * Handles home navigation position 0. An activation id takes priority over a wallet card id,
     * and the wallet case also needs the wallet_card_id key to be present. With neither, the UA
     * reference id string chooses between two overview variants, and any other value, including
     * null, emits nothing.
     */
    private fun routeCardOrWalletDeepLink(intent: Intent) {
        val cardActivationId: String = intent.getStringExtra("card_activation_id").orEmpty()
        val walletCardId: String = intent.getStringExtra("wallet_card_id").orEmpty()
        val isWalletDeeplink: Boolean = intent.getBooleanExtra("is_wallet_deeplink", false)

        when {
            cardActivationId.isNotNullOrEmpty() -> {
                // Every branch here pairs the fragment with index 0, the account tab.
                fragmentEvents.value = AccountFragment.newInstance(
                    bundleOf("card_activation_id" to cardActivationId)
                ) to 0
            }

            intent.hasExtra("wallet_card_id") && walletCardId.isNotNull() -> {
                fragmentEvents.value = AccountFragment.newInstance(
                    bundleOf(
                        "wallet_card_id" to walletCardId,
                        "is_wallet_deeplink" to isWalletDeeplink
                    )
                ) to 0
            }

            else -> {
                val referenceId = intent.getStringExtra("branch_ua_deep_link_reference_id")
                when (referenceId) {
                    "Account Overview" -> {
                        // Account Overview starts from an empty bundle, so none of the intent's
                        // extras reach the fragment. Afterwards the intent is rewritten and loses
                        // its UA reference id.
                        fragmentEvents.value = AccountOverviewFragment2.newInstance(Bundle()) to 0
                        persistIntentExtras(intent)
                        clearUaReferenceId(intent)
                    }

                    "Account Activity" -> {
                        // Account Activity gets a copy of the extras that still holds the UA
                        // reference id, because the copy is taken before clearUaReferenceId edits
                        // the intent.
                        fragmentEvents.value = AccountOverviewFragment2.newInstance(buildUaAccountActivityBundle(intent)) to 0
                    }
                }
            }
        }
    }

    private fun routeHomeNavItem(intent : Intent) {
        // A missing extra reads as -1, which falls to the else branch and only rewrites the
        // extras.
        val navItemPosition = intent.getIntExtra("HomeNavItemPos", -1)

        when (navItemPosition) {
            0 -> {
                routeCardOrWalletDeepLink(intent)
            }

            1 -> {
                // Index 1 is the offers tab. The bundle may gain more_rewards or UA flags from
                // applyUaReference.
                fragmentEvents.value =
                    OffersFragmentNew.newInstance(buildUaRewardsBundle(intent)) to navItemPosition
            }

            2 -> {
                // Passing true also makes openTinyCardDetail rewrite the intent's extras; the
                // branch route's "34" passes false.
                openTinyCardDetail(intent, true)
            }

            3 -> {
                // Settings is paired with index 3, the same index the branch route uses for its
                // settings codes.
                fragmentEvents.value =
                    SettingsFragmentNew.newInstance(buildSettingsBundle(intent)) to navItemPosition
            }

            else -> persistIntentExtras(intent)
        }
    }

    private fun routeBranchDeepLink(intent: Intent){
        val referenceId = intent.getStringExtra("branch_deep_link_reference_id")
        // Null and empty reference ids stop here.
        if (TextUtils.isEmpty(referenceId)) return
        // Asserts non-null so referenceId is treated as String below; the isEmpty check above has
        // already ruled out null.
        referenceId!!
        // Codes listed for offers and any unlisted code both reach openOffers. For example, "5"
        // adds more_rewards, and "99" opens offers with reference "99".
        when (referenceId){
            "0", "1", "5", "6", "12", "13", "14", "15" -> openOffers(intent, referenceId)
            "2", "7", "8", "9", "10", "11", "16", "17", "18", "19", "20", "21", "29" -> {
                // Settings receives only the reference id and the branch flag, not the intent's
                // other extras.
                fragmentEvents.value = SettingsFragmentNew.newInstance(buildReferenceBundle(referenceId)) to 3
            }
            // these references trigger no navigation
            "3", "25", "30", "32" -> {}
            "24" -> {
                // Opens either the settings profile or a web page behind a dialog, depending on a
                // feature flag.
                openBankAccountInfo(referenceId)
            }

            "26" -> {
                // Card central opens with a fixed model that takes nothing from the intent.
                openCardCentral(CardCentralModel(null, null, "", ""))
            }

            "27" -> {
                fragmentEvents.value = AccountOverviewFragment2.newInstance(buildReferenceBundle(referenceId)) to 0
            }

            "28" -> {
                // Auto pay receives a copy of all the intent's extras, with flags added in
                // openAutoPayPayBill.
                openAutoPayPayBill(getIntentExtras(intent))
            }
            "31" -> {
                // Reinstatement starts as an activity rather than a fragment, with only the
                // reference bundle as extras.
                intentEvents.value = Intent(industry, ReinstateFlowActivityNew::class.java).apply {
                    putExtras(
                        buildReferenceBundle(referenceId)
                    )
                }
            }

            "33" -> {
                UrbanAirshipTagUtils.getSpecialRewardModel()
                fragmentEvents.value = AccountOverviewFragment2.newInstance(buildReferenceBundle(referenceId)) to 0
            }

            "34" -> {
                // Opens the same credit score fragment as home position 2, but leaves the intent's
                // extras unchanged.
                openTinyCardDetail(intent, false)
            }

            "4", "22" -> {
                openPayBill()
            }

            "37" -> {
                openCardActivation(intent)
            }

            "38" -> {
                openRewardsLanding(intent, false)
            }

            "39" -> {
                openRewardsLanding(intent, true)
            }
            "40" -> {
                // The wallet target comes from the currently selected card, not from the intent.
                val cardId = CardSelectionHelper.getSelectedCardId()

                fragmentEvents.value = AccountFragment.newInstance(
                    bundleOf(
                        "wallet_card_id" to cardId,
                        "is_wallet_deeplink" to true
                    )
                ) to 0
            }

            else -> openOffers(intent, referenceId)
        }
    }

    /**
     * Dialog paired with the bank account web page when the add/update flag is off; it is built as
     * not cancelable.
     */
    private fun buildBankConfirmationDialog() = ConfirmationDialogModel.ConfirmationDialogBuilder()
        .setTitle(industry.getString(R.string.add_update_account_dialog))
        .setDescription(industry.getString(R.string.add_update_bank_confirmation_info))
        .setPositiveButtonTitle(industry.getString(R.string.continue_label))
        .setNegativeButtonTitle(industry.getString(R.string.not_now))
        .setPositiveButtonTextColor(R.color.white_color)
        .setNegativeButtonTextColor(R.color.electric_blue)
        .setDialogCancelable(false)
        .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
        .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
        .setImageIcon(R.drawable.ic_bank_verification_status)
        .setImageIconVisibility(true)
        .build()

    /**
     * Falls back to an empty Bundle when the intent or its extras are missing. Intent.getExtras
     * returns a copy, so edits to the result do not reach the intent.
     */
    private fun getIntentExtras(intent: Intent?): Bundle = intent?.extras ?: Bundle()

    /**
     * Marks a destination as opened from a branch link with the given reference id; used by the
     * settings, overview and reinstatement routes.
     */
    private fun buildReferenceBundle(reference: String): Bundle = Bundle().apply {
        putString("bundle_deep_link_reference_id", reference)
        putBoolean("is_from_branch_deeplink", true)
    }

    /**
     * The bundle is a copy of the extras, so the UA reference id stays in it after
     * clearUaReferenceId removes it from the intent. The UA flag is added only when the string
     * value is non-empty.
     */
    private fun buildUaAccountActivityBundle(intent: Intent?): Bundle {
        val bundle = intent?.extras ?: Bundle()
        val uaRef = intent?.getStringExtra("branch_ua_deep_link_reference_id").orEmpty()
        if (uaRef.isNotEmpty()) {
            bundle.putBoolean("is_from_ua_deeplink", true)
        }
        persistIntentExtras(intent)
        clearUaReferenceId(intent)
        return bundle
    }

    /**
     * Unlike the other UA builders, this one reads the reference id as an Int, through
     * applyUaReference. That method clears the id only when the key exists.
     */
    private fun buildUaRewardsBundle(intent: Intent?): Bundle {
        val bundle = intent?.extras ?: Bundle()
        intent?.let { applyUaReference(it, bundle) }
        persistIntentExtras(intent)
        return bundle
    }

    /**
     * Follows the same steps as buildUaAccountActivityBundle and is used for home position 3.
     */
    private fun buildSettingsBundle(intent: Intent?): Bundle {
        val bundle = intent?.extras ?: Bundle()
        val uaRef = intent?.getStringExtra("branch_ua_deep_link_reference_id").orEmpty()
        if (uaRef.isNotEmpty()) {
            bundle.putBoolean("is_from_ua_deeplink", true)
        }
        persistIntentExtras(intent)
        clearUaReferenceId(intent)
        return bundle
    }

    /**
     * When the push message in the extras names a card type, the card is looked up by its last
     * four digits; otherwise the current card is used.
     */
    private fun resolveCard(bundle: Bundle?): Card {
        val pushMessage = DeepLinkNavigationHelper.getPushMessage(bundle)
        return if (pushMessage?.cardType != null) {
            CardUtils.getCardFromLastFourDigits(pushMessage.cardLastFour)
        } else {
            CardUtils.getCurrentCard()
        }
    }

    private fun openBankAccountInfo(referenceId: String) {
        // With the flag on, opens the settings profile and asks it to fetch bank accounts. With it
        // off, emits the web page intent together with the confirmation dialog.
        if (ApptimizeFlags.isFeatureFlagOn("add_update_bank_account_flag")) {
            intentEvents.value = Intent(industry, SettingsProfileActivity::class.java).apply{
                putExtra("navigation_title", "Bank Account Information")
                putExtras(Bundle().apply {
                    putBoolean("should_fetch_bank_accounts", true)
                    putString("branch_deep_link_reference_id", referenceId)
                })
            }
        } else {
            dialogEvents.value = Intent(industry, WebActivity::class.java).apply {
                putExtra(
                    "title",
                    industry.getString(R.string.add_update_bank_title) + industry.getString(R.string.account)
                )
                putExtra("web_url", AppUtils.getAddUpdateBankUrl())
            } to buildBankConfirmationDialog()
        }
    }

    private fun openCardActivation(intent: Intent) {
        // With no extras or no matching card, no event is emitted.
        val card = intent.extras?.let { CardSelectionHelper.findCardFromBundle(it) }
        if (card != null) {
            fragmentEvents.value = AccountFragment.newInstance(Bundle().apply {
                putString("card_activation_id", card.cardId.orEmpty())
            }) to 0
        }

    }

    /**
     * Builds the credit score screen from the resolved card and its score status and pairs it with
     * index 2. navigateToTab only controls whether the intent's extras are rewritten.
     */
    private fun openTinyCardDetail(intent: Intent, navigateToTab: Boolean) {
        val selectedCard = resolveCard(intent.extras)
        val data = CardUtils.toTinyCardWithScoreType(
            selectedCard,
            CardUtils.getCreditScoreStatus(selectedCard)
        )
        val bundle = Bundle().apply { putParcelable("tiny card", data) }
        if (navigateToTab) persistIntentExtras(intent)
        fragmentEvents.value = CreditScoreFragmentFactory.createFragment(
            data,
            bundle,
        ) to 2
    }

    private fun openRewardsLanding(intent: Intent, navigateToRewards: Boolean) {
        val pushMessage = DeepLinkNavigationHelper.getPushMessage(intent.extras)
        // A null card emits nothing. Points cards open the rewards landing activity and other
        // cards the cashback one. Both get the same three extras, with from_plp_deep_link true
        // only for reference "39".
        CardSelectionHelper.getCardForRequest(pushMessage)?.let { card ->
            if (card.isPointsCard()) {
                intentEvents.value = Intent(industry, RewardsLandingActivityNew::class.java).apply {
                    putExtra("from_deep_link", true)
                    putExtra("from_plp_deep_link", navigateToRewards)
                    putExtra("card_id", card.cardId.orEmpty())
                }
            } else {
                intentEvents.value = Intent(industry, CashbackRewardsLandingActivity::class.java).apply {
                    putExtra("from_deep_link", true)
                    putExtra("from_plp_deep_link", navigateToRewards)
                    putExtra("card_id", card.cardId.orEmpty())
                }
            }
        }
    }

    private fun openCardCentral(cardCentral: CardCentralModel) {
        intentEvents.value =
            AccountsDashboardTiles.createCardCentralIntent(industry, cardCentral)
    }

    private fun openPayBill() {
        intentEvents.value = Intent(industry, PayBillActivityNew::class.java)
    }

    private fun openAutoPayPayBill(bundle: Bundle) {
        intentEvents.value = Intent(industry, PayBillActivityNew::class.java).apply {
            // The flags go into the bundle before putExtras, because putExtras copies the bundle's
            // contents at the moment it is called.
            bundle.putBoolean("DEEP_LINK_NAV", true)
            bundle.putBoolean("SETUP_AUTO_PAY_DEEPLINK_DATA_AVAILABLE", true)
            putExtras(bundle)
        }
    }

    /**
     * Works on the copy returned by extras: the push message helper edits that copy, then
     * putExtras merges it back into the intent. Null intents and intents without extras are left
     * as they are.
     */
    private fun persistIntentExtras(intent: Intent?) {
        intent?.extras?.let { extras ->
            DeepLinkNavigationHelper.clearPushMessage(extras)
            intent.putExtras(extras)
        }
    }

    private fun clearUaReferenceId(intent: Intent?) {
        // Once the key is removed, later reads of the UA reference id on this intent return null
        // or their default.
        intent?.removeExtra("branch_ua_deep_link_reference_id")
        intent?.putExtras(Bundle())
    }

    private fun applyUaReference(intent: Intent, bundle: Bundle) {
        if (!intent.hasExtra("branch_ua_deep_link_reference_id")) return
        // Read as an Int; a String stored under this key reads as -1 and matches no case. For
        // example, 3 sets more_rewards to 3, while 7 stores 7 under the reference key and adds the
        // UA flag.
        when (val value = intent.getIntExtra("branch_ua_deep_link_reference_id", -1)) {
            1, 2, 3, 4 -> bundle.putInt("more_rewards", value)
            5, 6, 7, 8, 9 -> {
                bundle.putInt("branch_ua_deep_link_reference_id", value)
                bundle.putBoolean("is_from_ua_deeplink", true)
            }
        }
        // The id is removed from the intent whenever the key existed, even when the value matched
        // no case.
        clearUaReferenceId(intent)
    }

    private fun openOffers(intent: Intent, referenceId : String){
        val bundle = intent.extras ?: Bundle()
        // Only reference "5" sets more_rewards, and always to 1.
        if (referenceId == "5") {
            bundle.putInt("more_rewards", 1)
        }
        bundle.putString("bundle_deep_link_reference_id", referenceId)
        bundle.putBoolean("is_from_branch_deeplink", true)

        // Offers is paired with index 1, the same tab as home position 1.
        fragmentEvents.value =
            OffersFragmentNew.newInstance(bundle) to 1
    }
}
