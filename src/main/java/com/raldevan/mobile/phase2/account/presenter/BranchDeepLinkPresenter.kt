/*
 * Routes an incoming Intent to a screen through the CardNavigator view. onIntentFetched dispatches
 * twice: first on the integer extra "HomeNavItemPos", then on the string extra
 * "branch_deep_link_reference_id", so one intent can open two screens. Screens open either as
 * fragments through showFragmentForResult with a request code, or as activities through
 * startCardActivity and startCardFlow. Helper methods build bundles that mark where the link came
 * from and tidy the intent's extras. preserveExtras runs them through
 * DeepLinkNavigationHelper.clearPushMessage and writes them back, and clearUaReference drops the
 * UA reference key so later reads of the same intent do not act on it again.
 */
package com.raldevan.mobile.phase2.account.presenter

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.offers.model.TinyCard
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity
import com.raldevan.mobile.phase2.settings.fragments.SettingsFragmentNew
import com.raldevan.mobile.phase2.webviewscreen.model.CardCentralModel
import com.raldevan.mobile.phase3.ui.home.fragments.AccountOverviewFragment2
import com.raldevan.mobile.phase3.ui.offers.fragments.OffersFragmentNew
import com.raldevan.mobile.ui.web.WebActivity
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.ApptimizeFlags
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.UrbanAirshipTagUtils
import creditscore.CreditScoreFragmentFactory
import account.dashboard.AccountsDashboardTiles
import deeplink.DeepLinkNavigationHelper
import app.dialog3.ConfirmationDialogModel
import navigation.CardNavigator
import navigation.IntentListener

/**
 * The application is used to build explicit intents and to load string resources. All navigation
 * goes through view.
 */
class BranchDeepLinkPresenter(private val application: Application, private val view: CardNavigator) : IntentListener {

    /**
     * The home tab is routed before the reference is handled, so a reference screen is the later
     * of the two navigations.
     */
    override fun onIntentFetched(data: Intent) {

        if (data == null) return
        routeHomeNavItem(data)
        handleDeepLinkReference(data)
    }

    private fun routeHomeNavItem(intent: Intent) {
        // A missing extra gives -1, which falls to the else branch; that branch only tidies the
        // extras and opens nothing.
        val navItemPosition: Int = intent.getIntExtra("HomeNavItemPos",-1)
        when (navItemPosition) {
            0 -> {
                handleUaDeepLink(intent)
            }
            1 -> {
                // The request code is the tab position, here 1.
                view.showFragmentForResult(OffersFragmentNew.newInstance(buildHomeNavBundle(intent)),navItemPosition)
            }
            2 -> {
                // Passing true tidies the intent's extras before the credit score screen is shown.
                openCardTinyDetail(intent, true)
            }
            3 -> {
                view.showFragmentForResult(SettingsFragmentNew.newInstance(buildUaBundleFromIntent(intent)), navItemPosition)
            }
            else -> preserveExtras(intent)
        }
    }

    private fun handleDeepLinkReference(intent: Intent) {

        val deepLinkReferenceId: String? = intent.getStringExtra("branch_deep_link_reference_id")
        // A null or empty reference returns without opening anything.
        if(deepLinkReferenceId == null || TextUtils.isEmpty(deepLinkReferenceId)) return
        // Each reference string picks one screen; for example "5" reaches openOffers, which also
        // sets more_rewards to 1, and any unlisted value such as "99" also opens offers.
        when (deepLinkReferenceId) {

            "4", "22" -> {
                openPayBill()
            }

            "28" -> {
                // Hands over the intent's own extras, or a new empty bundle when it has none;
                // openAutoPaySetup then adds flags to that bundle.
                openAutoPaySetup(extractExtras(intent))
            }

            "24" -> {
                openBankAccountInfo(deepLinkReferenceId)
            }

            "27" -> {
                val bundle = buildDeepLinkBundle(deepLinkReferenceId);
                view.showFragmentForResult(AccountOverviewFragment2.newInstance(bundle), 0)
            }

            "26" -> {
                openCardCentral()
            }

            "2",
            "7",
            "8",
            "9",
            "10",
            "11",
            "16",
            "17",
            "18",
            "19",
            "20",
            "21",
            "29" -> {
                // Settings screens opened from a reference use SSO_REQUEST_CODE (3), not the tab
                // position 3 used by routeHomeNavItem.
                view.showFragmentForResult(SettingsFragmentNew.newInstance(buildDeepLinkBundle(deepLinkReferenceId)), SSO_REQUEST_CODE)
            }

            "31" -> {
                view.navigateToCard(buildDeepLinkBundle(deepLinkReferenceId))
            }

            "34" -> {
                openCardTinyDetail(intent, false)
            }

            "33" -> {
                UrbanAirshipTagUtils.getSpecialRewardModel()
                val deepLinkBundle = buildDeepLinkBundle(deepLinkReferenceId)
                view.showFragmentForResult(AccountOverviewFragment2.newInstance(deepLinkBundle), 0)
            }
            "3", "30" -> {
                // No screen is opened for these references.
            }
            "0", "1", "5", "6", "12", "13", "14", "15" -> openOffers(intent, deepLinkReferenceId)
            else -> openOffers(intent, deepLinkReferenceId)
        }
    }

