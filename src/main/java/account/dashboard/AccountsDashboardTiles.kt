/*
 * Builds the tiles, status texts and navigation intents behind the accounts dashboard and the
 * single-account overview. Its inputs are card, offer and payment models plus shared singletons
 * such as CardUtils, OfferUtils, ApptimizeFlags, remote config and ObjectCache. Tile methods
 * append one adapter model to a caller-supplied ArrayList<ListItem>, so the visible order is the
 * order in which the caller runs them; the section methods at the end group them for the dashboard
 * and the overview. Navigation methods either return an Intent or hand it to an onIntentReady
 * callback, so starting the activity is left to the caller. The due-status methods write into a
 * CardDueStatus passed in, and the payment builders return styled text.
 */
package account.dashboard

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.location.LocationManager
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View

import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.EsignDocumentsResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.ServiceMessages
import com.raldevan.mobile.api.models.offernew.Offer
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.phase2.account.model.CardDueStatus
import com.raldevan.mobile.phase2.account.model.CardPlasticBackgroundModel
import com.raldevan.mobile.phase2.augeo.offer.activity.AugeoOfferActivity
import com.raldevan.mobile.phase2.features.activity.SettingsFeaturesActivity
import com.raldevan.mobile.phase2.multipleaccount.activity.AdditionalAccountOfferActivity
import com.raldevan.mobile.phase2.offers.model.TinyCard
import com.raldevan.mobile.phase2.services.activity.ServicesActivity
import com.raldevan.mobile.phase2.supporthelp.model.Control
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase2.webviewscreen.model.CardCentralModel
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.phase3.documentsandstatements.activity.DocumentsAndStatementsActivityNew
import com.raldevan.mobile.phase3.supporthelp.activity.ReferAFriendActivityNew
import com.raldevan.mobile.phase3.supporthelp.activity.SupportAndHelpActivityNew
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity
import com.raldevan.mobile.ui.home.activities.CLIOfferActivity
import com.raldevan.mobile.ui.home.activities.CreditScoreActivity
import com.raldevan.mobile.ui.onboarding.service.ApiService
import com.raldevan.mobile.ui.web.WebActivity
import com.raldevan.mobile.utils.AccountRepository
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.ApptimizeFlags
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.CustomTypefaceSpan
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.FontManager
import com.raldevan.mobile.utils.OfferUtils
import com.raldevan.mobile.utils.PermissionUtils
import com.raldevan.mobile.utils.loadReferAFriendControl
import com.raldevan.mobile.utils.formatCurrency
import com.raldevan.mobile.utils.isNegativeTimestamp
import com.raldevan.mobile.utils.isNotEmptyCollection
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import app.cache.ObjectCache
import app.config.AppConfig
import app.logging.FeatureFlags2
import app.offers5.OfferCategory
import app.bankaccount.BankAccountNavigatorImpl
import app.bankverification.model.BAVStatusIntentModel
import app.ui.plastic.CardImageHelper
import common.result.ListItem

import org.json.JSONArray
import org.json.JSONException

/**
 * Builds the tiles, texts and navigation intents of the accounts dashboard.
 *
 * This object does NOT hold any mutable state; it is pure logic + object construction.
 */
object AccountsDashboardTiles {

    // ---------------------------------------------------------------------------
    // Greetings
    // ---------------------------------------------------------------------------

    fun addGreetingsTile(context: Context, list: ArrayList<ListItem>) {
        // The greeting uses the first name of whichever card CardUtils holds as selected at call
        // time. AppUtils title-cases it before DateUtil builds the greeting string, which is the
        // only text the model carries.
        val userName = AppUtils.toTitleCase(CardUtils.getSelectedCard().firstName)
        val model = AccountsAdapterModel.GreetingsItemModel()
        model.greetingsTitle = DateUtil.formatGreetingWithName(context, userName)
        list.add(model)
    }

    // ---------------------------------------------------------------------------
    // Offer tile
    // ---------------------------------------------------------------------------

    fun addOfferTile(context: Context, list: ArrayList<ListItem>, offer: Offer?) {
        // shouldShowOffer returns false for a null offer, so past this line the offer is non-null
        // for the rest of the method.
        if (!shouldShowOffer(offer)) return
        val type = offer?.offerType ?: return
        val model = AccountsAdapterModel.OfferItemModel()
        model.title = OfferUtils.getOfferHeader(context, type, offer?.title)
        model.description = OfferUtils.getOfferDescription(context, type, offer?.shortDescription)
        // OfferUtils.getFirstActionItem supplies the button text, and only its actionTitle is kept
        // on the model.
        model.actionTitle = OfferUtils.getFirstActionItem(offer).actionTitle
        model.newTileVisibility = getOffersNewFlagVisibility()
        // The tile stores the enum ordinal, not the type itself. For example, an offer whose type
        // is the fourth constant of Offer.Type stores 3, so reordering the enum changes what
        // stored ordinals mean to readers of this field.
        model.offerType = type?.ordinal ?: 0
        list.add(model)
    }

    /**
     * Four conditions must all hold. There must be exactly one card or a multiple-account offer
     * type; the type must be neither DEFAULTOFFER nor ACCOUNTREINSTATEMENT; and ApiService must
     * report no offer request running. With two cards and a non-multiple-account offer, the first
     * condition fails and no tile is added.
     */
    private fun shouldShowOffer(offer: Offer?): Boolean {
        if (offer == null) return false
        // DEFAULTOFFER is compared by enum name and ACCOUNTREINSTATEMENT by identity; for enum
        // constants both comparisons give the same answer.
        return (CardUtils.getCardCount() == 1 || OfferUtils.isMultipleAccountType(offer.offerType))
                && offer.offerType.name != Offer.Type.DEFAULTOFFER.name
                && offer.offerType != Offer.Type.ACCOUNTREINSTATEMENT
                && !ApiService.isOfferRunning()
    }

    /**
     * The "new" badge follows the offers_new_flag feature flag alone, whatever the offer is.
     */
    private fun getOffersNewFlagVisibility(): Int =
        if (ApptimizeFlags.isFeatureFlagOn("offers_new_flag")) View.VISIBLE else View.GONE

    // ---------------------------------------------------------------------------
    // Cash back deals tile
    // ---------------------------------------------------------------------------

