/*
 * Turns push-notification actions and deep-link paths into screen launches. handleAction reads the
 * action name and value and packs them into a Bundle under notificationType, deepLinkPath and,
 * when present, PushMessage. If isAppReady is true, that bundle goes to the splash screen after
 * the session is cleared; otherwise navigation happens at once. Immediate navigation takes one of
 * two forms. navigateToPath starts a single activity chosen by the last path segment. addPathStack
 * walks every segment in order and grows a TaskStackBuilder, where later segments often edit
 * intents that earlier ones added, by index. The object holds no state of its own; card choice and
 * session data come from CardCache, ObjectCache and AppPreferences.
 */
package deeplink

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.TaskStackBuilder
import androidx.core.os.bundleOf
import com.urbanairship.actions.ActionArguments as PushActionArguments
import app.logging.AppPreferences
import app.logging.DebugLogger
import app.cache.ObjectCache
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.phase2.augeo.offer.activity.AugeoOfferActivity
import com.raldevan.mobile.phase2.confirmation.activity.ConfirmationScreenActivity
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity
import com.raldevan.mobile.phase2.settings.activity.SettingsMainActivity
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.accountReinstatement.activity.ReinstateFlowActivityNew
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen
import com.raldevan.mobile.phase3.cashbackRewards.activity.CashbackRewardsLandingActivity
import com.raldevan.mobile.phase3.documentsandstatements.activity.DocumentsAndStatementsActivityNew
import com.raldevan.mobile.phase3.messages.activity.MessageCentreActivityNew
import com.raldevan.mobile.phase3.onboarding.activity.OnBoardingScreen
import com.raldevan.mobile.phase3.onboarding.activity.SplashScreen
import com.raldevan.mobile.phase3.paymenthistory.activity.PaymentHistoryActivityNew
import com.raldevan.mobile.phase3.rewards.activity.RewardsLandingActivityNew
import com.raldevan.mobile.phase3.supporthelp.activity.ReferAFriendActivityNew
import com.raldevan.mobile.phase3.supporthelp.activity.SupportAndHelpActivityNew
import com.raldevan.mobile.phase3.transaction.activity.TransactionActivityNew
import com.raldevan.mobile.utils.CrashLogger
import com.raldevan.mobile.utils.ApptimizeFlags
import com.raldevan.mobile.utils.CardCache
import com.raldevan.mobile.utils.CardSelectionHelper
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.UrbanAirshipTagUtils
import com.raldevan.mobile.utils.isNotEmptyCollection
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isNotNullOrEmpty
import com.raldevan.mobile.utils.isPointsCard
import com.urbanairship.UAirship
import com.urbanairship.push.PushMessage
import pushmodel.PushCardInfo

object DeepLinkNavigationHelper {

    /**
     * Acts only when the stack holds exactly one intent, normally the home intent from a preceding
     * "home" segment. For example, "home/add_bank_account" marks the home intent to fetch bank
     * accounts and sets the bank-account title and reference. "add_bank_account" alone, or a stack
     * with several intents, is left unchanged.
     */
    private fun applyBankAccountExtras(stackBuilder: TaskStackBuilder) {
        if (stackBuilder.intentCount == 1) {
            val intent = stackBuilder.editIntentAt(0)
            if (intent != null) {
                intent.putExtra("should_fetch_bank_accounts", true)
                intent.putExtra("is_from_branch_deeplink_add_bank", true)
                intent.putExtra("branch_ua_deep_link_reference_id", "Add Bank Account")
                intent.putExtra("navigation_title", "Bank Account Information")
            }
        }
    }

    /**
     * Handles Input action from Push Notification
     * @param actionArguments
     */
    fun handleAction(actionArguments: PushActionArguments) {
        // The metadata bundle carries the registry action name and the raw push message under the
        // push library's own keys.
        val bundle = actionArguments.metadata
        // The action value is read as a string. A value that is not a string gives null, and the
        // check further down then skips every branch.
        val typeValue = actionArguments.value.string
        // The registry name chooses the branch, and the value becomes the message id or the
        // deep-link path. "^mc" goes to the message centre; "^d" and "deep_link_action" go to path
        // routing.
        val type = bundle.getString("com.urbanairship.REGISTRY_ACTION_NAME")

        // A null or empty action name returns before any bundle is built or activity started.
        if (TextUtils.isEmpty(type)) {
            return
        }

        if (typeValue != null) {
            if ("^mc" == type) {
                routeMessageCentre(typeValue)
            } else if ("^d" == type) {
                // For "^d" the raw PushMessage is wrapped in PushCardInfo, so that later steps can
                // read the card's last four digits from the bundle.
                val message: PushMessage? = bundle.get("com.urbanairship.PUSH_MESSAGE") as PushMessage?
                if (message != null) {
                    // With a payload, routing goes through buildDeepLinkStack and a
                    // TaskStackBuilder. Without one, it falls back to routePushMessage and
                    // navigateToPath, which start a single activity.
                    routePushWithPayload(PushCardInfo(message), typeValue, "^d")
                } else {
                    routePushMessage(null, typeValue, "^d")
                }
            } else if ("deep_link_action" == type) {
                // This type never carries a push payload, so card-dependent paths use the cached
                // default card instead of one named in the message.
                routePushMessage(null, typeValue, "deep_link_action")
            } else {
                DebugLogger.logInfo("UrbanAirshipNavigationHelper", "invalid type $type")
            }
        }
    }

    /**
     * Runs only from startSplashScreen, so a restart through the splash screen begins with an
     * empty object cache and no stored session.
     */
    private fun clearSessionState() {
        ObjectCache.getInstance().clear()
        AppPreferences.clearSession()
    }

    /**
     * Check if a given bundle needs to handle a deep link
     * @param bundle
     * @return
     */
    fun isDeepLinkBundle(bundle: Bundle?): Boolean {
        // Bundle.get returns Any?, and == against a string never matches a non-string value. Both
        // "^d" and "deep_link_action" count as deep links; these are the types that
        // routePushMessage and routePushWithPayload write.
        return bundle != null &&
            ("^d" == bundle["notificationType"] ||
                "deep_link_action" == bundle["notificationType"])
    }