    /**
     * Returns the intent's extras, or an empty Bundle when the intent carries none.
     */
    private fun extractExtras(intent: Intent): Bundle = intent.extras ?: Bundle()

    /**
     * Carries only the reference and the branch-origin flag; none of the intent's other extras are
     * included.
     */
    private fun buildDeepLinkBundle(deepLinkReferenceId: String): Bundle {
        val bundle: Bundle = Bundle()
        bundle.putString("bundle_deep_link_reference_id", deepLinkReferenceId)
        bundle.putBoolean("is_from_branch_deeplink", true)
        return bundle
    }
    /**
     * Handles the UA deep link reference carried by the intent.
     *
     * @param intent intent
     */
    private fun handleUaDeepLink(intent: Intent) {
        val urbanDeepLinkType = intent.getStringExtra("branch_ua_deep_link_reference_id")
        if (urbanDeepLinkType != null) {
            if (urbanDeepLinkType == "Account Overview") {
                val bundle = Bundle()
                // Opens the overview with an empty bundle, then tidies the extras and removes the
                // UA key so the reference is not handled a second time.
                view.showFragmentForResult(AccountOverviewFragment2.newInstance(bundle), 0)
                preserveExtras(intent)
                clearUaReference(intent)
            } else if (urbanDeepLinkType == "Account Activity") {
                view.showFragmentForResult(AccountOverviewFragment2.newInstance(buildUaBundle(intent)), 0)
            }
        }
    }

    private fun buildUaBundle(intent: Intent?): Bundle {
        // Starts from the intent's extras, or an empty bundle when the intent is null or has none.
        var bundle = intent?.getExtras()
        if (bundle == null) bundle = Bundle()
        val deepLinkType = intent?.getStringExtra("branch_ua_deep_link_reference_id") ?: ""
        // The flag is set only for a non-empty UA reference, and it must be read before
        // clearUaReference removes the key.
        if (deepLinkType != "") {
            bundle.putBoolean("is_from_ua_deeplink", true)
        }
        preserveExtras(intent)
        clearUaReference(intent)
        return bundle
    }

    private fun buildHomeNavBundle(intent: Intent?): Bundle {
        var bundle = intent?.getExtras()
        if (bundle == null) bundle = Bundle()
        // UA reference extras are copied into the bundle only when an intent is present; unlike
        // buildUaBundle, no string-based flag is added here.
        intent?.let { applyUaReferenceExtras(it,bundle) }
        preserveExtras(intent)
        return bundle
    }

    private fun buildUaBundleFromIntent(intent: Intent?): Bundle {
        var bundle = intent?.getExtras()
        if (bundle == null) bundle = Bundle()
        val deepLinkType = intent?.getStringExtra("branch_ua_deep_link_reference_id") ?: ""
        if (deepLinkType != "") {
            bundle.putBoolean("is_from_ua_deeplink", true)
        }
        preserveExtras(intent)
        clearUaReference(intent)
        return bundle
    }

    private fun openCardTinyDetail(intent: Intent, preserveExtras: Boolean) {

        // The view extracts the card from the intent's extras, and the card's credit score status
        // picks the score type of the TinyCard.
        val card: Card = view.getCardFromArguments(intent.extras)
        val tinyCard: TinyCard = CardUtils.toTinyCardWithScoreType(card, CardUtils.getCreditScoreStatus(card))
        val extras = Bundle()
        // The key contains a space; the fragment created below must read the same key.
        extras.putParcelable("tiny card", tinyCard)
        if (preserveExtras) preserveExtras(intent)
        // Request code 2 is used both for tab position 2 and for reference "34".
        view.showFragmentForResult(CreditScoreFragmentFactory.createFragment(tinyCard, extras), 2)
    }

    /**
     * With no argument, a default CardCentralModel is used.
     */
    private fun openCardCentral(cardCentralModel: CardCentralModel = CardCentralModel()) {
        view.startCardActivity(AccountsDashboardTiles.createCardCentralIntent(application, cardCentralModel))
    }

    private fun openPayBill() {
        view.startCardActivity(Intent(application, PayBillActivityNew::class.java))
    }