    fun addCashBackDealsTile(
        context: Context,
        list: ArrayList<ListItem>,
        dealsFromDashboard: Boolean
    ) {
        // The dashboard deals tile needs at least one Visa or Mastercard card among all cards;
        // otherwise nothing is added and no analytics event fires.
        if (!CardUtils.hasVisaOrMastercard()) return
        val model = AccountsAdapterModel.CashBackDealsItem()
        model.items = loadCashBackDeals()
        model.dealsFromDashboard = dealsFromDashboard
        list.add(model)
        // The display event is sent each time the tile is added, so every rebuild of the dashboard
        // list reports it again.
        AnalyticsHelper.trackStateWithSubCategories(
            context,
            context.getString(R.string.category),
            context.getString(R.string.sub_category_home_event),
            context.getString(R.string.subcategory_cashback_tile_displayed),
            context.getString(R.string.sub_sub_subcategory_empty),
            context.getString(R.string.pagename_home_cashback_tile_displayed)
        )
    }

    /**
     * This is the per-card variant for the overview. It checks only the given card, skips it when
     * it is Amex, and leaves dealsFromDashboard at the model's default.
     */
    fun addCashBackOverviewTile(card: Card, context: Context, list: ArrayList<ListItem>) {
        if (CardUtils.isAmexCard(card)) return
        val model = AccountsAdapterModel.CashBackDealsItem()
        model.items = loadCashBackDeals()
        list.add(model)
        // The event has the same shape as the dashboard one, but with the account overview
        // subcategory and page name, so the two screens are reported apart.
        AnalyticsHelper.trackStateWithSubCategories(
            context,
            context.getString(R.string.category),
            context.getString(R.string.subcategory_account_overview),
            context.getString(R.string.subcategory_cashback_tile_displayed),
            context.getString(R.string.sub_sub_subcategory_empty),
            context.getString(R.string.pagename_overview_cashback_tile_displayed)
        )
    }

    /**
     * A fresh list per call gives each tile its own deal items, since the config loader appends to
     * whatever list it is given.
     */
    private fun loadCashBackDeals(): ArrayList<ListItem> {
        val deals = ArrayList<ListItem>()
        loadCashBackDealsFromConfig(deals)
        return deals
    }

    /** Fills [deals] from remote config, falling back to the default categories when it is empty or invalid. */
    fun loadCashBackDealsFromConfig(deals: ArrayList<ListItem>) {
        try {
            val config = FirebaseRemoteConfig.getInstance()
            // The remote config value must parse as a JSON array. Any text that does not, such as
            // a JSON object, throws JSONException and lands in the default categories below.
            val jsonArray = JSONArray(config.getString("more_rewards_categories"))
            // An array that parses but holds no entries also falls back to the defaults, so a
            // config value of [] still shows the three default categories.
            if (jsonArray.length() == 0) {
                addDefaultCashBackDeals(deals)
            } else {
                // Gson maps each array element onto CashBackDealsModelItem through the TypeToken,
                // which keeps the generic list type at runtime. The array is re-serialized with
                // toString, so Gson reads the same JSON that passed the array check.
                val parser = Gson()
                deals.addAll(
                    parser.fromJson<ArrayList<AccountsAdapterModel.CashBackDealsModelItem>>(
                        jsonArray.toString(),
                        object : TypeToken<ArrayList<AccountsAdapterModel.CashBackDealsModelItem>>() {}.type
                    )
                )
            }
        } catch (e: JSONException) {
            // Only JSONException is caught here; an exception Gson throws while mapping the
            // elements is not handled by this method and reaches the caller.
            addDefaultCashBackDeals(deals)
        }
    }

    /**
     * The three fixed categories are restaurants, groceries and apparel, each with a bundled
     * drawable. They are appended in that order after anything already in the list.
     */
    private fun addDefaultCashBackDeals(deals: ArrayList<ListItem>) {
        deals.add(AccountsAdapterModel.CashBackDealsModelItem("", "RESTAURANT", "Restaurants", "Restaurant", R.drawable.ic_restaurant))
        deals.add(AccountsAdapterModel.CashBackDealsModelItem("", "GROCERY", "Groceries", "Grocery", R.drawable.ic_grocery))
        deals.add(AccountsAdapterModel.CashBackDealsModelItem("", "APPAREL_ACCESSORIES", "Apparel", "Apparel/Accessories", R.drawable.ic_apparel))
    }

    // ---------------------------------------------------------------------------
    // Help & feedback
    // ---------------------------------------------------------------------------

    fun addHelpAndFeedbackTile(context: Context, list: ArrayList<ListItem>) {
        // Only the feedback link depends on a flag; the need help entry below is visible on every
        // tile built here.
        val allowGiveFeedback = ApptimizeFlags.isFeatureFlagOn("medallia_feedback_survey")
        val model = AccountsAdapterModel.HelpAndFeedbackItemModel()
        model.needHelpVisibility = View.VISIBLE
        model.giveFeedbackVisibility = if (allowGiveFeedback) View.VISIBLE else View.GONE
        list.add(model)
    }

    // ---------------------------------------------------------------------------
    // Service message tile
    // ---------------------------------------------------------------------------

    fun addServiceMessageTile(
        context: Context,
        list: ArrayList<ListItem>,
        serviceMessages: ServiceMessages?
    ) {
        // With no service messages the method adds nothing. Otherwise the five fields are copied
        // as they are, nulls included, with no formatting or defaults.
        if (serviceMessages == null) return
        val model = AccountsAdapterModel.ServiceMessageItemModel()
        model.messageStyle = serviceMessages.messageStyle
        model.messageTitle = serviceMessages.title
        model.messageBody = serviceMessages.body
        model.url = serviceMessages.url
        model.actionText = serviceMessages.actionText
        list.add(model)
    }

    // ---------------------------------------------------------------------------
    // Credit score tile
    // ---------------------------------------------------------------------------

    fun hasCreditScoreTile(card: Card): Boolean =
        card.isCreditScoreOpted
                || card.isScoreAvailable
                || (!ApiService.isOfferRunning() && OfferUtils.hasCreditScoreOffer(card))

    // ---------------------------------------------------------------------------
    // Amex offers tile
    // ---------------------------------------------------------------------------

