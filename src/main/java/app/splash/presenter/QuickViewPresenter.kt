/*
 * Drives a quick-view list of the customer's cards shown through a ContactListView, refreshing it
 * by fetching configuration and then logging in again with stored credentials. refreshList gates
 * on canRefresh and connectivity before calling checkBaseUrl, and onConfigSuccess calls retryLogin
 * only at the final stage. onLoginSuccess saves session values and cards and rebuilds the rows
 * from the card cache. The failure callbacks turn errors into a single message row, remove error
 * rows or post numbered EventBus events.
 */
package app.splash.presenter

import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import account.dashboard.AccountsDashboardTiles
import app.contacts.ContactListView
import app.contacts.ContactScreen
import app.logging.ConfigurationApplier
import app.logging.EventBus
import keychain.AppKeyChain
import common.result.ListItem
import com.raldevan.base.models.body.yodlee.auth.ConfigurationResponse
import com.raldevan.mobile.R
import com.raldevan.base.models.body.LoginRequest
import com.raldevan.mobile.api.models.auth.LoginResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.account.model.QuickViewItem
import com.raldevan.mobile.phase2.error.model.ErrorHandler
import com.raldevan.mobile.phase2.error.model.ErrorListener
import com.raldevan.mobile.phase2.error.model.ErrorModel
import com.raldevan.mobile.ui.onboarding.activities.VelleVelWebBrowserActivity
import com.raldevan.mobile.ui.quickpay.activities.QuickPayActivity
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.ErrorUtils
import com.raldevan.mobile.utils.formatCurrency
import links.ClickableLink
import rewards.header.HeaderRewardItem

