/*
 * Backs the bill-pay home screen. It keeps the selected card and publishes everything the screen
 * shows through LiveData streams that the view reads via the getters. handleArguments must be
 * called first: it subscribes to the event bus and reads the navigation flags, then runs
 * refreshCardDetails. That method posts the card header, amounts and pending state, starts the
 * payment-status load and resolves the AutoPay configuration from cache or network. The user's
 * payment and AutoPay choices load bank accounts or debit funds and then post PayBillCommand
 * navigation. State is shared with CardUtils (current card), ObjectCache (AutoPay config lists)
 * and AppPreferences (failure count, modal timestamp).
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiServiceProvider
import app.api.PaymentService
import app.api.BankAccountService
import app.cache.ObjectCache
import app.dialog3.ConfirmationDialogModel
import app.logging.AppPreferences
import app.logging.DebugLogger
import app.logging.EventBus
import app.logging.SchedulerTransformers
import app.session.UserSession
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.PaymentType
import com.raldevan.base.models.responses.autopay.AutoPayModalDetails
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.AutoPayConfigResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.others.UserAccountResponse
import com.raldevan.mobile.api.models.phase2.customerPayment.CustomerPaymentModel
import com.raldevan.mobile.api.models.phase2.paybill.PaymentStatusModel
import com.raldevan.mobile.phase2.paybill.activity.PayBillInformationActivity
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.AccountRepository
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.ErrorUtils
import app.logging.FeatureFlags
import com.raldevan.mobile.utils.FontManager
import com.raldevan.mobile.utils.PaymentUtils
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.utils.TextFormatUtils
import com.raldevan.mobile.utils.CardSelectionHelper
import com.raldevan.mobile.utils.formatCurrency
import com.raldevan.mobile.utils.isNegativeTimestamp
import com.raldevan.mobile.utils.isNotEmptyCollection
import com.raldevan.mobile.utils.styleLinkPaint
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import io.reactivex.MaybeObserver
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver
import retrofit2.Response
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class PayBillHomeViewModel(application: Application) : BaseAndroidViewModel(application) {

    private val logTag = "PayBillHomeViewModel"
    /**
     * Application typed as VelleVel. It is used for every string, color, font and analytics call
     * below.
     */
    private val velleVelApp: VelleVel = getApplication()

    /**
     * Starts as CardUtils' current card, and most refresh paths copy it again from there. While
     * deepLinkNav is true, updateCardHeader keeps the card chosen by restoreSelectedCard instead.
     */
    var selectedCard: Card = CardUtils.getCurrentCard()
        private set

    /**
     * Maps a card id to whether its express-payment message has already been tracked. It must stay
     * declared above the init block, because Kotlin runs property initializers and init blocks in
     * textual order and initCardMessageFlags fills this map.
     */
    private val cardMessageShown = HashMap<String, Boolean>()
    /**
     * Created on first use. Bank-account loads go through this helper, while debit funds and the
     * AutoPay configuration go through paymentApiHelper.
     */
    private val profileApiHelper: BankAccountService by lazy {
        ApiServiceProvider.getInstance(getApplication<VelleVel>()).getAuthHelper()
    }
    private val paymentApiHelper: PaymentService by lazy {
        ApiServiceProvider.getInstance(getApplication<VelleVel>()).getProfileHelper()
    }

    private var autoPayPending = false
    /**
     * Counts failed AutoPay configuration loads. The first failure retries once, and later ones
     * hide the AutoPay status. Nothing shown resets it, so the single retry applies over the
     * ViewModel's whole life.
     */
    private var retryCount = 0
    /**
     * Set from the arguments bundle. It is cleared by event 12 and by showAutoPayModal. While
     * true, the selected card is not re-read from CardUtils and loadPaymentDetails calls
     * onAutoPayToggled.
     */
    internal var deepLinkNav = false
        private set
    /**
     * When true, the AutoPay entry point opens as soon as the configuration is known. Event 15 and
     * showAutoPayModal clear it.
     */
    internal var fromMoreOptions = false
        private set
    private var openScheduledPaymentsScreen = false
    /**
     * Decides where onBankAccountsUpdated goes. onAutoPayToggled sets it, which leads to
     * confirmation or receipt. startStandardPayment clears it, which leads to the payment screen.
     */
    private var autoPayFlowStarted = false
    /**
     * Guards the AutoPay intro modal so it is posted at most once until
     * setAutoPayModalShown(false) is called.
     */
    internal var autoPayModalShown = false
        private set
    /**
     * One-shot request that showPendingNotice consumes when event 22 arrives.
     */
    private var pendingNoticeRequested = false

    /**
     * Stays "NONE" until a payment type is chosen. It is written into the payment bundle and picks
     * the payment title.
     */
    private var selectedPaymentType: String = "NONE"

    /**
     * Seeds cardMessageShown from the cards cached at construction time. Cards that appear later
     * have no entry, so recordCardMessage never tracks them.
     */
    init {
        initCardMessageFlags()
    }

    /**
     * Every stream is created lazily on first access, whether by a poster or by a getter.
     * postValue may be called from any thread and is delivered on the main thread. Several posts
     * made before delivery collapse to the last value.
     */
    internal val loadingVisibility by lazy { MutableLiveData<Int>() }
    private val contentVisibility by lazy { MutableLiveData<Int>() }
    private val expressPaymentMessage by lazy { MutableLiveData<CharSequence>() }
    private val phoneNumberClick by lazy { MutableLiveData<String>() }
    /**
     * Holds the image URL (empty when the card has none), the card type and the card's
     * isValdaDorApiRunning flag.
     */
    private val cardImage by lazy { MutableLiveData<Triple<String, String, Boolean>>() }
    private val paymentStatusRetry by lazy { MutableLiveData<Boolean>() }
    private val noNetwork by lazy { MutableLiveData<Boolean>() }
    private val autoPayStatusVisible by lazy { MutableLiveData<Boolean>() }
    private val paymentOptionsVisibility by lazy { MutableLiveData<Int>() }
    private val paymentOptionsLoaded by lazy { MutableLiveData<Boolean>() }
    private val expressPaymentPrompt by lazy { MutableLiveData<Boolean>() }
    private val expressPaymentDescription by lazy { MutableLiveData<String>() }
    private val standardPaymentWarning by lazy { MutableLiveData<CharSequence>() }
    private val bankLinkClick by lazy { MutableLiveData<Boolean>() }
    private val standardPaymentAvailable by lazy { MutableLiveData<Boolean>() }
    internal val autoPayConfigReady by lazy { MutableLiveData<Boolean>() }
    /**
     * Holds the badge label, the background drawable id and the text color id.
     */
    private val autoPayBadge by lazy { MutableLiveData<Triple<String, Int, Int>>() }
    private val autoPayConfigLoading by lazy { MutableLiveData<Boolean>() }
    private val loading by lazy { MutableLiveData<Boolean>() }
    private val expressPaymentClick by lazy { MutableLiveData<Boolean>() }
    private val navigationCommand by lazy { MutableLiveData<PayBillCommand>() }
    /**
     * Holds the built dialog model and whether this is the first showing (no previous timestamp
     * stored).
     */
    private val autoPayModal by lazy { MutableLiveData<Pair<ConfirmationDialogModel, Boolean>>() }
    private val paymentInstructions by lazy { MutableLiveData<CharSequence>() }
    private val bankAccountRestricted by lazy { MutableLiveData<Boolean>() }
    private val cardSelection by lazy { MutableLiveData<Bundle>() }
    private val balance by lazy { MutableLiveData<String>() }
    private val minimumAmount by lazy { MutableLiveData<String>() }
    private val hasPendingPayments by lazy { MutableLiveData<Boolean>() }
    /**
     * Holds whether pending payments exist and their count, for example (true, 2) or (false, 0).
     */
    private val pendingPayments by lazy { MutableLiveData<Pair<Boolean, Int>>() }
    private val cardTitle by lazy { MutableLiveData<String>() }
    private val multipleCards by lazy { MutableLiveData<Boolean>() }
    private val autoPaySetupStarted by lazy { MutableLiveData<Boolean>() }
    private val scheduledPayments by lazy { MutableLiveData<Boolean>() }
    private val expressFeeApplies by lazy { MutableLiveData<Boolean>() }
    private val pendingNotice by lazy { MutableLiveData<Boolean>() }
    private val autoPayStatusUpdate by lazy { MutableLiveData<Boolean>() }

    /**
     * Both fetchers receive this ViewModel while it is still being constructed. The LiveData they
     * may post to are lazy, so declaration order does not matter for them.
     */
    private val paymentStatusFetcher = PayBillAdapterCallback(application, this)
    /**
     * Every object arriving from the event bus is routed to handleEvent.
     */
    private val eventConsumer = Consumer<Any> { handleEvent(it) }
    private val autoPayDetailsFetcher = PaymentCompletionCallback(application, this)

    /**
     * The standard choice stores its type and starts loading bank accounts. The express choice
     * only tracks the click and posts expressPaymentClick, leaving selectedPaymentType unchanged
     * until the screen calls setPaymentType.
     */
    fun onPaymentTypeClicked(isStandardPayment: Boolean) {
        if (isStandardPayment) {
            selectedPaymentType = "PAYMENT_TYPE_STANDARD_PAYMENT"
            val flowName = velleVelApp.getString(R.string.sub_sub_category_clicked_make_payment)
            trackPayBillEvent(flowName)
            startStandardPayment()
        } else {
            DebugLogger.logDebug("Testing", "Express Payment Click: " + selectedCard.valdaDorResponse)
            val flowName = velleVelApp.getString(R.string.sub_sub_category_clicked_express_payment)
            trackPayBillEvent(flowName)
            expressPaymentClick.postValue(true)
        }
    }

    /**
     * Express with a bank account goes through the same bank-account load as a standard payment.
     * Express with a debit card goes to the debit-fund flow. Any other value is stored without
     * starting a request.
     */
    fun setPaymentType(@PaymentType type: String) {
        selectedPaymentType = type

        if (type == "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_BANK_ACCOUNT")
            startStandardPayment()
        else if (type == "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_DEBIT_ATM") {
            startDebitFlow()
        }
    }

    /**
     * Does nothing with one card or none. With two or more, it tracks the click and posts a bundle
     * asking the picker to list all cards.
     */
    fun openCardSelection() {
        if (getAllCards().size > 1) {
            val screenName = velleVelApp.getString(R.string.sub_subcategory_clicked_card_selection)
            trackPayBillEvent(screenName)
            val bundle = Bundle()
            bundle.putBoolean("listAllCards", true)
            cardSelection.postValue(bundle)
        }
    }

    /**
     * Each call adds another bus subscription. Calling it once per ViewModel keeps each event
     * handled once. A null bundle leaves all flags false and still refreshes.
     */
    fun handleArguments(bundle: Bundle?) {
        subscribeToEvents()
        bundle?.let {
            deepLinkNav = it.getBoolean("DEEP_LINK_NAV", false)
            fromMoreOptions = it.getBoolean("IsFromMoreOptions", false)
            openScheduledPaymentsScreen = it.getBoolean("openScheduledPaymentsScreen", false)
            // This must run before refreshCardDetails. updateCardHeader keeps the restored card
            // only because deepLinkNav is already true at that point.
            if (deepLinkNav) {
                restoreSelectedCard(it)
            }
            if (openScheduledPaymentsScreen) {
                scheduledPayments.postValue(true)
            }
        }

        refreshCardDetails()
    }

    /**
     * Packs the chosen payment type and card id, and posts them with a title derived from the type
     * for the confirm-and-pay screen.
     */
    fun navigateToPayment() {
        val paymentTitle = getPaymentTitle()
        val bundle = Bundle()
        bundle.putString("PAY_BILL_PAYMENT_TYPE", selectedPaymentType)
        bundle.putString("SELECTED_CARD_ID", selectedCard.cardId)
        navigationCommand.postValue(PayBillCommand.PayBillConfirmAndPay(bundle, paymentTitle))
    }

    /**
     * Marks the AutoPay flow so onBankAccountsUpdated ends in confirmation or receipt. If a config
     * exists outside a deep link, it loads accounts in details mode. In a deep link, it switches
     * cards when the current one is ineligible or already enrolled, and otherwise loads accounts
     * for enrollment. Without a config and off the home screen, only the click is tracked.
     */
    fun onAutoPayToggled(isOnPayBillHome: Boolean = false) {
        autoPayFlowStarted = true
        val autoPayConfig = PaymentUtils.getCurrentCardAutoPayConfig()
        if (autoPayConfig != null) {
            if (!deepLinkNav) {
                AnalyticsTracker.trackClickAction(
                    velleVelApp,
                    velleVelApp.getString(R.string.sub_category_pay_bill_1),
                    velleVelApp.getString(R.string.sub_sub_category_clicked_automatic_payment_on),
                    velleVelApp.getString(R.string.sub_sub_subcategory_empty)
                )
                if (checkNetworkAndRun({ noNetwork.postValue(true) }, { loading.postValue(true) })) {
                    profileApiHelper.loadBankAccounts(createBankAccountsObserver(false, true))
                }
            } else if (!selectedCard.isAutoPayEligible || hasAutoPayConfig(selectedCard)) {
                selectEligibleCard()
            } else {
                loadBankAccountsForAutoPay()
            }
        } else {
            AnalyticsTracker.trackClickAction(
                velleVelApp,
                velleVelApp.getString(R.string.sub_category_pay_bill_1),
                velleVelApp.getString(R.string.sub_sub_category_clicked_autopay_set_up),
                velleVelApp.getString(R.string.empty)
            )
            if (deepLinkNav) {
                if (!selectedCard.isAutoPayEligible || hasAutoPayConfig(selectedCard)) {
                    selectEligibleCard()
                    return
                }
                loadBankAccountsForAutoPay()
            } else if (isOnPayBillHome) {
                selectedCard = CardUtils.getCurrentCard()
                if (selectedCard.isAutoPayEligible) {
                    loadBankAccountsForAutoPay()
                } else {
                    navigationCommand.postValue(PayBillCommand.GoBack)
                }
            }
        }
    }

    // Switches to the first card that can still be enrolled in AutoPay.
    private fun selectEligibleCard() {
        // Walks the cards in unsorted cache order and skips null entries. If no card qualifies,
        // the selection stays as it is and nothing is posted.
        val eligibleCard = CardUtils.getUnSortedAllCardsFromCache()
            .firstOrNull { it != null && !hasAutoPayConfig(it) && it.isAutoPayEligible }
        if (eligibleCard != null) {
            selectedCard = eligibleCard
            CardUtils.setCurrentCard(eligibleCard)
            // Re-posts everything for the new card. While deepLinkNav is still true, this can
            // reach onAutoPayToggled again through loadPaymentDetails.
            refreshCardDetails()
        }
    }

    /**
     * Mirrors the non-deep-link branches of onAutoPayToggled but leaves autoPayFlowStarted
     * untouched. Existing configs load accounts in details mode. Eligible cards load accounts and
     * then pick confirmation or receipt by verified status. Ineligible cards go back.
     */
    fun startAutoPayFlow() {
        if (PaymentUtils.getCurrentCardAutoPayConfig() != null) {
            val category = velleVelApp.getString(R.string.sub_category_pay_bill_1)
            val screenName = velleVelApp.getString(R.string.sub_sub_category_clicked_automatic_payment_on)
            trackPayBillAction(category, screenName)
            if (checkNetworkAndRun({ noNetwork.postValue(true) }, { loading.postValue(true) })) {
                profileApiHelper.loadBankAccounts(createBankAccountsObserver(false, true))
            }
        } else {
            val category = velleVelApp.getString(R.string.sub_category_pay_bill_1)
            val screenName = velleVelApp.getString(R.string.sub_sub_category_clicked_autopay_set_up)
            trackPayBillAction(category, screenName)
            if (selectedCard.isAutoPayEligible) {
                if (checkNetworkAndRun({ noNetwork.postValue(true) }, { loading.postValue(true) })) {
                    profileApiHelper.loadBankAccounts(createBankAccountsObserver(true, false))
                }
            } else {
                navigationCommand.postValue(PayBillCommand.GoBack)
            }
        }
    }

    /**
     * Reads accounts from AccountRepository rather than from a response. When the repository
     * returns null, only the loading flag changes. In the AutoPay flow, at least one verified
     * account leads to confirmation, and none leads to the receipt.
     */
    fun onBankAccountsUpdated() {
        loading.postValue(false)
        if (autoPayFlowStarted) {
            val accounts = AccountRepository.getBankAccounts()
            if (accounts != null) {
                if (accounts.filter { it.isVerified }.isNotEmptyCollection()) {
                    navigationCommand.postValue(PayBillCommand.ShowConfirmation)
                } else {
                    navigationCommand.postValue(PayBillCommand.ShowReceipt)
                }
            }
        } else {
            navigateToPayment()
        }
    }

    /**
     * Runs only when the base network check passes. The result is stored on the card so that
     * startDebitFlow can skip this request next time.
     */
    private fun loadDebitCards() {
        if (checkNetworkAndRun({ noNetwork.postValue(true) }, { loading.postValue(true) })) {
            paymentApiHelper.getAccountDebitFunds2(buildDebitFundRequest()).subscribe(createDebitFundObserver())
        }
    }

    /**
     * The subscription is registered with the base class's disposables. Success stores the debit
     * funds and moves on to the payment screen, and an error clears loading and goes to
     * handleError.
     */
    private fun createDebitFundObserver(): SingleObserver<List<CustomerPaymentModel.DebitFundModel>> =
        object : SingleObserver<List<CustomerPaymentModel.DebitFundModel>> {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(debitFunds: List<CustomerPaymentModel.DebitFundModel>) {
                loading.postValue(false)
                selectedCard.debitCards = debitFunds
                navigateToPayment()
            }

            override fun onError(throwable: Throwable) {
                loading.postValue(false)
                handleError(throwable)
            }
        }

    /**
     * When online, it shows the spinner, hides the content and starts the status fetcher. When
     * offline, it recomputes the payment options from whatever status the card already holds.
     */
    fun loadPaymentStatus() {
        if (checkNetworkOrShowDialog { noNetwork.postValue(true) }) {
            loadingVisibility.postValue(View.VISIBLE)
            contentVisibility.postValue(View.GONE)
            paymentStatusFetcher.start()
        } else {
            updateVisibility()
        }
    }

    /**
     * The header runs first because it may reassign selectedCard, and every later step reads that
     * field. When the quick-view preference is set, AutoPay resolution is skipped entirely.
     */
    fun refreshCardDetails() {
        updateCardHeader()
        updateBalance()
        updateMinimumAmount()
        updatePendingState()
        handlePendingPayments()
        loadPaymentStatus()
        updatePaymentInstructions()
        if (!AppPreferences.getBoolean("IS_FROM_QUICK_VIEW")) {
            refreshCurrentCard()
        }
    }

    private fun refreshAutoPay() {
        triggerAutoPayRefresh()
    }

    /**
     * A saved config for the current card settles the badge at once and, from more options, opens
     * AutoPay. Without one, the configuration is resolved through loadPaymentDetails.
     */
    private fun refreshCurrentCard() {
        val savedAutoPayConfig = PaymentUtils.getCurrentCardAutoPayConfig()
        if (savedAutoPayConfig != null) {
            updateAutoPayBadge()
            autoPayConfigReady.postValue(true)
            if (fromMoreOptions) {
                openAutoPay()
            }
        } else {
            loadPaymentDetails()
        }
    }

    /**
     * A fetch is done only when PaymentUtils asks for one and the network is up. Offline, only the
     * badge is refreshed. The cached path first runs checkAutoPayModal: if that posts the modal,
     * it clears deepLinkNav and fromMoreOptions, so the toggle and open steps after it are
     * skipped.
     */
    private fun loadPaymentDetails() {
        if (PaymentUtils.shouldFetchAutoPayConfig()) {
            if (checkNetworkOrShowDialog { noNetwork.postValue(true) }) {
                autoPayConfigLoading.postValue(true)
                paymentApiHelper.getAutoPayConfig2().subscribe(createAutoPayConfigObserver())
            } else {
                updateAutoPayBadge()
            }
        } else {
            autoPayConfigReady.postValue(true)
            checkAutoPayModal()
            updateAutoPayBadge()
            if (deepLinkNav) {
                onAutoPayToggled()
            }
            if (fromMoreOptions) {
                openAutoPay()
            }
        }
    }

    /**
     * On success it clears the loading flag and hands the list to handleAutoPayConfigs. On error
     * it reports the failure and either retries once or hides the AutoPay status.
     */
    private fun createAutoPayConfigObserver(): SingleObserver<List<AutoPayConfigResponse>> =
        object : SingleObserver<List<AutoPayConfigResponse>> {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(list: List<AutoPayConfigResponse>) {
                autoPayConfigLoading.postValue(false)
                handleAutoPayConfigs(list)
            }

            override fun onError(throwable: Throwable) {
                autoPayConfigLoading.postValue(false)
                handleError(throwable)
                // The first failure calls loadPaymentDetails again, which re-checks the network
                // and re-fetches. The second and later failures post autoPayStatusVisible false.
                retryCount++
                if (retryCount == 1) loadPaymentDetails() else autoPayStatusVisible.postValue(false)
            }
        }

    /**
     * Stores the same list under two cache keys. findAutoPayConfig and checkAutoPayModal read the
     * first key, and event 15 removes both.
     */
    private fun handleAutoPayConfigs(autoPayConfigResponseList: List<AutoPayConfigResponse>) {
        ObjectCache.getInstance().put("get_autopay_configuration", autoPayConfigResponseList)
        ObjectCache.getInstance().put("auto_pay_configurations_list", autoPayConfigResponseList)

        // Each config is matched to a cached card by id. singleOrNull skips a config when no card
        // matches or when two cards share the id. A matched card object is flagged as eligible and
        // enrolled in place.
        for (response in autoPayConfigResponseList) {
            val cards = CardUtils.getAllCardsFromCache()
            val matchedCard = cards.singleOrNull { response.payToCardId == it.cardId }

            matchedCard?.let {
                // For the selected card, the flag is also set on the current card and selectedCard
                // is re-read, so the rest of the screen sees the enrollment.
                if (selectedCard.cardId == it.cardId) markCardAutoPayEnrolled()
                it.isAutoPayEligible = true
                it.isAutoPayEnrolled = true
            }
        }
        updateAutoPayBadge()
        // Starts the network-gated AutoPay detail checks after the badge reflects the new list.
        refreshAutoPay()
    }

    private fun getAllCards(): List<Card> {
        return CardUtils.getAllCardsFromCache()
    }

    /**
     * Re-reads the current card and re-posts amounts, options, AutoPay status and badge without
     * any network request. onCardChanged adds the header on top of this.
     */
    private fun refreshCardState() {
        selectedCard = CardUtils.getCurrentCard()
        updateBalance()
        updateMinimumAmount()
        updatePendingState()
        handlePendingPayments()
        updateVisibility()
        showAutoPayStatus()
        updateAutoPayBadge()
    }

    private fun onCardChanged() {
        selectedCard = CardUtils.getCurrentCard()
        updateCardHeader()
        refreshCardState()
    }

    /**
     * For example, a card with two pending payments posts (true, 2). A null or empty list posts
     * (false, 0).
     */
    private fun handlePendingPayments() {
        if (selectedCard.pendingPayments.isNotEmptyCollection()) {
            pendingPayments.postValue(Pair(true, selectedCard.pendingPayments.size))
        } else {
            pendingPayments.postValue(Pair(false, 0))
        }
    }

    private fun updateBalance() {
        balance.postValue(selectedCard.balance.formatCurrency())
    }

    private fun updateMinimumAmount() {
        // When the card has no payment, the safe call passes null to formatCurrency.
        minimumAmount.postValue(selectedCard.payment?.minimumAmount.formatCurrency())
    }

    private fun updatePendingState() {
        // Reports only whether the list exists. An empty but non-null list posts true here, while
        // handlePendingPayments posts (false, 0) for it.
        hasPendingPayments.postValue(selectedCard.pendingPayments != null)
    }

    /**
     * Both checks run before the result is combined, because each posts its own warning or
     * description. For example, standard off and express on gives VISIBLE, with the standard
     * warning and the express description both posted.
     */
    private fun updateVisibility() {
        val standardEnabled = checkStandardAvailable()
        val expressEnabled = checkExpressAvailable()
        paymentOptionsVisibility.postValue(if (!standardEnabled && !expressEnabled) View.GONE else View.VISIBLE)
        paymentOptionsLoaded.postValue(true)
        resetPendingAutoPay(expressEnabled)
    }

    /**
     * Posts the express prompt only when express is enabled and a prompt is pending. The pending
     * flag is cleared first, so the prompt fires once.
     */
    private fun resetPendingAutoPay(expressEnabled: Boolean) {
        if (expressEnabled && autoPayPending) {
            autoPayPending = false
            expressPaymentPrompt.postValue(true)
        }
    }

    private fun showAutoPayStatus() {
        autoPayStatusVisible.postValue(true)
    }

    /**
     * The three-argument append attaches the clickable span to the appended posting-timeframes
     * text only, leaving the instructions and the space plain.
     */
    private fun updatePaymentInstructions() {
        val paymentInstructionsSpannable = SpannableStringBuilder()
        paymentInstructionsSpannable
            .append(velleVelApp.getString(R.string.payment_instructions))
            .append(velleVelApp.getString(R.string.empty_space))
            .append(
                velleVelApp.getString(R.string.view_posting_timeframes),
                createPostedTimeframesSpan(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        paymentInstructions.postValue(paymentInstructionsSpannable)
    }

    /**
     * Saves the fetched account before showing content, so later loadUserAccountIfNeeded calls
     * skip the request.
     */
    private fun handleUserAccount(response: UserAccountResponse) {
        CardSelectionHelper.saveUserAccount(response)
        showContent()
    }

    /**
     * Tracks the tap and hands the number to the screen, which decides what to do with it.
     */
    private fun handlePhoneNumberClick(phoneNumber: String) {
        trackExpressPayPhoneClick()
        phoneNumberClick.postValue(phoneNumber)
    }

    private fun trackExpressPayPhoneClick() {
        AnalyticsTracker.trackClickAction(
            velleVelApp,
            velleVelApp.getString(R.string.sub_category_pay_bill_1),
            velleVelApp.getString(R.string.sub_sub_category_clicked_express_pay_phone),
            velleVelApp.getString(R.string.empty)
        )
    }

    private fun trackPayBillEvent(screenName: String) {
        AnalyticsTracker.trackClickAction(
            velleVelApp,
            velleVelApp.getString(R.string.sub_category_pay_bill_1),
            screenName,
            velleVelApp.getString(R.string.empty)
        )
    }

    /**
     * Public variant that lets the caller choose both category strings. The third string is always
     * the empty resource.
     */
    fun trackPayBillAction(subCategory: String, subSubCategory: String) {
        AnalyticsTracker.trackClickAction(velleVelApp, subCategory, subSubCategory, velleVelApp.getString(R.string.empty))
    }

    /**
     * State tracking, called from updateAutoPayBadge. It therefore fires on every badge refresh,
     * not only on changes.
     */
    private fun trackAutoPayNotEnabled() {
        AnalyticsTracker.trackStateWithSubCategories(
            velleVelApp,
            velleVelApp.getString(R.string.category),
            velleVelApp.getString(R.string.sub_sub_category_autopay_not_enabled),
            velleVelApp.getString(R.string.sub_subcategory_empty),
            velleVelApp.getString(R.string.sub_sub_subcategory_empty),
            velleVelApp.getString(R.string.sub_sub_category_autopay_not_enabled)
        )
    }

    private fun trackAutoPayOn() {
        AnalyticsTracker.trackStateWithSubCategories(
            velleVelApp,
            velleVelApp.getString(R.string.category),
            velleVelApp.getString(R.string.sub_sub_category_autopay_on),
            velleVelApp.getString(R.string.sub_subcategory_empty),
            velleVelApp.getString(R.string.sub_sub_subcategory_empty),
            velleVelApp.getString(R.string.sub_sub_category_autopay_on)
        )
    }

    // Event codes posted on the event bus.
    private fun handleEvent(event: Any) {
        // Only the integer codes listed here are acted on, and any other object from the bus is
        // ignored.
        when (event) {
            // Leaves deep-link mode and refreshes from CardUtils' current card, with no network
            // request.
            12 -> {
                deepLinkNav = false
                refreshCardState()
            }
            5 -> updateCardImage()
            14 -> onCardChanged()
            // Drops both cached configuration lists and re-runs the full refresh. When
            // PaymentUtils asks for a fetch, the AutoPay configuration is then loaded again.
            // autoPayConfigReady is reset to false first, for the period until it is known again.
            15 -> {
                DebugLogger.logDebug("okhttp :- Calling AutoPay", "2")
                ObjectCache.getInstance().remove("get_autopay_configuration")
                ObjectCache.getInstance().remove("auto_pay_configurations_list")
                fromMoreOptions = false
                autoPayConfigReady.postValue(false)
                refreshCardDetails()
            }
            // Re-reads the current card, shows the content and posts the express contact message.
            18 -> {
                selectedCard = CardUtils.getCurrentCard()
                showContent()
                showExpressContact()
            }
            20 -> startAutoPayFromEvent()
            // This case and startAutoPayFromEvent assign value instead of calling postValue.
            // LiveData applies such assignments immediately and requires them to run on the main
            // thread.
            22 -> {
                autoPayStatusUpdate.value = false
                showPendingNotice()
            }
        }
    }

    private fun startAutoPayFromEvent() {
        startAutoPayFlow()
        autoPaySetupStarted.value = true
    }

    /**
     * For example, with no payment status and a stored count of 0, the count becomes 1 and a retry
     * is offered. At 2 it becomes 3 and false is posted. At 3 shouldRetryStatus is false and
     * nothing happens.
     */
    private fun handleStatusRetry() {
        if (shouldRetryStatus()) {
            AppPreferences.setPaymentStatusFailureCount(AppPreferences.getPaymentStatusFailureCount() + 1)
            if (AppPreferences.getPaymentStatusFailureCount() < 3) {
                paymentStatusRetry.postValue(true)
            } else if (AppPreferences.getPaymentStatusFailureCount() == 3) {
                paymentStatusRetry.postValue(false)
            }
        }
    }

    /**
     * Flags the object CardUtils returns as current, then re-reads it into selectedCard.
     */
    private fun markCardAutoPayEnrolled() {
        CardUtils.getCurrentCard().isAutoPayEnrolled = true
        selectedCard = CardUtils.getCurrentCard()
    }

    /**
     * A non-empty SELECTED_CARD_ID is looked up directly. Otherwise the first unsorted cached card
     * is used, and with an empty cache the current selection is kept. In every case the result
     * becomes CardUtils' current card.
     */
    private fun restoreSelectedCard(bundle: Bundle) {
        if (bundle.containsKey("SELECTED_CARD_ID") && !bundle.getString("SELECTED_CARD_ID").isNullOrEmpty()) {
            selectedCard = CardUtils.getCardFromCardId(bundle.getString("SELECTED_CARD_ID"))
            CardUtils.setCurrentCard(selectedCard)
            return
        }
        if (CardUtils.getUnSortedAllCardsFromCache().isNotEmptyCollection()) {
            selectedCard = CardUtils.getUnSortedAllCardsFromCache()[0]
        }
        CardUtils.setCurrentCard(selectedCard)
    }

    /**
     * Errors are only logged. An Rx stream that signals an error terminates, so no events arrive
     * after one.
     */
    private fun subscribeToEvents() {
        val events = EventBus.observe(Any::class.java)
        addDisposable(events.subscribe(eventConsumer) { error ->
            DebugLogger.logDebug(logTag, error.message)
        })
    }

    /**
     * Reads only the first cache key. A missing entry, a value that is not a List, or an empty
     * list returns null. Two configs for the same card also make singleOrNull return null, so
     * hasAutoPayConfig then reports false.
     */
    private fun findAutoPayConfig(card: Card): AutoPayConfigResponse? {
        @Suppress("UNCHECKED_CAST")
        val list = ObjectCache.getInstance().get("get_autopay_configuration") as? List<AutoPayConfigResponse>
        if (list != null && list.size > 0) {
            return list.singleOrNull { it.payToCardId == card.cardId }
        }
        return null
    }

    private fun hasAutoPayConfig(card: Card): Boolean = findAutoPayConfig(card) != null

    /**
     * Posts standardPaymentAvailable only as true and never as false. When disabled, it shows an
     * ACH warning instead.
     */
    private fun checkStandardAvailable(): Boolean = if (PaymentUtils.isStandardPaymentEnabled(selectedCard)) {
        standardPaymentAvailable.postValue(true)
        true
    } else {
        checkAchWarning()
        false
    }

    /**
     * A missing eligibility object or an empty warning shows the default error. A non-empty
     * warning is shown with its bank link made clickable.
     */
    private fun checkAchWarning() {
        val achPaymentEligibility = selectedCard.paymentStatusResponse?.achPaymentEligibility

        if (achPaymentEligibility?.warningMessage.isNullOrEmpty()) {
            showStandardError()
        } else if (achPaymentEligibility != null) {
            val warningMessage = achPaymentEligibility.warningMessage
            if (warningMessage != null && warningMessage.isNotEmpty()) {
                showBankLinkError(warningMessage)
            }
        }
    }

    private fun checkExpressAvailable(): Boolean = if (PaymentUtils.isExpressPaymentEnabled(selectedCard)) {
        updateExpressPaymentDescription()
        true
    } else {
        updateExpressUnavailableMessage()
        false
    }

    /**
     * Without a payment status, nothing is posted, so any earlier express message stays on screen.
     */
    private fun updateExpressUnavailableMessage() {
        val paymentStatusResponse = selectedCard.paymentStatusResponse
        if (paymentStatusResponse != null) {
            if (isContactAvailable(paymentStatusResponse)) {
                showExpressContact()
            } else {
                showExpressDisabled()
            }
        }
    }

    /**
     * Matches the exact strings "Normal" and "ChatDown". A null response gives false.
     */
    private fun isContactAvailable(response: PaymentStatusModel.PaymentStatusResponse?): Boolean {
        return response?.availability == "Normal" || response?.availability == "ChatDown"
    }

    /**
     * expressFeeApplies is posted only as true, when RTP is enabled and a fee applies. The fee is
     * formatted from CardUtils' current card, which can differ from selectedCard while deepLinkNav
     * is set.
     */
    private fun updateExpressPaymentDescription() {
        val paymentStatus = selectedCard.paymentStatusResponse
        if (paymentStatus != null) {
            val template: String
            if (paymentStatus.rtpEnabled && paymentStatus.paymentFeeApplies) {
                expressFeeApplies.postValue(true)
                template = velleVelApp.getString(R.string.express_payment_description)
            } else {
                template = velleVelApp.getString(R.string.live_representative_assistance_and_fee_is_waived)
            }

            expressPaymentDescription.postValue(
                String.format(template, PaymentUtils.getExpressPaymentFee(CardUtils.getCurrentCard()))
            )
        }
    }

    /**
     * Only the first occurrence of the link text is made clickable. For example, if the link text
     * starts at index 6 in the warning, the span covers 6 to 6 plus its length. If the text is
     * absent, the warning is posted plain.
     */
    private fun showBankLinkError(warningMessage: String) {
        val feesLearnMoreSpan = SpannableStringBuilder(warningMessage)
        val bankLinkText = velleVelApp.getString(R.string.credit_one_bank_link)
        val bankLinkIndex = feesLearnMoreSpan.toString().indexOf(bankLinkText)

        if (bankLinkIndex == -1) {
            standardPaymentWarning.postValue(warningMessage)
            return
        }

        feesLearnMoreSpan.setSpan(
            createBankLinkSpan(),
            bankLinkIndex,
            bankLinkIndex + bankLinkText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        standardPaymentWarning.postValue(feesLearnMoreSpan)
    }

    /**
     * A tap posts bankLinkClick for the screen to handle. The paint is styled through the shared
     * styleLinkPaint extension.
     */
    private fun createBankLinkSpan(): ClickableSpan {
        return object : ClickableSpan() {

            override fun onClick(widget: View) {
                bankLinkClick.postValue(true)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.styleLinkPaint(velleVelApp)
            }
        }
    }

    /**
     * Builds the fully-disabled message with the fee and no clickable span. The message text is
     * tracked once per card through recordCardMessage.
     */
    private fun showExpressDisabled() {
        val format = velleVelApp.getString(R.string.express_payment_fully_disabled_message)
        val formatted = String.format(format, PaymentUtils.getExpressPaymentFee(CardUtils.getCurrentCard()))
        val contactInfoSpannable = SpannableStringBuilder(formatted)

        recordCardMessage(contactInfoSpannable.toString())
        expressPaymentMessage.postValue(contactInfoSpannable)
    }

    private fun showStandardError() {
        standardPaymentWarning.postValue(velleVelApp.getString(R.string.standard_payment_default_error_message))
    }

    /**
     * A fixed fallback number is used when SupportUtils returns null. The first occurrence of the
     * number in the formatted text becomes a tappable span that tracks the tap before posting it.
     */
    private fun showExpressContact() {
        val phone = SupportUtils.getCustomerServicePhone() ?: "800-555-0100"
        val template = velleVelApp.getString(R.string.express_payment_contact_message)
        val formatted = String.format(template, phone, PaymentUtils.getExpressPaymentFee(CardUtils.getCurrentCard()))
        val contactInfoSpannable = SpannableStringBuilder(formatted)
        val phoneIndex = contactInfoSpannable.toString().indexOf(phone)
        contactInfoSpannable.setSpan(
            createPhoneSpan(phone),
            phoneIndex,
            phoneIndex + phone.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        recordCardMessage(contactInfoSpannable.toString())
        expressPaymentMessage.postValue(contactInfoSpannable)
    }

    private fun createPhoneSpan(phone: String): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                handlePhoneNumberClick(phone)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.styleLinkPaint(velleVelApp)
            }
        }
    }

    /**
     * Forbidden or unavailable errors hide the spinner and go to handleError. Any other failure
     * still shows the content, built from whatever data is already cached.
     */
    private fun handleLoadError(throwable: Throwable) {
        if (ErrorUtils.isForbiddenOrUnavailable(throwable)) {
            loadingVisibility.postValue(View.GONE)
            handleError(throwable)
        } else {
            showContent()
        }
    }

    /**
     * A retry is wanted only while the card has no payment status and fewer than three failures
     * are stored.
     */
    private fun shouldRetryStatus(): Boolean =
        selectedCard.paymentStatusResponse == null && AppPreferences.getPaymentStatusFailureCount() < 3

    /**
     * Swaps the spinner for the content, recomputes the payment options, and then updates the
     * failure count through handleStatusRetry.
     */
    private fun showContent() {
        loadingVisibility.postValue(View.GONE)
        contentVisibility.postValue(View.VISIBLE)
        updateVisibility()
        handleStatusRetry()
    }

    /**
     * Uses the saved user account when present, and otherwise fetches it.
     */
    internal fun loadUserAccountIfNeeded() {
        if (CardSelectionHelper.getUserAccount() != null) {
            showContent()
        } else {
            loadUserAccount()
        }
    }

    /**
     * Offline, only noNetwork is posted. The request sends a card object that carries nothing but
     * the selected card id.
     */
    private fun loadUserAccount() {
        if (checkNetworkOrShowDialog { noNetwork.postValue(true) }) {
            loadingVisibility.postValue(View.VISIBLE)
            contentVisibility.postValue(View.GONE)
            ApiServiceProvider.getInstance(getApplication<VelleVel>()).getSettingsHelper()
                .getUserProfile(createCardWithId())
                .compose(SchedulerTransformers.maybeSchedulers())
                .subscribe(createUserAccountObserver())
        }
    }

    /**
     * The subscription is registered with the base class's disposables. Only success and error
     * change the screen.
     */
    private fun createUserAccountObserver(): MaybeObserver<UserAccountResponse> =
        object : MaybeObserver<UserAccountResponse> {
            override fun onSuccess(response: UserAccountResponse) {
                handleUserAccount(response)
            }

            override fun onComplete() {}

            override fun onError(throwable: Throwable) {
                handleLoadError(throwable)
            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }
        }

    /**
     * Minimal request body: a new Card with only cardId copied from the selection.
     */
    private fun createCardWithId(): Card {
        val card = Card()
        card.cardId = selectedCard.cardId
        return card
    }

    override fun onCleared() {
        dispose()
        super.onCleared()
    }

    override fun onError(throwable: Throwable, errorCode: Int) {
    }

    /**
     * A card image URL wins. Without one, the card type is sent with an empty URL. If both are
     * missing, nothing is posted.
     */
    private fun updateCardImage() {
        val cardImageUrl = selectedCard.valdaDorResponse?.cardImageUrl
        if (cardImageUrl != null) {
            cardImage.postValue(Triple(cardImageUrl, selectedCard.cardType, selectedCard.isValdaDorApiRunning))
            return
        }
        val cardType = selectedCard.cardType
        if (cardType != null) {
            cardImage.postValue(Triple("", cardType, selectedCard.isValdaDorApiRunning))
        }
    }

    /**
     * The title is the card type followed by the masked card number. multipleCards is true only
     * with two or more cached cards, and it drives whether card selection is offered.
     */
    private fun updateCardHeader() {
        if (!deepLinkNav) {
            selectedCard = CardUtils.getCurrentCard()
        }
        cardTitle.postValue(
            String.format("%s %s", selectedCard.cardType, TextFormatUtils.getMaskedCardNumber(selectedCard.cardNumber))
        )
        val cardImageUrl = selectedCard.valdaDorResponse?.cardImageUrl
        if (cardImageUrl != null) {
            cardImage.postValue(Triple(cardImageUrl, selectedCard.cardType, selectedCard.isValdaDorApiRunning))
        } else {
            val cardType = selectedCard.cardType
            if (cardType != null) {
                cardImage.postValue(Triple("", cardType, selectedCard.isValdaDorApiRunning))
            }
        }
        multipleCards.postValue(getAllCards().size > 1)
    }

    /**
     * Each getter exposes its stream as read-only LiveData, so only this ViewModel posts to it.
     */
    fun getCardTitleLiveData(): LiveData<String> = cardTitle

    fun getExpressPaymentMessageLiveData(): LiveData<CharSequence> = expressPaymentMessage

    fun getBalanceLiveData(): LiveData<String> = balance

    fun getMinimumAmountLiveData(): LiveData<String> = minimumAmount

    fun getLoadingLiveData(): LiveData<Boolean> = loading

    fun getScheduledPaymentsLiveData(): LiveData<Boolean> = scheduledPayments

    fun getStandardPaymentWarningLiveData(): LiveData<CharSequence> = standardPaymentWarning

    fun getHasPendingPaymentsLiveData(): LiveData<Boolean> = hasPendingPayments

    fun getPendingPaymentsLiveData(): LiveData<Pair<Boolean, Int>> = pendingPayments

    fun getLoadingVisibilityLiveData(): LiveData<Int> = loadingVisibility

    fun getContentVisibilityLiveData(): LiveData<Int> = contentVisibility

    fun getPaymentOptionsVisibilityLiveData(): LiveData<Int> = paymentOptionsVisibility

    fun getPaymentOptionsLoadedLiveData(): LiveData<Boolean> = paymentOptionsLoaded

    fun getNavigationCommandLiveData(): LiveData<PayBillCommand> = navigationCommand

    fun getBankLinkClickLiveData(): LiveData<Boolean> = bankLinkClick

    fun getCardSelectionLiveData(): LiveData<Bundle> = cardSelection

    fun getBankAccountRestrictedLiveData(): LiveData<Boolean> = bankAccountRestricted

    fun getExpressPaymentClickLiveData(): LiveData<Boolean> = expressPaymentClick

    fun getExpressPaymentPromptLiveData(): LiveData<Boolean> = expressPaymentPrompt

    fun getPaymentStatusRetryLiveData(): LiveData<Boolean> = paymentStatusRetry

    fun getNoNetworkLiveData(): LiveData<Boolean> = noNetwork

    fun getAutoPayStatusVisibleLiveData(): LiveData<Boolean> = autoPayStatusVisible

    fun getAutoPayConfigReadyLiveData(): LiveData<Boolean> = autoPayConfigReady

    fun getAutoPayConfigLoadingLiveData(): LiveData<Boolean> = autoPayConfigLoading

    fun getMultipleCardsLiveData(): LiveData<Boolean> = multipleCards

    fun getAutoPayBadgeLiveData(): LiveData<Triple<String, Int, Int>> = autoPayBadge

    fun getAutoPayModalLiveData(): LiveData<Pair<ConfirmationDialogModel, Boolean>> = autoPayModal

    fun getAutoPaySetupStartedLiveData(): LiveData<Boolean> = autoPaySetupStarted

    fun getAutoPayStatusUpdateLiveData(): LiveData<Boolean> = autoPayStatusUpdate

    fun getExpressFeeAppliesLiveData(): LiveData<Boolean> = expressFeeApplies

    fun getPendingNoticeLiveData(): LiveData<Boolean> = pendingNotice

    fun getStandardPaymentAvailableLiveData(): LiveData<Boolean> = standardPaymentAvailable

    fun getExpressPaymentDescriptionLiveData(): LiveData<String> = expressPaymentDescription

    fun getCardImageLiveData(): LiveData<Triple<String, String, Boolean>> = cardImage

    fun getPaymentInstructionsLiveData(): LiveData<CharSequence> = paymentInstructions

    fun getPhoneNumberClickLiveData(): LiveData<String> = phoneNumberClick

    /**
     * These two return the base class's response and message streams as mutable.
     */
    fun getErrorResponseLiveData(): MutableLiveData<Response<*>> = response

    fun getErrorMessageLiveData(): MutableLiveData<String> = message

    fun setShowPendingNotice(show: Boolean) {
        pendingNoticeRequested = show
    }

    /**
     * Passing false lets showAutoPayModal post the modal again on the next check.
     */
    fun setAutoPayModalShown(shown: Boolean) {
        autoPayModalShown = shown
    }

    /**
     * Posts the notice only if setShowPendingNotice(true) was called, then clears the request so
     * one request gives one notice.
     */
    private fun showPendingNotice() {
        if (pendingNoticeRequested) {
            pendingNotice.postValue(true)
            pendingNoticeRequested = false
        }
    }

    /**
     * The fee is read from the cache key "express_debit_payment_fee". A value that is not a Double
     * is passed to formatAmount as null. The phone number is made tappable as in
     * showExpressContact.
     */
    fun getFailureMessage(): CharSequence {
        val phone = SupportUtils.getCustomerServicePhone() ?: "800-555-0100"
        val text = velleVelApp.getString(R.string.payment_status_failure_description)
        val feeAmount = ObjectCache.getInstance().get("express_debit_payment_fee")
        val formattedAmount = TextFormatUtils.formatAmount(feeAmount as? Double)
        val finalMessage = String.format(text, phone, formattedAmount)
        val spannable = SpannableStringBuilder(finalMessage)
        val start = spannable.toString().indexOf(phone)
        spannable.setSpan(createContactSpan(phone), start, start + phone.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Posts the number directly and, unlike createPhoneSpan, tracks no analytics.
     */
    private fun createContactSpan(phone: String): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                phoneNumberClick.postValue(phone)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.styleLinkPaint(velleVelApp)
            }
        }
    }

    /**
     * Opens the information activity on the posting-timeframes fragment through a navigation
     * command. The link draws without underline, in the primary color and the regular font.
     */
    private fun createPostedTimeframesSpan(): ClickableSpan {
        return object : ClickableSpan() {
            private fun openPostingTimeframes() {
                val intent = Intent(velleVelApp, PayBillInformationActivity::class.java)
                intent.putExtra("NAVIGATION_TO", "POSTED_TIMEFRAMES_FRAGMENT")
                navigationCommand.postValue(PayBillCommand.Activity(intent))
            }

            override fun onClick(widget: View) {
                AnalyticsTracker.trackClickAction(
                    velleVelApp,
                    velleVelApp.getString(R.string.sub_category_pay_bill_1),
                    velleVelApp.getString(R.string.sub_sub_category_clicked_posting_timeframes),
                    velleVelApp.getString(R.string.empty)
                )
                openPostingTimeframes()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(velleVelApp, R.color.colorPrimaryNew)
                ds.typeface = FontManager.getInstance().getCachedTypeface(velleVelApp, "fonts/OpenSans-Regular.ttf")
            }
        }
    }

    /**
     * Converts the due date to a Date and counts the days from now. A card with a minimum due that
     * is past due takes the past-due wording, and others take the due-in wording. Without payment
     * details, a plain label is returned.
     */
    fun getDueDateText(): CharSequence {
        val paymentDetail = selectedCard.payment
        if (paymentDetail != null) {
            val dueDateSeconds = paymentDetail.dueDate
            val dueDate = Date(1000 * dueDateSeconds)
            val days = DateUtil.daysBetween(Calendar.getInstance(Locale.getDefault()).time, dueDate, TimeUnit.DAYS)

            return if (isMinimumDue(selectedCard)) {
                buildPastDueText(days, dueDateSeconds)
            } else {
                buildDueText(days.toInt(), dueDateSeconds)
            }
        }
        return SpannableString(velleVelApp.getString(R.string.paybill_payment_due))
    }

    /**
     * Needs both a positive due date and a positive minimum amount. For example, 3 days gives the
     * due-in text, 0 gives the due-today text, and negative days fall back to the plain due-date
     * line.
     */
    private fun buildDueText(daysRemaining: Int, dueDate: Long): CharSequence {
        val textColor = velleVelApp.getColor(R.color.black_42)

        if (dueDate > 0L && selectedCard.payment.minimumAmount.toDouble() > 0.0) {
            when {
                daysRemaining > 0 -> return buildDueInText(dueDate, daysRemaining, textColor)
                daysRemaining == 0 -> return buildTodayDueText(dueDate, textColor)
            }
        }

        return SpannableString(getPaymentDueDateText(dueDate))
    }

    /**
     * The colored range starts one character past the prefix, skipping the space that the format
     * inserts. It covers the day count with its trailing space. For example, a prefix of 14
     * characters and "3 days " color characters 15 to 22. Exactly one day uses the singular label.
     */
    private fun buildDueInText(dueDate: Long, days: Int, textColor: Int): CharSequence {
        val fontManager = FontManager.getInstance()
        val paymentDueInPrefix = velleVelApp.getString(R.string.paybill_payment_due_in)
        val startIndex = paymentDueInPrefix.length + 1
        val daysSpannable = if (days > 1) {
            String.format("%s %s ", days, velleVelApp.getString(R.string.days_small))
        } else {
            String.format("%s %s ", days, velleVelApp.getString(R.string.day_small))
        }

        val message = String.format(
            "%s %s: %s",
            velleVelApp.getString(R.string.paybill_payment_due_in),
            daysSpannable,
            DateUtil.formatDateSlashYearFromMillis(dueDate)
        )

        return TextFormatUtils.getPayBillTextWithColor(
            message,
            textColor,
            startIndex,
            startIndex + daysSpannable.length,
            fontManager.getCachedTypeface(velleVelApp, "fonts/OpenSans-Regular.ttf")
        )
    }

    /**
     * Colors the today word, using the same start offset arithmetic as buildDueInText.
     */
    private fun buildTodayDueText(dueDate: Long, textColor: Int): CharSequence {
        val today = velleVelApp.getString(R.string.today)
        val paymentDueInPrefix = velleVelApp.getString(R.string.paybill_payment_due_in)
        val startIndex = paymentDueInPrefix.length + 1

        val message = String.format(
            "%s %s: %s",
            velleVelApp.getString(R.string.paybill_payment_is_due_small),
            today,
            DateUtil.formatDateSlashYearFromMillis(dueDate)
        )

        return TextFormatUtils.getPayBillTextWithColor(
            message,
            textColor,
            startIndex,
            startIndex + today.length,
            FontManager.getInstance().getCachedTypeface(velleVelApp, "fonts/OpenSans-Regular.ttf")
        )
    }

    /**
     * Negative days give the past-due message, with the date or the pending label. Zero or more
     * days fall back to the plain due-date line.
     */
    private fun buildPastDueText(daysRemaining: Long, dueDate: Long): CharSequence {
        return if (daysRemaining < 0L) {
            val message = String.format(
                "%s %s",
                velleVelApp.getString(R.string.paybill_payment_past_due_message),
                if (dueDate > 0L) DateUtil.formatDateSlashYearFromMillis(dueDate) else velleVelApp.getString(
                    R.string.pending
                )
            )
            SpannableString(message)
        } else {
            SpannableString(getPaymentDueDateText(dueDate))
        }
    }

    /**
     * A due date of zero or less prints the pending label instead of a date.
     */
    private fun getPaymentDueDateText(dueDate: Long): CharSequence {
        val message = String.format(
            "%s %s",
            velleVelApp.getString(R.string.payment_due_date),
            if (dueDate > 0L) DateUtil.formatDateSlashYearFromMillis(dueDate) else velleVelApp.getString(
                R.string.pending
            )
        )
        return message
    }

    /**
     * True only when a minimum amount above zero exists and the card is past due or its due date
     * is a negative timestamp. A missing payment gives false.
     */
    private fun isMinimumDue(card: Card): Boolean {
        val payment = card.payment ?: return false
        val minimumDue = payment.minimumAmount
        val hasMinimumDue = minimumDue != null &&
                minimumDue > 0.0
        return hasMinimumDue && (card.isPastDue || payment.dueDate.isNegativeTimestamp())
    }

    /**
     * Any type that PaymentUtils does not treat as standard gets the express title, including
     * "NONE".
     */
    private fun getPaymentTitle(): String {
        return if (PaymentUtils.isStandardPayment(selectedPaymentType)) {
            velleVelApp.getString(R.string.standard_payment_title)
        } else {
            velleVelApp.getString(R.string.express_payment_title)
        }
    }

    /**
     * Starts the AutoPay detail checks only when the network check passes.
     */
    private fun triggerAutoPayRefresh() {
        if (checkNetworkOrShowDialog { noNetwork.postValue(true) }) {
            autoPayDetailsFetcher.startChecks()
        }
    }

    /**
     * A null card id is sent as an empty string.
     */
    private fun buildDebitFundRequest(): CustomerPaymentModel.AccountDebitFundRequest {
        return CustomerPaymentModel.AccountDebitFundRequest(selectedCard.cardId ?: "")
    }

    /**
     * Debit cards already stored on the card skip the request.
     */
    private fun startDebitFlow() {
        if (selectedCard.debitCards.isNullOrEmpty()) {
            loadDebitCards()
        } else {
            navigateToPayment()
        }
    }

    /**
     * Clears autoPayFlowStarted so a later onBankAccountsUpdated goes to the payment screen. A
     * null UserSession counts as not restricted, because the comparison is against true.
     */
    private fun startStandardPayment() {
        autoPayFlowStarted = false
        if (checkNetworkAndRun({ noNetwork.postValue(true) }, { loading.postValue(true) })) {
            if (UserSession.getInstance()?.isAchPaymentRestricted() == true) {
                bankAccountRestricted.postValue(true)
            } else {
                profileApiHelper.loadBankAccounts(createBankAccountsObserver(false, false))
            }
        }
    }

    /**
     * Same gate as startStandardPayment, but the account load then picks confirmation or receipt
     * by verified accounts.
     */
    private fun loadBankAccountsForAutoPay() {
        if (checkNetworkAndRun({ noNetwork.postValue(true) }, { loading.postValue(true) })) {
            if (UserSession.getInstance()?.isAchPaymentRestricted() == true) {
                bankAccountRestricted.postValue(true)
            } else {
                profileApiHelper.loadBankAccounts(createBankAccountsObserver(true, false))
            }
        }
    }

    /**
     * For an eligible card without a current config, showAutoPayDetails is true when the cached
     * configuration list already has an entry for the card. In that case the details screen wins
     * over confirmation or receipt.
     */
    internal fun openAutoPay() {
        if (PaymentUtils.getCurrentCardAutoPayConfig() != null) {
            if (checkNetworkAndRun({ noNetwork.postValue(true) }, { loading.postValue(true) })) {
                profileApiHelper.loadBankAccounts(createBankAccountsObserver(false, true))
            }
        } else if (selectedCard.isAutoPayEligible) {
            if (checkNetworkAndRun({ noNetwork.postValue(true) }, { loading.postValue(true) })) {
                profileApiHelper.loadBankAccounts(createBankAccountsObserver(true, hasAutoPayConfig(selectedCard)))
            }
        } else {
            navigationCommand.postValue(PayBillCommand.GoBack)
        }
    }

    /**
     * showAutoPayDetails takes precedence and sends the account whose id matches the config's
     * pay-from account. No match, or a duplicate match, puts null in the bundle. The observer is
     * registered for disposal before it is returned.
     */
    private fun createBankAccountsObserver(
        checkVerifiedAccounts: Boolean,
        showAutoPayDetails: Boolean
    ): DisposableSingleObserver<List<Account>> {
        val observer = object : DisposableSingleObserver<List<Account>>() {
            override fun onSuccess(list: List<Account>) {
                loading.postValue(false)
                if (showAutoPayDetails) {
                    val autoPayConfig = PaymentUtils.getCurrentCardAutoPayConfig()
                    val account = list.singleOrNull {
                        autoPayConfig != null && it.bankAccountId == autoPayConfig.payFromBankAccountId
                    }
                    val bundle = Bundle()
                    bundle.putParcelable("BUNDLE_KEY_BANK_ACCOUNT_INFO", account)
                    navigationCommand.postValue(PayBillCommand.AutoPayDetails(bundle))
                    return
                }
                if (checkVerifiedAccounts) {
                    if (list.filter { it.isVerified }.isNotEmptyCollection()) {
                        navigationCommand.postValue(PayBillCommand.ShowConfirmation)
                    } else {
                        navigationCommand.postValue(PayBillCommand.ShowReceipt)
                    }
                } else {
                    navigateToPayment()
                }
            }

            override fun onError(throwable: Throwable) {
                loading.postValue(false)
                handleError(throwable)
            }
        }
        addDisposable(observer)
        return observer
    }

    /**
     * Sets the badge label, background and color from PaymentUtils.isAutoPayOn, tracking the
     * matching state each time.
     */
    private fun updateAutoPayBadge() {
        if (PaymentUtils.isAutoPayOn()) {
            trackAutoPayOn()
            autoPayBadge.postValue(
                Triple(velleVelApp.getString(R.string.auto_pay_on), R.drawable.bg_auto_pay_on, R.color.green_00)
            )
        } else {
            trackAutoPayNotEnabled()
            autoPayBadge.postValue(
                Triple(
                    velleVelApp.getString(R.string.auto_pay_setup),
                    R.drawable.bg_rounded_transparent,
                    R.color.electric_blue
                )
            )
        }
    }

    /**
     * Reads the modal details as JSON from Firebase Remote Config. An empty string gives null, and
     * so does any exception while parsing.
     */
    private fun getAutoPayModalDetails(): AutoPayModalDetails? {
        var details: AutoPayModalDetails? = null
        try {
            val json = FirebaseRemoteConfig.getInstance().getString("setup_autopay_intro_alert_details")
            if (json.isNotEmpty()) {
                details = Gson().fromJson(json, AutoPayModalDetails::class.java)
            }
        } catch (e: Exception) {
            // Unreadable details leave the modal hidden.
        }
        return details
    }

    /**
     * Empty or missing button texts fall back to string resources, and a null title becomes an
     * empty string.
     */
    private fun buildAutoPayModal(details: AutoPayModalDetails): ConfirmationDialogModel {
        val firstButtonText = if (details.firstButtonText.isNullOrEmpty()) {
            velleVelApp.getString(R.string.setup_auto_pay)
        } else {
            details.firstButtonText
        }
        val secondButtonText = if (details.secondButtonText.isNullOrEmpty()) {
            velleVelApp.getString(R.string.not_right_now)
        } else {
            details.secondButtonText
        }
        // The dialog has no close button, and its buttons always stack.
        return ConfirmationDialogModel.ConfirmationDialogBuilder()
            .setTitle(details.title ?: "")
            .setDescription(details.message)
            .setPositiveButtonTitle(firstButtonText)
            .setNegativeButtonTitle(secondButtonText)
            .setPositiveButtonTextColor(R.color.white_color)
            .setNegativeButtonTextColor(R.color.electric_blue)
            .setDialogCancelable(false)
            .setAnimationResource(R.raw.ic_autopay_priming)
            .setLavIconVisibility(true)
            .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
            .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
            .build()
    }

    /**
     * Clears deepLinkNav and fromMoreOptions so that the caller, loadPaymentDetails, skips its
     * pending toggle and open steps once the modal is posted.
     */
    private fun showAutoPayModal(details: AutoPayModalDetails, isFirstTime: Boolean) {
        if (!autoPayModalShown) {
            autoPayModalShown = true
            deepLinkNav = false
            fromMoreOptions = false
            autoPayModal.postValue(Pair(buildAutoPayModal(details), isFirstTime))
        }
    }

    /**
     * Runs only when a configuration list is cached. A stored 0 shows the modal as first-time. A
     * stored 1 blocks it for good. Any other stored time shows it again, not as first-time, once
     * enough time has passed. For example, a time stored 200 days ago qualifies. No card enrolled,
     * a set feature flag and a title and message are all required.
     */
    fun checkAutoPayModal() {
        @Suppress("UNCHECKED_CAST")
        val list = ObjectCache.getInstance().get("get_autopay_configuration") as? List<AutoPayConfigResponse>
        if (list != null) {
            val lastSeenTime = AppPreferences.getLong("ap_modal_last_seen_time")
            if (list.isEmpty()) {
                if (FeatureFlags.isFeatureFlagOn("enroll_autopay_modal_visibility_flag")) {
                    val details = getAutoPayModalDetails()
                    if (details != null && !details.title.isNullOrEmpty() && !details.message.isNullOrEmpty()) {
                        if (lastSeenTime == 0L) {
                            showAutoPayModal(details, true)
                        } else if (lastSeenTime != 1L && System.currentTimeMillis() - lastSeenTime > 15552000000L) {
                            // Shown again once 180 days have passed.
                            showAutoPayModal(details, false)
                        }
                    }
                }
            } else if (lastSeenTime != 1L) {
                // Once any configuration exists, writing 1 keeps the modal from ever appearing for
                // later empty lists.
                AppPreferences.putLong("ap_modal_last_seen_time", 1L)
            }
        }
    }

    /**
     * Null cards and cards without an id get no entry.
     */
    private fun initCardMessageFlags() {
        for (card in getAllCards()) {
            card?.cardId?.let { id ->
                cardMessageShown[id] = false
            }
        }
    }

    /**
     * Tracks the message only when the selected card's flag is false. A card missing from the map
     * gives null, which is not false, so it is never tracked.
     */
    private fun recordCardMessage(message: String) {
        if (cardMessageShown[selectedCard.cardId] == false) {
            AnalyticsTracker.trackAction(
                velleVelApp,
                velleVelApp.getString(R.string.pay_bill),
                message,
                ""
            )
            cardMessageShown[selectedCard.cardId] = true
        }
    }
}