    fun addAmexOffersTile(context: Context, list: ArrayList<ListItem>) {
        // The tile is gated on any Amex card among all cards, unlike addAmexOffersTileIfEligible,
        // which checks one given card.
        if (!CardUtils.hasAmexCard()) return
        val titleSpan: String = context.getString(R.string.amex_offers_title)
        val model = AccountsAdapterModel.AmexItemModel()
        model.title = titleSpan
        model.imageResource = R.drawable.ic_amex_offers_new
        model.titleVisibility = View.VISIBLE
        // The A/B variant decides the description: variants A and C show the view-offers text, and
        // B shows the offers-and-benefits text. Any other value returns before the add, so the
        // model built above is dropped and no tile appears.
        val variant = ApptimizeFlags.getSingleAmexCardOffersVariant()
        if (variant == FeatureFlags2.AbVariant.VARIANTA.ordinal
            || variant == FeatureFlags2.AbVariant.VARIANTC.ordinal) {
            model.description = context.getString(R.string.view_amex_offers)
        } else if (variant == FeatureFlags2.AbVariant.VARIANTB.ordinal) {
            model.description = context.getString(R.string.amex_offers_and_benifits)
        } else {
            return
        }
        list.add(model)
    }

    /**
     * The model and variant rules match addAmexOffersTile, but eligibility comes from the card
     * passed in, which suits the single-account overview.
     */
    fun addAmexOffersTileIfEligible(card: Card, context: Context, list: ArrayList<ListItem>) {
        if (!CardUtils.isAmexCard(card)) return
        val titleSpan: String = context.getString(R.string.amex_offers_title)
        val model = AccountsAdapterModel.AmexItemModel()
        model.title = titleSpan
        model.imageResource = R.drawable.ic_amex_offers_new
        model.titleVisibility = View.VISIBLE
        // As in addAmexOffersTile, a variant outside A, B and C leaves the list unchanged.
        val variant = ApptimizeFlags.getSingleAmexCardOffersVariant()
        if (variant == FeatureFlags2.AbVariant.VARIANTA.ordinal
            || variant == FeatureFlags2.AbVariant.VARIANTC.ordinal) {
            model.description = context.getString(R.string.view_amex_offers)
        } else if (variant == FeatureFlags2.AbVariant.VARIANTB.ordinal) {
            model.description = context.getString(R.string.amex_offers_and_benifits)
        } else {
            return
        }
        list.add(model)
    }

    // ---------------------------------------------------------------------------
    // RAF (Refer a Friend) tile
    // ---------------------------------------------------------------------------

    fun addReferAFriendTile(context: Context, list: ArrayList<ListItem>) {
        // The refer_a_friend_flag gate comes first, so with the flag off the stored control is not
        // loaded at all.
        if (!ApptimizeFlags.isFeatureFlagOn("refer_a_friend_flag")) return
        val control: Control? = loadReferAFriendControl()
        val model = AccountsAdapterModel.RAFCardItem()
        // The title and button text fall back to bundled strings when the control or its field is
        // null. The description has no fallback and may stay null.
        model.title = control?.tileMessage ?: context.getString(R.string.refer_a_friend)
        model.description = control?.tileDescription
        model.buttonTitle = control?.tileButtonTitle ?: context.getString(R.string.refer_friends_now)
        // TextUtils.isEmpty treats null and zero-length text alike, so the description line is
        // hidden in both cases.
        model.titleDiscVisibility = if (TextUtils.isEmpty(model.description)) View.GONE else View.VISIBLE
        // The "new" pill follows its own flag, separate from the flag that shows the tile.
        model.newTileVisibility =
            if (ApptimizeFlags.isFeatureFlagOn("refer_a_friend_new_pill_flag")) View.VISIBLE
            else View.GONE
        list.add(model)
    }

    // ---------------------------------------------------------------------------
    // Insurance
    // ---------------------------------------------------------------------------

    fun getInsuranceNewTagVisibility(): Int =
        if (ApptimizeFlags.isFeatureFlagOn("insurance_flag_new_tag")) View.VISIBLE else View.GONE

    /**
     * The URL is passed on as given, so a null url reaches WebActivityNew as a null extra. The
     * fragment extra names the insurance fragment, and the toolbar is turned off.
     */
    fun createInsuranceIntent(context: Context, url: String?): Intent =
        Intent(context, WebActivityNew::class.java).apply {
            putExtra("web_activity_navigation_fragment", "insurance_fragment")
            putExtra("URL", url)
            putExtra("SHOULD_SHOW_TOOLBAR", false)
        }

    // ---------------------------------------------------------------------------
    // Donations
    // ---------------------------------------------------------------------------

    fun getDonationsCacheKey(apiName: String): String = apiName + "donations_cache_key"

    // ---------------------------------------------------------------------------
    // Card member central
    // ---------------------------------------------------------------------------

    fun loadCardMemberCentralTile(context: Context): ListItem {
        // The cast requires a String under this key in ObjectCache. If the entry has not been
        // stored yet, or holds another type, the cast throws before any parsing.
        val dataJsonString = ObjectCache.getInstance()
            .get("card_member_central_firestore_data") as String
        // Gson fills the tile from the cached JSON. The three assignments after it overwrite link
        // text, icon and badge visibility, so those values never come from the data.
        val model = Gson().fromJson(
            dataJsonString,
            AccountsAdapterModel.CardMemberCentralModel::class.java
        )
        model.linkText = context.getString(R.string.learn_more)
        model.drawableImage = R.drawable.ic_cmc_new
        // getGoneVisibility yields GONE, so every card member central tile built here has its new
        // badge hidden.
        model.newTileVisibility = getGoneVisibility()
        return model
    }

    /**
     * This reads the same cache entry as loadCardMemberCentralTile, with the same precondition,
     * but maps it onto CardCentralModel for the web screen.
     */
    fun loadCardMemberCentralModel(): CardCentralModel {
        val dataJsonString = ObjectCache.getInstance()
            .get("card_member_central_firestore_data") as String
        return Gson().fromJson(dataJsonString, CardCentralModel::class.java)
    }

    private fun getGoneVisibility(): Int = View.GONE

    fun createCardMemberCentralIntent(
        context: Context,
        cardCentralTileModel: AccountsAdapterModel.CardMemberCentralModel
    ): Intent {
        // Only url and secretKey cross over to the web model; the other tile fields are not passed
        // to WebActivityNew.
        val cardCentralModel = CardCentralModel(
            url = cardCentralTileModel.url, secretKey = cardCentralTileModel.secretKey
        )
        return createCardCentralIntent(context, cardCentralModel)
    }