    /**
     * Checks if the bundle has a MC notification
     * @param bundle
     * @return
     */
    fun isMessageCentreBundle(bundle: Bundle?): Boolean {
        // "^mc" is the value that buildMessageBundle writes for message-centre routing.
        return bundle != null && "^mc" == bundle["notificationType"]
    }

    /**
     * Checks for a notificationType extra in the given intent
     * @param intent
     * @return
     */
    fun hasNotificationExtra(intent: Intent?): Boolean {
        // Only the presence of the key is tested, so a notificationType holding any value, even
        // null, returns true.
        if (intent != null && intent.extras != null) {
            val bundle: Bundle? = intent.extras
            return bundle?.containsKey("notificationType") == true
        }
        return false
    }

    /**
     * Triggers a starting activity to the deep link
     * @param context
     * @param path
     */
    fun startDeepLink(context: Context, path: String, bundle: Bundle) {
        // split never returns an empty array; an empty path gives [""], which addPathStack only
        // logs. If no segment adds an intent, startActivities throws IllegalStateException, and
        // the catch below logs it.
        val segments = path.split("/").toTypedArray()
        if (segments.isEmpty()) return
        try {
            val stackBuilder = TaskStackBuilder.create(context)
            // No existing home intent is passed, so a "home" segment creates a fresh home intent.
            addPathStack(context, segments, stackBuilder, bundle, null).startActivities()
        } catch (e: Exception) {
            CrashLogger.logException(e)
        }
    }

    /**
     * Clears the push message key value from an intent bundle
     * @param bundle
     */
    fun clearPushMessage(bundle: Bundle?) {
        // The key is kept with a null value rather than removed, so getPushMessage on this bundle
        // afterwards returns null.
        bundle?.apply {
            putParcelable("PushMessage", null)
            DebugLogger.logDebug("UrbanAirshipNavigationHelper", "Bundle Key Set $this")
        }
    }

    /**
     * Builds an intent based on the path and bundle
     * @param context
     * @param path
     * @param bundle
     * @return
     */
    fun buildDeepLinkIntent(context: Context, path: String, bundle: Bundle): Intent {
        // The returned intent is the bare extras-holder built by buildIntentFromSegments, not the
        // stack's home intent.
        return buildPathIntent(context, path, bundle)
    }

    /**
     * Triggers a starting activity to the message centre
     * @param bundle
     */
    fun openMessageCentre(bundle: Bundle, existingHomeIntent: Intent?) {
        // buildMessageCentreStack adds a home intent and then a message-centre intent, so Back
        // from the message centre leads to home.
        val stackBuilder = buildMessageCentreStack(getAppContext(), bundle, existingHomeIntent)
        if (stackBuilder.intentCount > 0) {
            stackBuilder.startActivities()
        } else {
            stackBuilder.addNextIntentWithParentStack(createHomeIntent(getAppContext()))
        }
    }

    /**
     * Processes and starts an activity based on a deep link.
     * @param context
     * @param path
     * @param bundle
     * @param existingHomeIntent
     * @param notificationType
     */
    fun startDeepLinkStack(
        context: Context,
        path: String,
        bundle: Bundle,
        existingHomeIntent: Intent?,
        notificationType: String
    ) {
        // Exceptions are logged, not rethrown. One case is an empty stack: a push that is not
        // forced onto its path and has no existing home intent adds nothing, and startActivities
        // then throws.
        try {
            buildDeepLinkStack(context, path, bundle, existingHomeIntent, notificationType)
                .startActivities()
        } catch (e: Exception) {
            CrashLogger.logException(e)
        }
    }

    fun getPushMessage(bundle: Bundle?): PushCardInfo? {
        // Returns null when the key is missing or was cleared by clearPushMessage. Uses the
        // untyped getParcelable, whereas buildDeepLinkStack picks the typed variant on API 33 and
        // later.
        return bundle?.getParcelable<PushCardInfo>("PushMessage")
    }

    // True when the app has to be started from the splash screen first
    private fun isAppReady(): Boolean {
        // Returns true whenever the app is in the background or nobody is signed in. For a
        // signed-in session in the foreground, the quick-view preference decides, so arriving from
        // quick view still routes through the splash screen.
        return if (!CommonUtils.isAppInForeground() || !AppPreferences.isSignedIn()) true else AppPreferences.isFromQuickView()
    }

    /**
     * An empty id starts nothing. NEW_TASK is needed because the launch uses the application
     * context, not an Activity.
     */
    private fun openCardActivation(cardId: String) {
        if (cardId.isNotEmpty()) {
            val activationIntent = Intent(getAppContext(), BaseHomeNavigationScreen::class.java)
            activationIntent.putExtra("HomeNavItemPos", 0)
            activationIntent.putExtra("card_activation_id", cardId)
            activationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            UAirship.getApplicationContext().startActivity(activationIntent)
        }
    }

    /**
     * Copies the same bundle into both the home intent and the message-centre intent, so each can
     * read MESSAGE_ID and notificationType.
     */
    private fun buildMessageCentreStack(
        context: Context,
        bundle: Bundle,
        existingHomeIntent: Intent?
    ): TaskStackBuilder {
        val stackBuilder = TaskStackBuilder.create(context)
        // A caller-supplied home intent is changed in place by putExtras, so the caller's Intent
        // object gains these extras too.
        val homeIntent = existingHomeIntent ?: createHomeIntent(context)
        homeIntent.putExtras(bundle)
        stackBuilder.addNextIntentWithParentStack(homeIntent)

        val messageCentreIntent = Intent(context, MessageCentreActivityNew::class.java)
        messageCentreIntent.putExtras(bundle)
        stackBuilder.addNextIntentWithParentStack(messageCentreIntent)
        return stackBuilder
    }