    private fun openBankAccountInfo(deepLinkReferenceId: String) {
        // The feature flag picks the native profile screen that fetches bank accounts; otherwise a
        // web page is opened for the same task.
        if (ApptimizeFlags.isFeatureFlagOn("add_update_bank_account_flag")) {
            val intent: Intent =  Intent(application, SettingsProfileActivity::class.java)
            intent.putExtra("navigation_title", "Bank Account Information")
            val bundle: Bundle = Bundle()
            bundle.putBoolean("should_fetch_bank_accounts", true)
            bundle.putString("branch_deep_link_reference_id", deepLinkReferenceId)
            intent.putExtras(bundle)
            view.startCardActivity(intent)
        } else {
            val intent: Intent = Intent(application, WebActivity::class.java)
            intent.putExtra("web_url", AppUtils.getAddUpdateBankUrl())
            // The title joins two string resources with no separator between them.
            intent.putExtra("title", "${application.getString(R.string.add_update_bank_title)}${application.getString(R.string.account)}")
            // The confirmation dialog from buildAddUpdateDialog is passed to the view together
            // with the web intent.
            view.startCardFlow(intent, buildAddUpdateDialog())

        }
    }

    private fun openAutoPaySetup(extras: Bundle) {
        val intent: Intent = Intent(application, PayBillActivityNew::class.java)
        // These flags are written into the caller's bundle, which is the source intent's extras
        // when it had any.
        extras.putBoolean("DEEP_LINK_NAV", true)
        extras.putBoolean("SETUP_AUTO_PAY_DEEPLINK_DATA_AVAILABLE", true)
        intent.putExtras(extras)
        view.startCardActivity(intent)
    }

    /**
     * The dialog cannot be cancelled, so the user has to press one of its two buttons.
     */
    private fun buildAddUpdateDialog(): ConfirmationDialogModel = ConfirmationDialogModel.ConfirmationDialogBuilder()
            .setTitle(application.getString(R.string.add_update_account_dialog))
            .setDescription(application.getString(R.string.add_update_bank_confirmation_info))
            .setPositiveButtonTitle(application.getString(R.string.continue_label))
            .setNegativeButtonTitle(application.getString(R.string.not_now))
            .setPositiveButtonTextColor(R.color.white_color).setNegativeButtonTextColor(R.color.electric_blue)
            .setDialogCancelable(false).setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
            .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
            .setImageIcon(R.drawable.ic_bank_verification_status)
            .setImageIconVisibility(true)
            .build()

    private fun preserveExtras(intent: Intent?) {
        // Does nothing when the intent or its extras are null; otherwise the helper clears the
        // push message data and the bundle is written back onto the intent.
        val extras: Bundle? = intent?.getExtras()
        if (extras != null) {
            DeepLinkNavigationHelper.clearPushMessage(extras)
            intent?.putExtras(extras)
        }
    }

    private fun clearUaReference(intent: Intent?) {
        // Removes the UA reference key; merging an empty Bundle afterwards leaves the remaining
        // extras as they are.
        intent?.removeExtra("branch_ua_deep_link_reference_id")
        intent?.putExtras(Bundle());
    }

    companion object {
        /**
         * Request code for settings screens opened from a reference.
         */
        const val SSO_REQUEST_CODE: Int = 3
    }

    private fun applyUaReferenceExtras(intent: Intent , bundle: Bundle ) {
        // Stays -1 when the key is absent, and then nothing is copied and nothing is cleared.
        var UADeepLinkType = -1

        if (intent.hasExtra("branch_ua_deep_link_reference_id")) {
            UADeepLinkType = intent.getIntExtra("branch_ua_deep_link_reference_id", -1)
            when (UADeepLinkType) {
                // For example, the value 3 sets more_rewards to 3, while 7 is copied under the
                // reference key along with the UA flag. Any other value is ignored, but the key is
                // still cleared below.
                1, 2, 3, 4 -> {
                    bundle.putInt("more_rewards", UADeepLinkType)
                }
                5,
                6,
                7,
                8,
                9 -> {
                    bundle.putInt("branch_ua_deep_link_reference_id", UADeepLinkType)
                    bundle.putBoolean("is_from_ua_deeplink", true)
                }
            }
            clearUaReference(intent)
        }

    }

    /**
     * Starts from the intent's extras so the offers screen also sees them. Only "5" adds
     * more_rewards, and request code 1 matches the offers tab position.
     */
    private fun openOffers(intent: Intent, deepLinkReferenceId: String) {
        var bundle: Bundle? = intent.extras
        if (bundle == null) {
            bundle = Bundle()
        }

        if (deepLinkReferenceId == "5") {
            bundle.putInt("more_rewards", 1)
        }
        bundle.putString("bundle_deep_link_reference_id", deepLinkReferenceId)
        bundle.putBoolean("is_from_branch_deeplink", true)
        view.showFragmentForResult(OffersFragmentNew.newInstance(bundle), 1)
    }
}