    fun createCardCentralIntent(context: Context, cardCentralModel: CardCentralModel): Intent =
        Intent(context, WebActivityNew::class.java).apply {
            // The fragment extra routes WebActivityNew to the card member central screen. The
            // toolbar is hidden, yet a title is still supplied under "ToolBar".
            putExtra("web_activity_navigation_fragment", "CARD_MEMBER_CENTRAL_FRAGMENT")
            putExtra("SHOULD_SHOW_TOOLBAR", false)
            putExtra("ToolBar", "Card Member Benefits")
            putExtra("CARD_MEMBER_CENTRAL_MODEL", cardCentralModel)
        }

    // ---------------------------------------------------------------------------
    // Statement intent
    // ---------------------------------------------------------------------------

    fun createStatementIntent(
        context: Context,
        eSignDocumentsResponse: EsignDocumentsResponse,
        cardId: String,
        onError: (errorMessage: String) -> Unit
    ): Intent? {
        // Only the statements list of the response is read.
        val documents = eSignDocumentsResponse.statements
        // An empty statements list reports the not-available message through onError and returns
        // null, so callers must handle a null intent and start nothing.
        if (CommonUtils.isListEmpty(documents)) {
            onError(context.getString(R.string.document_not_available_error_message))
            return null
        }
        // A null first entry is treated like an empty list: the same message and a null result.
        val document = documents[0] ?: run {
            onError(context.getString(R.string.document_not_available_error_message))
            return null
        }
        return Intent(context, DocumentsAndStatementsActivityNew::class.java).apply {
            putExtra("title", context.getString(R.string.sd_statements))
            putExtra("statement_list", true)
            putExtra("SELECTED_CARD_ID", cardId)
            // Only the first statement's document type is forwarded. The statements screen opens
            // in list mode for the given card id.
            putExtra("document_type", document.documentType)
        }
    }

    // ---------------------------------------------------------------------------
    // Support & help
    // ---------------------------------------------------------------------------

    fun openSupportAndHelp(context: Context, onIntentReady: (Intent) -> Unit) {
        // This builds the same intent as the need help branch of dispatchRewardsAction, with a
        // fixed English navigation title.
        val intent = Intent(context, SupportAndHelpActivityNew::class.java).apply {
            putExtra("navigation_title", "Help & Support")
        }
        onIntentReady(intent)
    }

    fun openReferAFriend(context: Context, onIntentReady: (Intent) -> Unit) {
        onIntentReady(Intent(context, ReferAFriendActivityNew::class.java))
    }

    /**
     * Besides building the intent, this marks the selected card through CardUtils.setCloneCard at
     * once, so that call has taken effect even if the caller never starts the activity.
     */
    fun createSettingsIntent(context: Context, navigationTitle: String): Intent {
        val card = CardUtils.getSelectedCard()
        CardUtils.setCloneCard(card.cardId)
        // Every settings entry point here passes is_from_settings as false, and the screen's
        // navigation title is the only extra that varies between callers.
        return Intent(context, SettingsFeaturesActivity::class.java).apply {
            putExtra("navigation_title", navigationTitle)
            putExtra("is_from_settings", false)
        }
    }

    // ---------------------------------------------------------------------------
    // Rewards / More rewards action
    // ---------------------------------------------------------------------------

    fun dispatchRewardsAction(
        moreRewardsAndNeedHelpText: String?,
        context: Context,
        onIntentReady: (Intent) -> Unit
    ) {
        // The text is matched against resource strings by equality, so it must be exactly the
        // localized more rewards, need help or refer a friend string. Null or any other text
        // matches no branch, and no intent is produced.
        when {
            moreRewardsAndNeedHelpText == context.getString(R.string.more_rewards) -> {
                val intent = Intent(context, AugeoOfferActivity::class.java).apply {
                    // The default offer is requested whenever location cannot be used. With
                    // permission granted but both providers off, canUseLocation is false and
                    // SHOW_DEFAULT_AUGEO_OFFER is true.
                    putExtra("SHOW_DEFAULT_AUGEO_OFFER", !canUseLocation(context))
                }
                onIntentReady(intent)
            }
            moreRewardsAndNeedHelpText == context.getString(R.string.need_help) -> {
                val intent = Intent(context, SupportAndHelpActivityNew::class.java).apply {
                    putExtra("navigation_title", "Help & Support")
                }
                onIntentReady(intent)
            }
            moreRewardsAndNeedHelpText == context.getString(R.string.refer_a_friend) -> {
                onIntentReady(Intent(context, ReferAFriendActivityNew::class.java))
            }
        }
    }

    /**
     * Both parts must hold: the location permission reported by PermissionUtils, and at least one
     * of the GPS or network providers enabled.
     */
    fun canUseLocation(context: Context): Boolean =
        PermissionUtils.hasLocationPermission(context) && isLocationEnabled(context)