    /**
     * Decides whether the deep-link path is honoured at all. If not, it returns a stack holding
     * only the caller's home intent, or nothing.
     */
    private fun buildDeepLinkStack(
        context: Context,
        path: String,
        bundle: Bundle,
        existingHomeIntent: Intent?,
        notificationType: String
    ): TaskStackBuilder {
        val stackBuilder: TaskStackBuilder = TaskStackBuilder.create(context)
        // API 33 and later use the typed getParcelable. Older versions read the value untyped and
        // use a safe cast, so a value of another type becomes null instead of throwing.
        val pushMessage: PushCardInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("PushMessage", PushCardInfo::class.java)
        } else {
            bundle.getParcelable<android.os.Parcelable>("PushMessage") as? PushCardInfo
        }
        // isNumericCardId returns a nullable result, and "!= false" lets null count as true.
        // Traces: no last four gives null and forces the path; "ab" gives true and forces it;
        // "1234" not found in CardCache gives false and does not force it, unless the type is
        // deep_link_action.
        val forceDeepLinkPath =
            (pushMessage != null && !TextUtils.isEmpty(path) && isNumericCardId(pushMessage) != false) ||
                "deep_link_action".equals(notificationType, ignoreCase = true)
        // When the path is not forced, no segment is processed. The result is either the existing
        // home intent alone or an empty stack, which makes startActivities throw.
        if (!forceDeepLinkPath) {
            if (existingHomeIntent != null) {
                stackBuilder.addNextIntentWithParentStack(existingHomeIntent)
            }
            return stackBuilder
        }
        // As in startDeepLink, split always yields at least one element, so the guard passes and
        // the segments go to addPathStack.
        val segments = path.split("/").toTypedArray()
        if (segments.isEmpty()) return stackBuilder
        return addPathStack(context, segments, stackBuilder, bundle, existingHomeIntent)
    }

    /**
     * Has three outcomes. It gives null when the message has no last four, and true for an empty
     * or non-digit value. For digits only, it reports whether CardCache holds that card number.
     */
    private fun isNumericCardId(pushMessage: PushCardInfo): Boolean? {
        val cardNumberStr = pushMessage.cardLastFour ?: return null
        return if (cardNumberStr.isNotEmpty() && TextUtils.isDigitsOnly(cardNumberStr))
            CardCache.hasCardNumber(cardNumberStr)
        else
            true
    }

    /**
     * The home intent must come first in the stack, because setHomeNavExtra, setHomeNavExtraTitle
     * and applyBankAccountExtras edit index 0 as if it were home.
     */
    private fun addHomeStack(
        context: Context,
        stackBuilder: TaskStackBuilder,
        bundle: Bundle,
        existingHomeIntent: Intent?
    ) {
        val homeIntent = existingHomeIntent ?: createHomeIntent(context)
        homeIntent.putExtras(bundle)
        stackBuilder.addNextIntentWithParentStack(homeIntent)
    }

    /**
     * Edits whatever intent sits at index 0. The reference id is put as an Int and only when
     * greater than 0. Traces: "home/offers" gives tab 1 and no reference;
     * "home/credit_line_increase_step_1" gives tab 1 with reference 6. With an empty stack nothing
     * is written.
     */
    private fun setHomeNavExtra(stackBuilder: TaskStackBuilder, navIndex: Int, additionalData: Int) {
        if (stackBuilder.intents.size > 0) {
            val homeIntent = stackBuilder.editIntentAt(0)
            if (homeIntent != null) {
                homeIntent.putExtra("HomeNavItemPos", navIndex)
                if (additionalData > 0) {
                    homeIntent.putExtra("branch_ua_deep_link_reference_id", additionalData)
                }
            }
        }
    }

    /**
     * A null title is skipped, but an empty string is still written; "settings" relies on this and
     * passes "". The same reference key receives a String here, where setHomeNavExtra puts an Int.
     */
    private fun setHomeNavExtraTitle(
        stackBuilder: TaskStackBuilder,
        navIndex: Int,
        title: String?
    ) {
        if (stackBuilder.intents.size > 0) {
            val homeIntent = stackBuilder.editIntentAt(0)
            if (homeIntent != null) {
                homeIntent.putExtra("HomeNavItemPos", navIndex)
                if (title != null) {
                    homeIntent.putExtra("branch_ua_deep_link_reference_id", title)
                }
            }
        }
    }

    /**
     * Edits the last intent, which a preceding "morerewards" segment makes the offer activity.
     * Trace: "home/morerewards/category" gives home, then offer with more_rewards = 2. Without
     * "morerewards" first, the extra lands on whatever intent is last, for example home.
     */
    private fun setMoreRewardsExtra(stackBuilder: TaskStackBuilder, rewardType: Int) {
        if (stackBuilder.intentCount > 0) {
            val offerIntent = stackBuilder.editIntentAt(stackBuilder.intentCount - 1)
            if (offerIntent != null) {
                // Intent.getExtras returns a copy, so the modified bundle has to be written back
                // with putExtras for the change to reach the stored intent.
                val extras = offerIntent.extras ?: Bundle()
                extras.putInt("more_rewards", rewardType)
                offerIntent.putExtras(extras)
            }
        }
    }

    /**
     * The offer screen is added only when the feature flag is on and the selected card passes the
     * Visa-or-Mastercard check. When it is off, the sub-paths that depend on it also do nothing.
     */
    private fun addOfferStack(context: Context, stackBuilder: TaskStackBuilder) {
        if (isMoreRewardsEnabled()) {
            stackBuilder.addNextIntentWithParentStack(Intent(context, AugeoOfferActivity::class.java))
        }
    }

    /**
     * Starts exactly one activity, chosen by the last segment; earlier segments are ignored. Every
     * launch uses the application context with NEW_TASK, through createActivityIntent,
     * openHomeTab, openHomeTabWithTitle or explicit flags.
     */
    private fun navigateToPath(context: Context, path: String, bundle: Bundle) {
        // MutableList.remove drops only the first "home", so "home/home" still leaves "home" as
        // the last segment, which falls through to the log.
        val paths = path.split("/").toMutableList()
        // remove home path
        paths.remove("home")
        // A path of only "home" becomes empty here and starts nothing.
        if (paths.isEmpty()) return
        // get last path element
        when (paths[paths.size - 1]) {
            "activate_card" -> {
                val card = CardSelectionHelper.findCardFromBundle(bundle)
                if (card != null) {
                    // A card without an id passes "", which openCardActivation treats as nothing
                    // to open.
                    openCardActivation(card.cardId ?: "")
                }
            }
            "setup_autopay" -> {
                // The card comes from the push message's last four, or else the first unsorted
                // card. This lookup also removes the cached autopay configuration entry.
                val card = findCardForBundle(bundle)
                val autopayIntent = createActivityIntent(PayBillActivityNew::class.java)
                autopayIntent.putExtra("DEEP_LINK_NAV", true)
                autopayIntent.putExtras(bundle)
                // With no cards cached, the selected card id is sent as "".
                autopayIntent.putExtra("SELECTED_CARD_ID", card?.cardId ?: "")
                context.startActivity(autopayIntent)
            }
            "payment_history" -> {
                val pushCardInfo = getPushMessage(bundle)
                val cardLastFour = pushCardInfo?.cardLastFour
                // The push message's last four selects the card; without a message or last four,
                // the first cached card is used.
                val card: Card = if (cardLastFour != null) {
                    CardCache.getCardByNumber(cardLastFour)
                } else {
                    CardCache.getFirstCard()
                }
                val paymentHistoryIntent = createActivityIntent(PaymentHistoryActivityNew::class.java)
                paymentHistoryIntent.putExtra("SELECTED_CARD_ID", card.cardId ?: "")
                context.startActivity(paymentHistoryIntent)
            }
            "morerewards", "mysavings", "category", "filter" -> {
                if(isMoreRewardsEnabled()) {
                    val pathIntent = createActivityIntent(AugeoOfferActivity::class.java)
                    // Only the three sub-paths map to a key, for example "mysavings" to 4. Plain
                    // "morerewards" gets null, so neither the more_rewards extra nor the bundle is
                    // attached.
                    val key = when (paths[paths.size - 1]) {
                        "mysavings" -> 4
                        "filter" -> 3
                        "category" -> 2
                        else -> null
                    }
                    key?.let {
                        pathIntent.putExtra("more_rewards", it)
                        pathIntent.putExtras(bundle)
                    }
                    context.startActivity(pathIntent)
                }
            }
            "credit_line_increase_step_1" -> {
                // Tab 1 plus a numeric reference passed through openHomeTab; the sibling branches
                // below differ only in that number.
                openHomeTab(1, 6)
            }
            "add_authorized_user" -> {
                openHomeTab(1, 5)
            }
            "premium_card" -> {
                openHomeTab(1, 9)
            }
            "multiple_account_introduction" -> {
                openHomeTab(1, 8)
            }
            "credit_protection_enrollment" -> {
                openHomeTab(1, 7)
            }
            "rewards_PLP" -> {
                startRewardsLanding(bundle, context, true)
            }
            "rewards" -> {
                startRewardsLanding(bundle, context, false)
            }
            "special_rewards" -> {
                // The web page URL stays "" unless the special-reward model is an
                // Earn10xPointModel with a non-null url.
                val specialRewardModel = UrbanAirshipTagUtils.getSpecialRewardModel()
                var mUrbanAirshipSpecialRewardUrl = ""
                if (specialRewardModel is AccountsAdapterModel.Earn10xPointModel) {
                    specialRewardModel.url?.let {
                        mUrbanAirshipSpecialRewardUrl = it
                    }
                }
                val intent = createActivityIntent(WebActivityNew::class.java)
                intent.putExtra(
                    "URL",
                    mUrbanAirshipSpecialRewardUrl
                )
                intent.putExtra(
                    "ToolBar",
                    context.getString(
                        R.string.rewards
                    )
                )
                intent.putExtra(
                    "web_activity_navigation_fragment",
                    "WANDER_REWARD_10X_FRAGMENT"
                )
                context.startActivity(intent)
            }
            "offers" -> {
                // Data 0 makes openHomeTab skip the reference extra, so only tab 1 is selected.
                openHomeTab(1, 0)
            }
            "account_activity" -> {
                openHomeTabWithTitle(0, "Account Activity")
            }
            "overview" -> {
                openHomeTabWithTitle(0, "Account Overview")
            }
            "settings" -> {
                // An empty title is skipped by openHomeTabWithTitle, so settings opens tab 3 with
                // no reference extra.
                openHomeTabWithTitle(3, "")
            }
            "phone_email" -> {
                openHomeTabWithTitle(3, "Phone Numbers and Email Address")
            }
            "mailing_address" -> {
                openHomeTabWithTitle(3, "Mailing Address")
            }
            "feedback_capture" -> {
                openHomeTabWithTitle(3, "Feedback")
            }
            "transactions" -> {
                val transactionIntent = createActivityIntent(TransactionActivityNew::class.java)
                transactionIntent.putExtra("TRANSACTION_SEARCH_FRAGMENT", true)
                transactionIntent.putExtras(bundle)
                context.startActivity(transactionIntent)
            }
            "account_notifications_realtime_notification_alerts" -> {
                val pathIntent = createActivityIntent(SettingsMainActivity::class.java)
                pathIntent.putExtra(
                    "navigation_title",
                    "Real-Time Notifications & Alerts"
                )
                context.startActivity(pathIntent)
            }
            "account_notifications" -> {
                openHomeTabWithTitle(3, "Account Notifications")
            }
            "wallets" -> {
                // The wallet id comes from CardSelectionHelper, based on the push message when one
                // is in the bundle.
                val walletId = CardSelectionHelper.getCardIdForRequest(getPushMessage(bundle))
                val walletIntent = Intent(
                    getAppContext(),
                    BaseHomeNavigationScreen::class.java
                )
                walletIntent.putExtra("HomeNavItemPos", 0)
                walletIntent.putExtra("wallet_card_id", walletId)
                walletIntent.putExtra("is_wallet_deeplink", true)
                walletIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                UAirship.getApplicationContext().startActivity(walletIntent)
            }
            "payment_due_date_start" -> {
                val paymentDueIntent = createActivityIntent(SettingsProfileActivity::class.java)
                paymentDueIntent.putExtra("navigation_title", "Payment Due Date")
                context.startActivity(paymentDueIntent)
            }
            "sweepstakesConfirmation" -> {
                val sweepstakesIntent = createActivityIntent(ConfirmationScreenActivity::class.java)
                sweepstakesIntent.putExtra(
                    "confirmation_navigation_to",
                    1
                )
                context.startActivity(sweepstakesIntent)
            }
            "creditscore" -> {
                openHomeTab(2, 0)
            }
            "income", "income_out_of_date" -> {
                val incomeIntent = createActivityIntent(SettingsProfileActivity::class.java)
                incomeIntent.putExtra("navigation_title", "Income Information")
                context.startActivity(incomeIntent)
            }
            "feedback" -> {
                openHomeTabWithTitle(3, "Feedback")
            }
            "reinstate_account" -> {
                val reinstateIntent = createActivityIntent(ReinstateFlowActivityNew::class.java)
                reinstateIntent.putExtra("REINSTATE_FLOW", "Income Information")
                reinstateIntent.putExtra("is_from_ua_deeplink", true)
                reinstateIntent.putExtras(bundle)
                context.startActivity(reinstateIntent)
            }
            "quickview", "papaya_bill_pay", "money_compass" -> {
            }
            "bank_account_information", "add_bank_account" -> {
            }
            "referfriend" -> {
                context.startActivity(createActivityIntent(ReferAFriendActivityNew::class.java))
            }
            "support" -> {
                val supportIntent = createActivityIntent(SupportAndHelpActivityNew::class.java)
                supportIntent.putExtra("navigation_title", "Help & Support")
                context.startActivity(supportIntent)
            }
            "profile" -> {
            }
            "paybill" -> {
                val paybillIntent = createActivityIntent(PayBillActivityNew::class.java)
                paybillIntent.putExtras(bundle)
                context.startActivity(paybillIntent)
            }
            "documents_statements_enrollment" -> {
                val documentsIntent = createActivityIntent(DocumentsAndStatementsActivityNew::class.java)
                documentsIntent.putExtra("from_deep_link", true);
                context.startActivity(documentsIntent)
            }
            else -> {
                // Unknown last segments are logged only and start nothing.
                DebugLogger.logDebug("UrbanAirshipNavigationHelper", "default Path " + paths[paths.size - 1])
            }
        }
    }

    /**
     * Starts nothing when no card can be chosen. Points cards open the points landing screen and
     * all other cards open the cashback screen, each with the card id and the PLP flag.
     */
    private fun startRewardsLanding(bundle: Bundle, context: Context, isFromPlpDeepLink: Boolean) {
        val selectedCard = CardSelectionHelper.getCardForRequest(getPushMessage(bundle))
        if (selectedCard != null) {
            if (selectedCard.isPointsCard()) {
                val pointsIntent = createActivityIntent(RewardsLandingActivityNew::class.java)
                pointsIntent.putExtra("from_deep_link", true)
                pointsIntent.putExtra("card_id", selectedCard.cardId ?: "")
                pointsIntent.putExtra("from_plp_deep_link", isFromPlpDeepLink)
                pointsIntent.putExtras(bundle)
                context.startActivity(pointsIntent)
            } else {
                val cashbackIntent = createActivityIntent(CashbackRewardsLandingActivity::class.java)
                cashbackIntent.putExtra("from_deep_link", true)
                cashbackIntent.putExtra("card_id", selectedCard.cardId ?: "")
                cashbackIntent.putExtra("from_plp_deep_link", isFromPlpDeepLink)
                cashbackIntent.putExtras(bundle)
                context.startActivity(cashbackIntent)
            }
        }
    }

    /**
     * Build a pathStack of the name part of the full deep link. In most cases, the pathStack will
     * contain one string with the name of the deep link. Some deep links might require more than
     * one fragment navigation.
     *
     * @param context   application context
     * @param pathSeg   the deep link path string array
     * @param pathStack the TaskStack builder which will hold the information to create a stack of activities
     * @param bundle    some active deep links may require data from the bundle
     * @return TaskStackBuilder which is used to launch many deep links that require a full activity stack
     */
    private fun addPathStack(
        context: Context,
        pathSeg: Array<String>,
        pathStack: TaskStackBuilder,
        bundle: Bundle,
        existingHomeIntent: Intent?
    ): TaskStackBuilder {
        // Segments are handled left to right, and the order matters. "home" must precede tab edits
        // at index 0, "setup_autopay" needs an intent at index 1, and the more-rewards sub-paths
        // edit the last intent. addNextIntentWithParentStack also inserts any manifest-declared
        // parents, which would shift these indices.
        for (path in pathSeg) {
            when (path) {
                "home" -> addHomeStack(context, pathStack, bundle, existingHomeIntent)
                "activate_card" -> {
                    val card = CardSelectionHelper.findCardFromBundle(bundle)
                    // Only a card with a non-empty id adds the home-with-activation intent;
                    // otherwise this segment adds nothing.
                    if (card != null && card.isNotNull() && card.cardId.isNotNullOrEmpty()) {
                        val activateIntent = Intent(
                            context,
                            BaseHomeNavigationScreen::class.java
                        )
                        activateIntent.putExtra("HomeNavItemPos", 0)
                        activateIntent.putExtra("card_activation_id", card.cardId)
                        activateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        pathStack.addNextIntentWithParentStack(activateIntent)
                    }
                }
                "setup_autopay" -> {
                    // Trace: "home/paybill/setup_autopay" adds home at 0 and PayBill at 1, then
                    // marks the intent at 1 with DEEP_LINK_NAV and the selected card id.
                    applyAutopayExtras(pathStack, bundle)
                }
                "payment_history" -> {
                    addPaymentHistoryStack(pathStack, bundle)
                }
                "morerewards" -> {
                    addOfferStack(context, pathStack)
                }
                "mysavings" -> {
                    addMySavingsStack(pathStack)
                }
                "category" -> {
                    addCategoryStack(pathStack)
                }
                "filter" -> {
                    addFilterStack(pathStack)
                }
                "rewards_PLP" -> {
                    addRewardsStack(pathStack, bundle, true)
                }
                "rewards" -> {
                    addRewardsStack(pathStack, bundle, false)
                }
                "special_rewards" -> {
                    val specialRewardsModel = UrbanAirshipTagUtils.getSpecialRewardModel()
                    var url = ""
                    if (specialRewardsModel is AccountsAdapterModel.Earn10xPointModel) {
                        specialRewardsModel.url?.let {
                            url = it
                        }
                    }
                    val intent = Intent(context, WebActivityNew::class.java)
                    intent.putExtra("URL", url)
                    intent.putExtra(
                        "ToolBar",
                        context.getString(
                            R.string.rewards
                        )
                    )
                    intent.putExtra(
                        "web_activity_navigation_fragment",
                        "WANDER_REWARD_10X_FRAGMENT"
                    )
                    pathStack.addNextIntentWithParentStack(intent)
                }
                "overview" -> {
                    setHomeNavExtraTitle(pathStack, 0, "Account Overview")
                }
                "settings", "feedback_capture","feedback" -> {
                    // "settings" passes "" and the two feedback segments pass "Feedback"; takeIf
                    // yields "" only for settings, and null otherwise triggers the elvis.
                    setHomeNavExtraTitle(pathStack, 3, "".takeIf { path == "settings" } ?: "Feedback")
                }
                "transactions" -> {
                    val intent = Intent(context, TransactionActivityNew::class.java)
                    intent.putExtra("TRANSACTION_SEARCH_FRAGMENT", true)
                    intent.putExtras(bundle)
                    pathStack.addNextIntentWithParentStack(intent)
                }
                "account_notifications_realtime_notification_alerts" -> {
                    val intent = Intent(context, SettingsMainActivity::class.java)
                    intent.putExtra("navigation_title", "Real-Time Notifications & Alerts")
                    pathStack.addNextIntentWithParentStack(intent)
                }
                "account_notifications" -> {
                    setHomeNavExtraTitle(pathStack, 3, "Account Notifications")
                }
                "account_activity" -> {
                    setHomeNavExtraTitle(pathStack, 0, "Account Activity")
                }
                "wallets" -> {
                    // The wallet-flagged home intent is added as a separate intent, not merged
                    // into an existing home intent at index 0.
                    val walletId = CardSelectionHelper.getCardIdForRequest(getPushMessage(bundle))
                    val walletIntent = Intent(context, BaseHomeNavigationScreen::class.java)
                    walletIntent.putExtra("HomeNavItemPos", 0)
                    walletIntent.putExtra("wallet_card_id", walletId)
                    walletIntent.putExtra("is_wallet_deeplink", true)
                    walletIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    pathStack.addNextIntentWithParentStack(walletIntent)
                }
                "offers" -> {
                    setHomeNavExtra(pathStack, 1, 0)
                }
                "credit_line_increase_step_1" -> {
                    setHomeNavExtra(pathStack, 1, 6)
                }
                "add_authorized_user" -> {
                    // Goes through addRewardsTabStack, which is setHomeNavExtra on tab 1, so it
                    // behaves like the setHomeNavExtra branches around it.
                    addRewardsTabStack(pathStack, 5)
                }
                "premium_card" -> {
                    addRewardsTabStack(pathStack, 9)
                }
                "multiple_account_introduction" -> {
                    setHomeNavExtra(pathStack, 1, 8)
                }
                "credit_protection_enrollment" -> {
                    addRewardsTabStack(pathStack, 7)
                }
                "creditscore" -> {
                    setHomeNavExtra(pathStack, 2, 0)
                }
                "income_out_of_date", "income" -> {
                    val intent = Intent(context, SettingsProfileActivity::class.java)
                    intent.putExtra("navigation_title", "Income Information")
                    pathStack.addNextIntentWithParentStack(intent)
                }
                "bank_account_information" -> {
                }
                "payment_due_date_start" -> {
                    addPaymentDueDateStack(context, pathStack)
                }
                "phone_email" -> {
                    setHomeNavExtraTitle(pathStack, 3, "Phone Numbers and Email Address")
                }
                "sweepstakesConfirmation" -> {
                    val intent = Intent(context, ConfirmationScreenActivity::class.java)
                    intent.putExtra("confirmation_navigation_to", 1)
                    pathStack.addNextIntentWithParentStack(intent)
                }
                "add_bank_account" -> {
                    // Works only when "home" was the one segment before it; see
                    // applyBankAccountExtras.
                    applyBankAccountExtras(pathStack)
                }
                "mailing_address" -> {
                    setHomeNavExtraTitle(pathStack, 3, "Mailing Address")
                }
                "referfriend" -> {
                    // Here "referfriend" only sets tab 3 and a title on the home intent, whereas
                    // navigateToPath starts the refer-a-friend activity directly.
                    setHomeNavExtraTitle(pathStack, 3, "Refer a Friend")
                }
                "money_compass" -> {
                }
                "papaya_bill_pay" -> {
                }
                "quickview" -> {
                    // Onboarding is added with NEW_TASK and CLEAR_TASK plus the whole bundle.
                    addOnBoardingStack(context,pathStack, bundle)
                }
                "reinstate_account" -> {
                    val intent = Intent(context, ReinstateFlowActivityNew::class.java)
                    intent.putExtra("REINSTATE_FLOW", "Income Information")
                    intent.putExtra("is_from_ua_deeplink", true)
                    pathStack.addNextIntentWithParentStack(intent)
                }
                "support" -> {
                    val intent = Intent(context, SupportAndHelpActivityNew::class.java)
                    intent.putExtra("navigation_title", "Help & Support")
                    pathStack.addNextIntentWithParentStack(intent)
                }
                "profile" -> {
                }
                "paybill" -> {
                    val intent = Intent(context, PayBillActivityNew::class.java)
                    intent.putExtras(bundle)
                    pathStack.addNextIntentWithParentStack(intent)
                }
                "documents_statements_enrollment" -> {
                    val documentsIntent = Intent(context, DocumentsAndStatementsActivityNew::class.java)
                    documentsIntent.putExtra("from_deep_link", true);
                    pathStack.addNextIntentWithParentStack(documentsIntent)
                }
                else -> {
                    DebugLogger.logDebug(
                        "UrbanAirshipNavigationHelper", "default Path $path"
                    )
                }
            }
        }
        // The same builder instance that was passed in is returned, so callers can chain
        // startActivities.
        return pathStack
    }

    private fun addCategoryStack(stackBuilder: TaskStackBuilder) {
        if (isMoreRewardsEnabled()) {
            setMoreRewardsExtra(stackBuilder, 2)
        }
    }

    private fun addFilterStack(stackBuilder: TaskStackBuilder) {
        if (isMoreRewardsEnabled()) {
            setMoreRewardsExtra(stackBuilder, 3)
        }
    }

    private fun addMySavingsStack(stackBuilder: TaskStackBuilder) {
        if (isMoreRewardsEnabled()) {
            setMoreRewardsExtra(stackBuilder, 4)
        }
    }

    private fun addRewardsStack(stackBuilder: TaskStackBuilder, bundle: Bundle, isFromPlpDeepLink: Boolean) {
        val selectedCard = CardSelectionHelper.getCardForRequest(getPushMessage(bundle))
        if (selectedCard != null) {
            if (selectedCard.isPointsCard()) {
                val pointsIntent = Intent(getAppContext(), RewardsLandingActivityNew::class.java)
                pointsIntent.putExtra("from_deep_link", true)
                pointsIntent.putExtra("from_plp_deep_link", isFromPlpDeepLink)
                pointsIntent.putExtra("card_id", selectedCard.cardId ?: "")
                pointsIntent.putExtras(bundle)
                stackBuilder.addNextIntentWithParentStack(pointsIntent)
            } else {
                val cashbackIntent = Intent(getAppContext(), CashbackRewardsLandingActivity::class.java)
                cashbackIntent.putExtra("from_deep_link", true)
                cashbackIntent.putExtra("from_plp_deep_link", isFromPlpDeepLink)
                cashbackIntent.putExtra("card_id", selectedCard.cardId ?: "")
                cashbackIntent.putExtras(bundle)
                stackBuilder.addNextIntentWithParentStack(cashbackIntent)
            }
        }
    }

    /**
     * Starts from the first unsorted card, or null when none are cached, and replaces it with the
     * last-four lookup when the push message has one. The autopay configuration entry is removed
     * from ObjectCache as a side effect.
     */
    private fun findCardForBundle(bundle: Bundle): Card? {
        val pushCardInfo = getPushMessage(bundle)
        if(ObjectCache.getInstance().get("get_autopay_configuration") != null){
            ObjectCache.getInstance().remove("get_autopay_configuration")
        }
        var card: Card? = if(CardCache.getUnsortedCards().isNotEmptyCollection()) CardCache.getUnsortedCards()[0] else null
        pushCardInfo?.cardLastFour?.let { cardNumber ->
            card = CardCache.getCardByNumber(cardNumber)
        }
        return card
    }

    /**
     * The card is resolved, which also clears the autopay cache entry, even when the stack has
     * fewer than two intents and nothing gets marked.
     */
    private fun applyAutopayExtras(stackBuilder: TaskStackBuilder, bundle: Bundle) {
        val card: Card? = findCardForBundle(bundle)
        if (stackBuilder.intentCount > 1) {
            val intent = stackBuilder.editIntentAt(1)
            intent?.let {
                it.putExtra("DEEP_LINK_NAV", true)
                it.putExtra("SELECTED_CARD_ID", card?.cardId ?: "")
            }
        }
    }

    /**
     * Adds a payment-history intent for the last-four card or the first cached card, so the screen
     * opens with a card preselected.
     */
    private fun addPaymentHistoryStack(stackBuilder: TaskStackBuilder, bundle: Bundle) {
        val pushCardInfo = getPushMessage(bundle)
        val cardLastFour = pushCardInfo?.cardLastFour
        val card: Card = if (cardLastFour != null) {
            CardCache.getCardByNumber(cardLastFour)
        } else {
            CardCache.getFirstCard()
        }
        val paymentHistoryIntent = Intent(getAppContext(), PaymentHistoryActivityNew::class.java)
        paymentHistoryIntent.putExtra("SELECTED_CARD_ID", card.cardId ?: "")
        stackBuilder.addNextIntentWithParentStack(paymentHistoryIntent)
    }

    /**
     * Assigning intent.flags replaces any earlier flags rather than adding to them; the bundle
     * extras are copied afterwards.
     */
    private fun addOnBoardingStack(context: Context, stackBuilder: TaskStackBuilder, bundle: Bundle) {
        val intent = Intent(context, OnBoardingScreen::class.java)
        intent.putExtra("branch_deep_link_reference_id", "23")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtras(bundle)
        stackBuilder.addNextIntentWithParentStack(intent)
    }

    private fun addPaymentDueDateStack(context: Context, stackBuilder: TaskStackBuilder) {
        val intent = Intent(context, SettingsProfileActivity::class.java)
        intent.putExtra("navigation_title", "Payment Due Date")
        stackBuilder.addNextIntentWithParentStack(intent)
    }

    /**
     * Session state is cleared before launch. NEW_TASK with CLEAR_TASK makes the splash screen the
     * root of a fresh task, and it receives the routing bundle as extras.
     */
    private fun startSplashScreen(context: Context, extra: Bundle) {
        clearSessionState()
        val appContext = UAirship.getApplicationContext()
        val splashIntent = Intent(context, SplashScreen::class.java)
        splashIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        splashIntent.putExtras(extra)
        appContext.startActivity(splashIntent)
    }

    /**
     * A single-top home intent is placed in the stack first, so a Pay Bill segment later in the
     * path launches on top of home.
     */
    private fun buildPathIntent(context: Context, path: String, bundle: Bundle): Intent {
        val stackBuilder = TaskStackBuilder.create(context)
        val homeIntent = Intent(context, BaseHomeNavigationScreen::class.java)
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        stackBuilder.addNextIntentWithParentStack(homeIntent)

        val pathSeg = path.split("/").toTypedArray()
        if (pathSeg.isEmpty()) return homeIntent
        return buildIntentFromSegments(context, pathSeg, stackBuilder, bundle)
    }

    /**
     * These segments are display names such as "Settings" or "Pay Bill", unlike the snake_case
     * keys in addPathStack. Trace: "Settings/Mailing Address" gives an intent with tab 3 and
     * reference "Mailing Address". The pay-bill segment starts the stack during the loop.
     */
    private fun buildIntentFromSegments(
        context: Context,
        pathSeg: Array<String>,
        stackBuilder: TaskStackBuilder,
        bundle: Bundle
    ): Intent {
        // This intent has no component; it only collects extras for the caller.
        val i = Intent()
        for (path in pathSeg) {
            when (path) {
                "Settings" -> {
                    i.putExtra("HomeNavItemPos", 3)
                }
                "Mailing Address" -> {
                    i.putExtra("branch_ua_deep_link_reference_id", "Mailing Address")
                }
                "pay-bill", "Pay Bill" -> {
                    val payBillIntent = Intent(context, PayBillActivityNew::class.java)
                    i.putExtras(bundle)
                    stackBuilder.addNextIntentWithParentStack(payBillIntent)
                    stackBuilder.startActivities()
                }
                "Bank Account Information" -> {
                    i.putExtra("branch_ua_deep_link_reference_id", "Bank Account Information")
                }
                "Income Information" -> {
                    i.putExtra("branch_ua_deep_link_reference_id", "Income Information")
                }
                "Phone Email" -> {
                    i.putExtra("branch_ua_deep_link_reference_id", "Phone Numbers and Email Address")
                }
                else -> {
                    DebugLogger.logDebug("UrbanAirshipNavigationHelper", "default Path $path")
                }
            }
        }
        return i
    }

    /**
     * Always uses tab 1 and passes the number on as the reference id, which is skipped when 0.
     */
    private fun addRewardsTabStack(pathStack: TaskStackBuilder, path: Int) {
        setHomeNavExtra(pathStack, 1, path)
    }

    /**
     * Helper method to open tab
     *
     * @param tabPosition
     */
    private fun openHomeTab(tabPosition: Int, data: Int) {
        // A data value of 0 means no reference extra; any other value is put as an Int.
        val homeIntent = Intent(getAppContext(), BaseHomeNavigationScreen::class.java)
        homeIntent.putExtra("HomeNavItemPos", tabPosition)
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (data != 0) homeIntent.putExtra("branch_ua_deep_link_reference_id", data)
        getAppContext().startActivity(homeIntent)
    }

    /**
     * A null or empty title leaves only the tab extra.
     */
    private fun openHomeTabWithTitle(tabPosition: Int, data: String?) {
        val homeIntent = Intent(getAppContext(), BaseHomeNavigationScreen::class.java)
        homeIntent.putExtra("HomeNavItemPos", tabPosition)
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (data != null && data.isNotEmpty()) homeIntent.putExtra(
            "branch_ua_deep_link_reference_id",
            data
        )
        val context = UAirship.getApplicationContext()
        context.startActivity(homeIntent)

    }

    /**
     * Delegates to navigateToPath, so only the last segment takes effect.
     */
    private fun routeDeepLink(context: Context, path: String, bundle: Bundle) {
        navigateToPath(context, path, bundle)
    }

    /**
     * Writes the same keys that isDeepLinkBundle and getPushMessage read. The payload is stored
     * only when present.
     */
    private fun routePushMessage(pushCardInfo: PushCardInfo?, path: String, type: String) {
        val bundle = Bundle()
        pushCardInfo?.apply {
            bundle.putParcelable("PushMessage", pushCardInfo)
        }
        bundle.putString("deepLinkPath", path)
        bundle.putString("notificationType", type)
        if (isAppReady()) {
            startSplashScreen(getAppContext(), bundle)
        } else {
            routeDeepLink(getAppContext(), path, bundle)
        }
    }

    /**
     * The message id travels in a bundle tagged "^mc", either through the splash screen or
     * straight into the message-centre stack.
     */
    private fun routeMessageCentre(msgId: String) {
        val extra = buildMessageBundle(msgId)
        if (isAppReady()) {
            startSplashScreen(getAppContext(), extra)
        } else {
            openMessageCentre(extra, null)
        }
    }

    /**
     * Unlike routePushMessage, this path builds a task stack with no existing home intent. Only
     * paths that include a "home" segment therefore get a home intent at index 0.
     */
    private fun routePushWithPayload(pushMessage: PushCardInfo?, path: String, type: String) {
        val bundle = Bundle()
        pushMessage?.apply {
            bundle.putParcelable("PushMessage", pushMessage)
        }
        bundle.putString("deepLinkPath", path)
        bundle.putString("notificationType", type)
        if (isAppReady()) {
            startSplashScreen(getAppContext(), bundle)
        } else {
            startDeepLinkStack(getAppContext(), path, bundle, null, type)
        }
    }

    /**
     * A null class yields an empty Intent. NEW_TASK is needed for the application context, and
     * SINGLE_TOP with BROUGHT_TO_FRONT reuse an existing instance of the screen.
     */
    private fun createActivityIntent(activityClass: Class<*>?): Intent {
        if (activityClass != null) {
            return Intent(getAppContext(), activityClass)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        return Intent()
    }

    /**
     * Every launch without an explicit context goes through the push library's application
     * context.
     */
    private fun getAppContext() = UAirship.getApplicationContext()

    /**
     * A plain home intent with no flags or extras; callers add the bundle extras themselves.
     */
    private fun createHomeIntent(context: Context): Intent {
        return Intent(context, BaseHomeNavigationScreen::class.java)
    }

    /**
     * Builds the message-centre routing bundle with notificationType "^mc" and the message id.
     */
    private fun buildMessageBundle(msgId: String): Bundle {
        return bundleOf(
            "notificationType" to "^mc",
            "MESSAGE_ID" to msgId
        )
    }

    /**
     * Both conditions must hold: the remote feature flag must be on and the currently selected
     * card must pass the Visa-or-Mastercard check.
     */
    private fun isMoreRewardsEnabled(): Boolean {
        return ApptimizeFlags.isFeatureFlagOn("augeo_more_rewards_flag") && CardCache.isVisaOrMastercard(CardCache.getSelectedCard())
    }
}