class QuickViewPresenter(
    application: Application, view: ContactListView, context: Context
) : SplashBasePresenter(application, view, context), ContactScreen {
    private val contactListView: ContactListView = view
    /**
     * Rows handed to the view by showConfirm; never reassigned, so the view and the helpers below
     * share one list object that they mutate in place.
     */
    private var items: MutableList<ListItem> = ArrayList()
    /**
     * Starts true so the first refreshList can run.
     */
    private var canRefresh = true
    private val context: Context

    /**
     * Placeholder row whose type 1 is what removeErrorItems filters on; addErrorItem makes it the
     * only row.
     */
    internal class ErrorItem : ListItem() {
        override fun getItemType(): Int = 1
    }

    /**
     * Holds the SESSION_ID and AUTH_TOKEN written on login success, plus the EMAIL and
     * APP_PWD_SECRET values that createLoginRequest reads but this class never writes.
     */
    private var sessionStore = AppKeyChain.AppKeyChainBuilder()
        .withDefaults()
        .setAlias("credit_one_mobile")
        .build()

    init {
        this.context = context
    }

    /**
     * Replaces every row with one HeaderRewardItem carrying the text, which may be plain or a
     * spannable with a clickable link.
     */
    private fun showMessage(text: CharSequence) {
        items.clear()
        items.add(HeaderRewardItem(text))
        contactListView.clearItems()
    }

    /**
     * Position must be a valid index into items or this throws; a row that is not a QuickViewItem
     * passes an empty id to the lookup.
     */
    private fun getCardAt(position: Int): Card {
        return CardUtils.getCardFromCardList(
            CardUtils.getAllCardsFromCache(), (items[position] as? QuickViewItem)?.cardId ?: ""
        )
    }

    /**
     * Makes at most one part of the message clickable: the bank link string wins, otherwise the
     * extracted phone number, otherwise the text stays plain. A message holding both the bank link
     * and a phone number only gets the bank link linked.
     */
    private fun showLinkedMessage(text: String) {
        val phoneNumber = CommonUtils.extractPhoneNumber(text)
        val bankLink = getString(R.string.credit_one_bank_link)
        val linkText: String
        if (text.contains(bankLink)) {
            linkText = bankLink
            // Clicking opens VelleVelWebBrowserActivity through the view, with the title extra
            // taken from resources.
            val link = ClickableLink(text, linkText, false, false, R.color.colorPrimaryNew, object : ClickableLink.LinkClickListener {
                override fun onClick() {
                    val context = contactListView
                    val intent =
                        Intent(application, VelleVelWebBrowserActivity::class.java).apply {
                            putExtra(
                                "title",
                                getString(R.string.credit_one_bank)
                            )
                            putExtra("url", "")
                        }
                    context.startActivity(intent)
                }
            })
            showMessage(AppUtils.createLinkSpannable(application, link))
        } else if (!TextUtils.isEmpty(phoneNumber)) {
            linkText = phoneNumber
            val link = ClickableLink(text, linkText, false, false, R.color.colorPrimaryNew, object : ClickableLink.LinkClickListener {
                // Hands the dialable form of linkText to the view's own showMessage, not this
                // presenter's.
                override fun onClick() {
                    val view = contactListView
                    view.showMessage(CommonUtils.getDialablePhoneNumberFromLink(linkText))
                }
            })
            showMessage(AppUtils.createLinkSpannable(application, link))
        } else {
            showMessage(text)
        }
    }

    /**
     * Replaces all rows with one QuickViewItem per card in the given order; the number line joins
     * the type display name and number with a space, so name X and number 1234 give "X 1234".
     */
    private fun loadCards(cards: List<Card>) {
        items.clear()
        for (card in cards) {
            val item = QuickViewItem.Builder()
                .setCurrentBalance(card.balance.formatCurrency())
                .setCardId(card.cardId)
                .setCardNumber(
                    AccountsDashboardTiles.getCardTypeDisplayName(
                        application, card
                    ) + " " + card.cardNumber
                )
                .setCardType(card.cardType)
                .setMinimumDue(AccountsDashboardTiles.buildPendingPaymentsText(card, application))
                .build()
            AccountsDashboardTiles.applyPlasticBackground(item, context, card)
            AccountsDashboardTiles.updateDueStatus(item, context, card)
            items.add(item)
        }
    }
    /**
     * Drops every row of type 1, ErrorItem included, keeping other rows.
     */
    private fun removeErrorItems() {
        items.removeAll { it.itemType == 1 }
        contactListView.clearItems()
    }

    private fun addErrorItem() {
        items.clear()
        items.add(ErrorItem())
        contactListView.clearItems()
    }

    /**
     * Shared by the login and configuration paths for gone errors; the listener clears error rows
     * and posts 7.
     */
    private fun handleConfigurationError(throwable: Throwable) {
        ErrorHandler.handleSignInError("configuration", object : ErrorListener {
            override fun onError(errorCode: Int, error: ErrorModel) {
                clearQuickView()
                EventBus.post(7)
            }
        }, throwable)
    }

    /**
     * canRefresh is reset first so a later refresh can run whatever the outcome. Gone errors are
     * checked before unauthorized ones; unauthorized clears error rows and session flags and posts
     * 9, and any other failure becomes a message row.
     */
    override fun onLoginFailed(throwable: Throwable) {
        canRefresh = true
        if (ErrorUtils.isGoneError(throwable)) {
            handleConfigurationError(throwable)
        } else if (isUnauthorized(throwable)) {
            clearQuickView()
            clearSessionFlags()
            EventBus.post(9)
        } else {
            ErrorHandler.handleSignInError(
                "login_data_exposure_without_verifications", object : ErrorListener {
                    override fun onError(errorCode: Int, error: ErrorModel) {
                        showLinkedMessage(error.message)
                    }
                }, throwable
            )
        }
    }

    /**
     * The first card id is set only for a non-empty list, so cards[0] is never read on empty
     * input. Rows are rebuilt from the cache after storeCards, not from the response list.
     */
    override fun onLoginSuccess(loginResponse: LoginResponse) {
        canRefresh = true
        sessionStore.put("SESSION_ID", loginResponse.sessionId)
        sessionStore.put("AUTH_TOKEN", loginResponse.token)
        val cards = loginResponse.customerInformation
        CardUtils.storeCards(cards, true)
        if (!CommonUtils.isListEmpty(cards)) {
            CardUtils.setFirstCardId(cards[0].cardId)
        }
        startValdaDorService()
        loadCards(CardUtils.getAllCardsFromCache())
        contactListView.clearItems()
    }

    /**
     * Any stage value replaces all rows with a single error row.
     */
    override fun onStageChanged(stage: Int) {
        addErrorItem()
    }

    override fun onRefresh2() = dispose()

    fun getView() : ContactListView = contactListView

    protected open fun clearQuickView() {
        removeErrorItems()
    }

    /**
     * Each call adds a new EventBus subscription, released by dispose; rows are rebuilt only while
     * the view is alive and the event equals 5 or 4.
     */
    override fun showConfirm() {
        addDisposable(
            EventBus.observe(Any::class.java)
                .subscribe { o ->
                    if (isAlive(contactListView) && (o == 5
                                || o == 4)
                    ) {
                        loadCards(CardUtils.getAllCardsFromCache())
                        contactListView.clearItems()
                    }
                })
        contactListView.showItems(items)
    }

    override fun hideConfirm() {}

    /**
     * The selected card is stored before the attach check, so it is set even when QuickPayActivity
     * is not started.
     */
    override fun onItemSelected(position: Int) {
        AnalyticsHelper.trackAction(
            application, getString(R.string.sub_category_quick_view),
            getString(R.string.sub_sub_category_clicked_quick_pay),
            getString(R.string.empty)
        )
        CardUtils.setSelectedCard(getCardAt(position))
        if (contactListView.isViewAttached()) {
            contactListView.startActivity(
                Intent(
                    application,
                    QuickPayActivity::class.java
                )
            )
        }
    }

    /**
     * Only records analytics; items is left unchanged.
     */
    override fun onItemRemoved(position: Int) {
        AnalyticsHelper.trackAction(application, getString(R.string.sub_category_quick_view), getString(R.string.sub_sub_category_clicked_account_cell), getString(R.string.empty))
    }

    override fun refreshList() {
        if (canRefresh && checkInternetConnection(contactListView)) {
            // Cleared before the request starts so repeated refresh calls don't launch overlapping
            // rounds; onLoginSuccess, onLoginFailed and onConfigFailed set it back to true.
            canRefresh = false
            checkBaseUrl()
        }
    }

    /**
     * Credentials come from sessionStore, not from user input.
     */
    override fun createLoginRequest(): LoginRequest {
        val loginRequest = LoginRequest()
        loginRequest.username = sessionStore.getString("EMAIL")
        loginRequest.password = sessionStore.getString("APP_PWD_SECRET")
        return loginRequest
    }

    /**
     * Gone errors share handleConfigurationError with onLoginFailed; other failures become a
     * message row.
     */
    override fun onConfigFailed(throwable: Throwable, stage: Int) {
        canRefresh = true
        if (ErrorUtils.isGoneError(throwable)) {
            handleConfigurationError(throwable)
        } else {
            ErrorHandler.handleSignInError(
                "configuration", object : ErrorListener {
                    override fun onError(errorCode: Int, error: ErrorModel) {
                        showLinkedMessage(error.message)
                    }
                }, throwable
            )
        }
    }

    /**
     * Non-final stages do nothing and leave canRefresh false.
     */
    override fun onConfigSuccess(configurationResponse: ConfigurationResponse, stage: Int) {
        if (stage == getStageFinal()) {
            ConfigurationApplier.applyConfiguration(configurationResponse)
            retryLogin()
        }
    }
}