    private fun isLocationEnabled(context: Context): Boolean {
        // The safe cast turns a missing or differently typed system service into null, which
        // counts as location disabled.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        return locationManager != null && (
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        )
    }

    // ---------------------------------------------------------------------------
    // Offer click dispatcher
    // ---------------------------------------------------------------------------

    fun dispatchOfferClick(context: Context, offer: Offer, onIntentReady: (Intent) -> Unit) {
        // The offer's own card is looked up up front, but only the credit line increase branch
        // reads it, for its product group name.
        val card: Card? = CardUtils.getCardById(offer.cardId)
        // Only six offer types lead anywhere; every other type falls into the else branch and does
        // nothing.
        when (offer.offerType) {
            Offer.Type.ESIGN -> onIntentReady(createPaperlessIntent(context))
            Offer.Type.AUTHORIZEDUSER -> onIntentReady(
                createSettingsIntent(context, "Authorized User")
            )
            Offer.Type.CREDITPROTECTION -> onIntentReady(
                createSettingsIntent(context, "Credit Protection")
            )
            Offer.Type.CREDITSCORETOCUSTOMER -> {
                // The credit score screen gets the card CardUtils reports as having a credit score
                // available, not the card the offer belongs to.
                val tinyCard = CardUtils.getCreditScoreAvailableCard()
                onIntentReady(createCreditScoreIntent(context, tinyCard))
            }
            Offer.Type.PREMIUMCARD -> onIntentReady(
                createSettingsIntent(context, "Premium Card Designs")
            )
            Offer.Type.CREDITLINEINCREASE -> {
                val productGroupName: String? = card?.productGroupName
                // The analytics event needs a non-empty product group name, but the intent below
                // is built whether or not the event was sent.
                if (!productGroupName.isNullOrEmpty()) {
                    AnalyticsHelper.trackProductAction(
                        context,
                        context.getString(R.string.sub_category_home),
                        context.getString(R.string.sub_sub_category_clicked_learn_more),
                        context.getString(R.string.sub_sub_subcategory_empty),
                        productGroupName
                    )
                }
                onIntentReady(createCreditLineIncreaseIntent(context, offer))
            }
            else -> Unit
        }
    }

    // ---------------------------------------------------------------------------
    // Private navigation helpers (used by dispatch methods above)
    // ---------------------------------------------------------------------------

    private fun createCreditScoreIntent(context: Context, card: TinyCard): Intent =
        Intent(context, CreditScoreActivity::class.java).apply {
            // The extra key is itself a resolved resource string, so the reading screen must look
            // it up with the same resource.
            putExtra(context.getString(R.string.sub_category), context.getString(R.string.account_cards))
            putExtra("tiny card", card)
        }

    private fun createCreditLineIncreaseIntent(context: Context, offer: Offer): Intent {
        // Two cards are involved. The selected card supplies SELECTED_CARD_ID, while the offer's
        // card supplies only the product group name, falling back to an empty string when that
        // card is not found.
        val selectedCard: Card = CardUtils.getSelectedCard()
        val card: Card? = CardUtils.getCardById(offer.cardId)
        return Intent(context, CLIOfferActivity::class.java).apply {
            val bundle = Bundle().apply {
                // With an empty selected card id the bundle stays empty but is still attached
                // under CARD_SELECTED, so the screen opens without the offer details.
                if (!TextUtils.isEmpty(selectedCard.cardId)) {
                    putString("SELECTED_CARD_ID", selectedCard.cardId)
                    putParcelable("creditLineIncreaseDetails", offer.creditLineIncreaseDetails)
                    putString("propositionId", offer.propositionId)
                    putString("interactionId", offer.interactionId)
                    putString("CARD_PRODUCT_FOR_CLI_OFFER", card?.productGroupName ?: "")
                }
            }
            putExtra("CARD_SELECTED", bundle)
        }
    }

    private fun createPaperlessIntent(context: Context): Intent =
        Intent(context, ServicesActivity::class.java).apply {
            putExtra("navigation_title", "Paperless Delivery")
            // The paperless screen opens on the services activity, with the enrollment status
            // extra set to false.
            putExtra("paperlessEnrollmentStatus", false)
        }

    // ---------------------------------------------------------------------------
    // Pending payments text builder
    // ---------------------------------------------------------------------------

    fun buildPendingPaymentsText(card: Card, context: Context): CharSequence {
        // Text is chosen in a fixed order: pending payments first, then a missing payment record,
        // then the minimum due amount. Only the first case that applies is written.
        val amountSpannableStringBuilder = SpannableStringBuilder()
        if (isNotEmptyCollection(card.pendingPayments)) {
            var i = 0
            val length = card.pendingPayments.size
            while (i < length) {
                val payment = card.pendingPayments[i]
                val paymentAmount = formatCurrency(payment.amount)
                // Cancellable payments read as pending and may carry a date; non-cancellable ones
                // read as processing and never show a date. In both cases, automatic versus
                // scheduled selects the wording.
                if (payment.isCancellable) {
                    if (payment.isAutomatic) {
                        // A payment date of 0 is taken as no date, so the shorter string without a
                        // date is used.
                        if (payment.paymentDate != 0L) {
                            amountSpannableStringBuilder.append(String.format(
                                context.getString(R.string.pending_automatic_payment_with_date),
                                paymentAmount, DateUtil.formatMonthDaySlash(payment.paymentDate)
                            ))
                        } else {
                            amountSpannableStringBuilder.append(String.format(
                                context.getString(R.string.pending_automatic_payment), paymentAmount
                            ))
                        }
                    } else {
                        if (payment.paymentDate != 0L) {
                            amountSpannableStringBuilder.append(String.format(
                                context.getString(R.string.pending_scheduled_payment_with_date),
                                paymentAmount, DateUtil.formatMonthDaySlash(payment.paymentDate)
                            ))
                        } else {
                            amountSpannableStringBuilder.append(String.format(
                                context.getString(R.string.pending_scheduled_payment), paymentAmount
                            ))
                        }
                    }
                } else {
                    if (payment.isAutomatic) {
                        amountSpannableStringBuilder.append(String.format(
                            context.getString(R.string.processing_automatic_payment), paymentAmount
                        ))
                    } else {
                        amountSpannableStringBuilder.append(String.format(
                            context.getString(R.string.processing_scheduled_payment), paymentAmount
                        ))
                    }
                }
                // A blank line separates entries, with none after the last. For two payments the
                // result is the first text, two newlines, then the second text.
                if (i != card.pendingPayments.size - 1) {
                    amountSpannableStringBuilder.append("\n").append("\n")
                }
                i++
            }
        } else if (card.payment == null) {
            appendNoPaymentDue(amountSpannableStringBuilder, context)
        } else {
            // A minimum of zero or less is shown as no payment due, the same as a missing payment
            // record.
            if (card.payment.minimumAmount.toDouble() > 0) {
                val minimumAmount = formatCurrency(card.payment.minimumAmount)
                // As with pending payments, a due date of 0 drops the date from the text.
                if (card.payment.dueDate != 0L) {
                    amountSpannableStringBuilder.append(String.format(
                        context.getString(R.string.minimum_due_amount_on_date),
                        minimumAmount, DateUtil.formatMonthDaySlash(card.payment.dueDate)
                    ))
                } else {
                    amountSpannableStringBuilder.append(String.format(
                        context.getString(R.string.minimum_due_amount), minimumAmount
                    ))
                }
            } else {
                appendNoPaymentDue(amountSpannableStringBuilder, context)
            }
        }
        return amountSpannableStringBuilder
    }

    /**
     * The three-argument append attaches the bold span to just the appended text.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps anything appended afterwards from becoming bold.
     */
    private fun appendNoPaymentDue(builder: SpannableStringBuilder, context: Context) {
        builder.append(
            context.getString(R.string.no_payment_due),
            StyleSpan(Typeface.BOLD),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /** Like [buildPendingPaymentsText], but styles each amount at the end of its line with a larger semibold font. */
    fun buildPendingPaymentsOverviewText(card: Card, context: Context): CharSequence {
        val amountSpannableStringBuilder = SpannableStringBuilder()
        if (isNotEmptyCollection(card.pendingPayments)) {
            var i = 0
            val length = card.pendingPayments.size
            while (i < length) {
                val payment = card.pendingPayments[i]
                val paymentAmount = formatCurrency(payment.amount)
                if (payment.isCancellable) {
                    if (payment.isAutomatic) {
                        if (payment.paymentDate != 0L) {
                            // The overview strings take the date first and the amount second, the
                            // reverse of buildPendingPaymentsText, so each overview format string
                            // must end with the amount.
                            amountSpannableStringBuilder.append(String.format(
                                context.getString(R.string.pending_automatic_payment_with_date_overview),
                                DateUtil.formatMonthDaySlash(payment.paymentDate), paymentAmount
                            ))
                        } else {
                            amountSpannableStringBuilder.append(String.format(
                                context.getString(R.string.pending_automatic_payment_overview),
                                paymentAmount
                            ))
                        }
                    } else {
                        if (payment.paymentDate != 0L) {
                            amountSpannableStringBuilder.append(String.format(
                                context.getString(R.string.pending_scheduled_payment_with_date_overview),
                                DateUtil.formatMonthDaySlash(payment.paymentDate), paymentAmount
                            ))
                        } else {
                            amountSpannableStringBuilder.append(String.format(
                                context.getString(R.string.pending_scheduled_payment_overview),
                                paymentAmount
                            ))
                        }
                    }
                } else {
                    if (payment.isAutomatic) {
                        amountSpannableStringBuilder.append(String.format(
                            context.getString(R.string.processing_automatic_payment_overview),
                            paymentAmount
                        ))
                    } else {
                        amountSpannableStringBuilder.append(String.format(
                            context.getString(R.string.processing_scheduled_payment_overview),
                            paymentAmount
                        ))
                    }
                }
                // The span starts at the builder length minus the amount length, which marks the
                // amount only because the line just appended ends with it. For a 22-character line
                // ending in a 6-character amount, the spans cover positions 16 to 22.
                val paymentAmountStartIndex = amountSpannableStringBuilder.length - paymentAmount.length
                // The spans are set before the separator is appended, so the newlines fall outside
                // them. The exclusive flags stop later text from widening the styled range.
                amountSpannableStringBuilder.setSpan(
                    CustomTypefaceSpan(FontManager.getInstance().getCachedTypeface(context, "fonts/OpenSans-Semibold.ttf")),
                    paymentAmountStartIndex, amountSpannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                amountSpannableStringBuilder.setSpan(
                    ForegroundColorSpan(context.getColor(R.color.black_23)),
                    paymentAmountStartIndex, amountSpannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // getDimension returns pixels as a float, truncated by toInt. AbsoluteSizeSpan
                // reads the size as pixels by default.
                amountSpannableStringBuilder.setSpan(
                    AbsoluteSizeSpan(context.resources.getDimension(R.dimen.text_size_twenty_four_sp).toInt()),
                    paymentAmountStartIndex, amountSpannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                if (i != card.pendingPayments.size - 1) {
                    amountSpannableStringBuilder.append("\n").append("\n")
                }
                i++
            }
        } else if (card.payment == null) {
            appendNoPaymentDue(amountSpannableStringBuilder, context)
        } else {
            // The minimum due text gets the same three spans as a pending amount, with its start
            // computed the same way from the end of the builder.
            if (card.payment.minimumAmount.toDouble() > 0) {
                val minimumAmount = formatCurrency(card.payment.minimumAmount)
                if (card.payment.dueDate != 0L) {
                    amountSpannableStringBuilder.append(String.format(
                        context.getString(R.string.minimum_due_on_date),
                        DateUtil.formatMonthDaySlash(card.payment.dueDate), minimumAmount
                    ))
                } else {
                    amountSpannableStringBuilder.append(String.format(
                        context.getString(R.string.minimum_due_without_date), minimumAmount
                    ))
                }
                // The same end-of-line rule applies: minimum_due_on_date and
                // minimum_due_without_date must end with the amount for the spans to land on it.
                val minimumAmountStartIndex = amountSpannableStringBuilder.length - minimumAmount.length
                amountSpannableStringBuilder.setSpan(
                    CustomTypefaceSpan(FontManager.getInstance().getCachedTypeface(context, "fonts/OpenSans-Semibold.ttf")),
                    minimumAmountStartIndex, amountSpannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                amountSpannableStringBuilder.setSpan(
                    ForegroundColorSpan(context.getColor(R.color.black_23)),
                    minimumAmountStartIndex, amountSpannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                amountSpannableStringBuilder.setSpan(
                    AbsoluteSizeSpan(context.resources.getDimension(R.dimen.text_size_twenty_four_sp).toInt()),
                    minimumAmountStartIndex, amountSpannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                // No payment due stays bold through appendNoPaymentDue, without the large amount
                // styling.
                appendNoPaymentDue(amountSpannableStringBuilder, context)
            }
        }
        return amountSpannableStringBuilder
    }

    // ---------------------------------------------------------------------------
    // Card due status helpers
    // ---------------------------------------------------------------------------

    fun isMinimumPaymentPastDue(card: Card): Boolean {
        // Past due needs a positive minimum amount plus either the card's past-due flag or a due
        // date that isNegativeTimestamp accepts. A null payment or minimum gives false before any
        // dereference.
        val payment = card.payment
        return payment != null && payment.minimumAmount != null
                && payment.minimumAmount.toDouble() > 0
                && (card.isPastDue || isNegativeTimestamp(payment.dueDate))
    }

    /**
     * The comparison is strict and uses doubles: a balance of 1000.01 on a 1000 limit is over
     * limit, while a balance equal to the limit is not.
     */
    private fun isOverLimit(card: Card): Boolean =
        card.balance.toDouble() > card.creditLimit.toDouble()

    fun updateDueStatus(cardDueStatus: CardDueStatus, context: Context, card: Card) {
        val payment = card.payment
        // A missing payment, or a due date at or below zero, hides the status before any other
        // check.
        if (payment == null || payment.dueDate.toDouble() <= 0) {
            hideCardStatus(cardDueStatus)
            return
        }
        // The order sets the precedence: pending payments hide everything, and past due outranks
        // over limit. A card that is both past due and over limit shows only past due.
        if (isNotEmptyCollection(card.pendingPayments)) {
            hideCardStatus(cardDueStatus)
        } else if (isMinimumPaymentPastDue(card)) {
            showPastDueStatus(cardDueStatus, context)
        } else if (isOverLimit(card)) {
            showOverLimitStatus(cardDueStatus, context)
        } else {
            hideCardStatus(cardDueStatus)
        }
    }

    /**
     * The checks match updateDueStatus except that past due is never shown. An over-limit card
     * shows over limit even when it is also past due.
     */
    fun updateDueStatusWithoutPastDue(cardDueStatus: CardDueStatus, context: Context, card: Card) {
        val payment = card.payment
        if (payment == null || payment.dueDate.toDouble() <= 0) {
            hideCardStatus(cardDueStatus)
            return
        }
        if (isNotEmptyCollection(card.pendingPayments)) {
            hideCardStatus(cardDueStatus)
        } else if (isOverLimit(card)) {
            showOverLimitStatus(cardDueStatus, context)
        } else {
            hideCardStatus(cardDueStatus)
        }
    }

    /**
     * The checks match updateDueStatus except that over limit is never shown.
     */
    fun updateDueStatusPastDueOnly(cardDueStatus: CardDueStatus, context: Context, card: Card) {
        val payment = card.payment
        if (payment == null || payment.dueDate.toDouble() <= 0) {
            hideCardStatus(cardDueStatus)
            return
        }
        if (isNotEmptyCollection(card.pendingPayments)) {
            hideCardStatus(cardDueStatus)
        } else if (isMinimumPaymentPastDue(card)) {
            showPastDueStatus(cardDueStatus, context)
        } else {
            hideCardStatus(cardDueStatus)
        }
    }

    private fun showPastDueStatus(cardDueStatus: CardDueStatus, context: Context) {
        cardDueStatus.cardStatusTextVisibility = View.VISIBLE
        cardDueStatus.cardStatusText = context.getString(R.string.past_due)
    }

    private fun showOverLimitStatus(cardDueStatus: CardDueStatus, context: Context) {
        cardDueStatus.cardStatusTextVisibility = View.VISIBLE
        cardDueStatus.cardStatusText = context.getString(R.string.over_limit_text)
    }

    /**
     * Clearing the text along with hiding it keeps a reused CardDueStatus from carrying an earlier
     * message.
     */
    private fun hideCardStatus(cardDueStatus: CardDueStatus) {
        cardDueStatus.cardStatusTextVisibility = View.GONE
        cardDueStatus.cardStatusText = null
    }

    // ---------------------------------------------------------------------------
    // Plastic background color helper
    // ---------------------------------------------------------------------------

    fun applyPlasticBackground(
        model: CardPlasticBackgroundModel,
        context: Context,
        card: Card
    ) {
        // A card without a valdaDor response leaves the image url null.
        model.imageUrl = card.valdaDorResponse?.cardImageUrl
        model.successBackgroundColor = CardImageHelper.getCardBackgroundColor(context, card)
        // The failure background takes the color CardImageHelper returns as the card's text color.
        model.failureBackgroundColor = CardImageHelper.getCardTextColor(context, card)
        // The running flag is copied from the card as it stands at call time; later changes on the
        // card do not reach the model.
        model.valdaDorServiceRunning = card.isValdaDorApiRunning
    }

    // ---------------------------------------------------------------------------
    // Card type display name
    // ---------------------------------------------------------------------------

    fun getCardTypeDisplayName(context: Context, card: Card): String {
        val type = card.cardType
        // The match ignores case, so "AMERICAN EXPRESS" also maps to the localized name. A null
        // type gives an empty string, and any other type is returned unchanged.
        return if (type != null && "American Express".equals(type, ignoreCase = true)) {
            context.getString(R.string.amex_card_type)
        } else {
            type ?: ""
        }
    }

    // ---------------------------------------------------------------------------
    // Bank account verification intent
    // ---------------------------------------------------------------------------

    fun requestBankVerification(
        context: Context,
        accounts: List<Account>,
        card: Card,
        onIntentReady: (Intent) -> Unit,
        onError: (message: String) -> Unit
    ) {
        // An empty account list stops with the add-a-bank-account message before the app config is
        // read.
        if (accounts.isEmpty()) {
            onError(context.getString(R.string.please_add_a_bank_account_to_proceed))
            return
        }
        val appConfig = AppConfig.getInstance()
        // A missing or incomplete AppConfig uses the accounts passed in, narrowed to this card by
        // AccountRepository. A completed config uses the passed accounts only for the empty check
        // and takes the repository's Yodlee data instead.
        if (appConfig == null || !appConfig.isCompleted) {
            val possibleAccounts = AccountRepository.getVerificationAccounts(accounts, card.cardId)
            when {
                // Several candidates open the list screen, exactly one goes straight to
                // single-account verification, and none reports the default error.
                possibleAccounts.size > 1 ->
                    onIntentReady(createBankAccountVerificationIntent(context, card, possibleAccounts))
                possibleAccounts.size == 1 -> {
                    val account = possibleAccounts[0]
                    val intent = createSingleAccountVerificationIntent(context, card, account)
                    // The navigator may resolve to no intent; in that case neither callback runs
                    // and the request ends without a result.
                    if (intent != null) {
                        onIntentReady(intent)
                    }
                }
                else ->
                    onError(context.getString(R.string.default_error_message))
            }
        } else {
            // The pair carries the Yodlee accounts first and a count second, and the count alone
            // decides whether the list screen opens.
            val yodleeResponse = AccountRepository.getYodleeBankAccountForValidationCount()
            val yodleeAccounts = yodleeResponse.first
            val validationResponse = yodleeResponse.second
            when {
                // With a count above 1, the list screen opens with the Yodlee accounts whatever
                // their length.
                validationResponse > 1 ->
                    onIntentReady(createBankAccountVerificationIntent(context, card, yodleeAccounts))
                // Otherwise a non-null list is used only through its first element. A null first
                // element or a null resolved intent ends without a callback, an empty list reports
                // the default error, and a null list matches no branch and calls neither callback.
                yodleeAccounts != null -> {
                    if (!yodleeAccounts.isEmpty()) {
                        val yodleeAccount = yodleeAccounts[0]
                        if (yodleeAccount != null) {
                            val intent = createSingleAccountVerificationIntent(context, card, yodleeAccount)
                            if (intent != null) {
                                onIntentReady(intent)
                            }
                        }
                    } else {
                        onError(context.getString(R.string.default_error_message))
                    }
                }
            }
        }
    }

    private fun createBankAccountVerificationIntent(
        context: Context,
        card: Card,
        accounts: List<Account>
    ): Intent =
        Intent(context, BankAccountVerificationActivityNew::class.java).apply {
            putExtra("SELECTED_CARD_ID", card.cardId)
            // The navigation extra is fixed at 1 for this multi-account entry.
            putExtra("BANK_ACCOUNT_VERIFICATION_ACTIVITY_NAVIGATION", 1)
            // The cast requires an ArrayList at runtime; any other List implementation throws
            // ClassCastException here.
            putParcelableArrayListExtra(
                "BANK_ACCOUNT_LIST", accounts as ArrayList<out Parcelable>
            )
        }

    /**
     * This builds the status model for one account and lets BankAccountNavigatorImpl pick the
     * intent, which may be null; the callers above skip null results.
     */
    private fun createSingleAccountVerificationIntent(
        context: Context,
        card: Card,
        account: Account
    ): Intent? =
        BankAccountNavigatorImpl().resolveVerificationIntent(
            BAVStatusIntentModel.BAVStatusIntentModelBuilder()
                .setContext(context)
                .setAccount(account)
                .setCard(card)
                .setDestinationClass(BankAccountVerificationActivityNew::class.java)
                .build()
        )

    fun createWebIntent(context: Context, url: String?, title: String?): Intent =
        Intent(context, WebActivity::class.java).apply {
            // "web prefix not required" is set to true on every intent built here, and url and
            // title are passed on as given.
            putExtra("web_url", url)
            putExtra("title", title)
            putExtra("web prefix not required", true)
        }

    // ---------------------------------------------------------------------------
    // Offer intent
    // ---------------------------------------------------------------------------

    fun createOfferIntent(context: Context, offer: Offer): Intent {
        // The offer's card is looked up by id, and its cardId decides whether the bundle below is
        // filled.
        val card = CardUtils.getCardById(offer.cardId)
        val intent: Intent
        // More than one multiple-account offer opens the additional-account screen; with one or
        // none, the add authorized user screen opens for this offer.
        if (OfferUtils.countMultipleAccountOffers() > 1) {
            intent = Intent(context, AdditionalAccountOfferActivity::class.java)
        } else {
            intent = AddAuthorizedUserActivity.FACTORY.createIntent(context, Bundle().apply {
                // An empty card id leaves the bundle empty, so the add authorized user screen
                // opens without the offer details.
                if (!TextUtils.isEmpty(card.cardId)) {
                    putString("SELECTED_CARD_ID", card.cardId)
                    putString("productGroupName", offer.productGroupName)
                    // The offer id is converted with toInt before it is stored under
                    // accountOfferId.
                    putInt("accountOfferId", offer.multiAccountOfferID.toInt())
                    if (offer.productGroupName != null) {
                        val productTypeName = offer.productGroupName
                        // accountOfferType is set only for a non-null, non-empty product group
                        // name.
                        if (productTypeName!!.isNotEmpty()) {
                            putString("accountOfferType", productTypeName)
                        }
                    }
                    putString("propositionId", offer.propositionId)
                    putString("interactionId", offer.interactionId)
                    // The offerType key holds the offer's category, not its Offer.Type.
                    putString("offerType", offer.offerCategory)
                    putSerializable("tile_clicked_is_from", OfferCategory.ACCOUNTS)
                }
            })
        }
        // Both branches get the same IS_FROM marker before the intent is returned.
        intent.putExtra("IS_FROM", "IS_FROM_ACCOUNTS")
        return intent
    }

    // ---------------------------------------------------------------------------
    // Dashboard and overview sections
    // ---------------------------------------------------------------------------

    /**
     * The greetings header. A service message tile already in the list takes its place, since the
     * dashboards drop the type 0 tile once a service message shows.
     */
    fun addTopTiles(context: Context, list: ArrayList<ListItem>) {
        // Only tiles already in the list are checked, so this must run after any service message
        // tile is added. A tile of item type 1 added later doesn't stop the greeting.
        if (list.any { it.itemType == 1 }) return
        addGreetingsTile(context, list)
    }

    /**
     * The cash back deals tile below the account cards; dealsFromDashboard is handed to its model.
     */
    fun addSecondaryCardTiles(context: Context, list: ArrayList<ListItem>, dealsFromDashboard: Boolean) {
        addCashBackDealsTile(context, list, dealsFromDashboard)
    }

    /**
     * The Amex offers tile, when any card is Amex.
     */
    fun addDealTiles(context: Context, list: ArrayList<ListItem>) {
        addAmexOffersTile(context, list)
    }

    /**
     * The refer a friend tile (dashboard and overview).
     */
    fun addPromotionTiles(context: Context, list: ArrayList<ListItem>) {
        addReferAFriendTile(context, list)
    }

    /**
     * The help and feedback tile that ends the dashboard.
     */
    fun addBottomTiles(context: Context, list: ArrayList<ListItem>) {
        // This shares its tile builder with addFooterTiles, so the dashboard and the overview end
        // with the same help and feedback tile.
        addHelpAndFeedbackTile(context, list)
    }

    /**
     * The card's first service message, for styles 1, 2 and 3 as on the dashboard.
     */
    fun addAccountAlertTiles(card: Card, context: Context, list: ArrayList<ListItem>) {
        // getOfferCard may find no offer card for this id, and then no tile is added.
        val messages = OfferUtils.getOfferCard(card.cardId)?.cardServiceMessageList
        if (messages != null && messages.isNotEmptyCollection()) {
            val message = OfferUtils.getFirstServiceMessage(messages)
            // Messages whose style falls outside 1 to 3 are left out, so the overview shows no
            // alert for them.
            if (message.messageStyle in 1..3) {
                addServiceMessageTile(context, list, message)
            }
        }
    }

    /**
     * The card's offer tiles: cash back deals (not for an Amex card) and Amex offers (Amex only).
     */
    fun addOfferTiles(card: Card, context: Context, list: ArrayList<ListItem>) {
        // The two helpers test the card type in opposite ways, so at most one of the two tiles is
        // added for any card. An Amex card with an unrecognized offers variant gets neither.
        addCashBackOverviewTile(card, context, list)
        addAmexOffersTileIfEligible(card, context, list)
    }

    /**
     * The help and feedback tile that ends the account overview.
     */
    fun addFooterTiles(context: Context, list: ArrayList<ListItem>) {
        addHelpAndFeedbackTile(context, list)
    }
}
