/*
 * Drives the pay-bill detail screen for one card. It holds the chosen amount, the source to pay
 * from (a bank account or a debit card) and, for standard payments, the payment date, and
 * publishes each piece of screen state through its own LiveData. The screen calls initArguments
 * first, then loadPaymentDetails; later taps and screen results change the choices, and each
 * change re-evaluates whether Continue is enabled. Debit cards and the chat token are fetched on
 * an IO coroutine, and the LiveData writes that follow are switched back to the main thread.
 * Navigation and dialogs go out through send, which clears the value right after delivery, while
 * plain state stays set so a rebuilt view shows it again.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bankaccount.BankAccountNavigatorImpl
import app.bankverification.model.BAVStatusIntentModel
import app.cache.ObjectCache
import app.listitem.ReceiptDetail
import com.raldevan.mobile.ui.web.WebActivity
import app.logging.AppPreferences
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.auth.WebsiteSectionUrl
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.api.models.cardmember.LivePersonTokenResponse
import com.raldevan.mobile.api.models.phase2.customerPayment.CustomerPaymentModel
import com.raldevan.mobile.phase2.debitcard.activity.DebitCardActivity
import com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity
import com.raldevan.mobile.phase2.webview.model.ExpressPaymentChatModel
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.utils.AccountRepository
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.ApptimizeFlags
import com.raldevan.mobile.utils.CalendarUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.PaymentUtils
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import app.dialog3.ConfirmationDialogModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.io.IOException
import java.util.Calendar

class PayBillDetailViewModel(application: Application, repository: CredOneRepository) :
    AndroidViewModel(application) {

    /**
     * Used only for the two network calls here: the chat token and the debit card list.
     */
    private val velleVelRepository = repository

    // Its getter is the public getPayableBalanceLD below.
    @get:JvmName("payableBalanceLDValue")
    private val payableBalanceLD by lazy {
        MutableLiveData<Triple<Boolean, CharSequence, Boolean>>()
    }
    // Its getter is the public getPaymentDueDateLD below.
    @get:JvmName("paymentDueDateLDValue")
    private val paymentDueDateLD by lazy {
        MutableLiveData<String>()
    }
    /**
     * The shown debit card as display name, expiry line and the card itself, written by
     * showDebitFund.
     */
    private val debitFundAccountsLD by lazy {
        MutableLiveData<Triple<String, String, CustomerPaymentModel.DebitFundModel>>()
    }
    /**
     * True while a repository call runs; set back to false when the call returns or fails with an
     * IOException.
     */
    private val loadingLD by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * Activity launches as intent, request code and flag; codes 12, 15 and 20 match branches in
     * onActivityResult, and 14 is used for the bank's web page.
     */
    private val intentResultLD by lazy {
        MutableLiveData<Triple<Intent, Int, Boolean>>()
    }
    private val destinationLD by lazy {
        MutableLiveData<PayBillFragmentDestination>()
    }
    private val showPayBillContainerLD by lazy {
        MutableLiveData<Boolean>()
    }
    private val textPairLD by lazy {
        MutableLiveData<Pair<String, String>>()
    }
    private val intentLD by lazy {
        MutableLiveData<Intent>()
    }
    private val intValueLD by lazy {
        MutableLiveData<Int>()
    }
    private val intStringTripleLD by lazy {
        MutableLiveData<Triple<Int, Int, String>>()
    }
    private val textTripleLD by lazy {
        MutableLiveData<Triple<String, String, String>>()
    }
    private val statusLD by lazy {
        MutableLiveData<String>()
    }
    /**
     * Fee message for express payments; showExpressFee always pairs it with true.
     */
    private val messageFlagLD by lazy {
        MutableLiveData<Pair<String, Boolean>>()
    }
    private val showPayLoadingContainerLD by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * Dialog events; the PayBillUiEvent tags which dialog is shown: Load for no bank account,
     * Confirm for an expired debit card, Submit for sign-in and Refresh for add/update bank
     * account.
     */
    private val confirmationDialogLD by lazy {
        MutableLiveData<Pair<PayBillUiEvent, ConfirmationDialogModel>>()
    }
    /**
     * Whether Continue is enabled; only updateContinueState writes it.
     */
    private val payAnotherAmountEnabledLD by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * True only while the shown bank account is not verified, which shows the verification
     * warning.
     */
    private val addPaymentMethodOptionVisibilityLD by lazy {
        MutableLiveData<Boolean>()
    }
    private val errorMessageLD by lazy {
        MutableLiveData<String>()
    }
    private val accountDialogLD by lazy {
        MutableLiveData<Triple<ConfirmationDialogModel, Account, Boolean>>()
    }

    /**
     * Last token from fetchLivePersonToken; getLivePersonTokenInitDetails reads its value
     * directly, so it is null until a call has succeeded.
     */
    private val livePersonTokenResponseLD: MutableLiveData<LivePersonTokenResponse> by lazy {
        MutableLiveData()
    }
    private var chatMainModel: ExpressPaymentChatModel.ExpressPaymentChatMainModel? = null

    /**
     * The debit cards from the last successful network load; loadPaymentSource reads the card's
     * own debitCards list, not this one.
     */
    var debitFundAccounts: List<CustomerPaymentModel.DebitFundModel> = emptyList()
        private set

    fun getLivePersonTokenInitDetails(): LivePersonTokenResponse? {
        return livePersonTokenResponseLD.value
    }

    fun getPayableBalanceLD(): MutableLiveData<Triple<Boolean, CharSequence, Boolean>> =
        payableBalanceLD

    fun getPaymentDueDateLD(): MutableLiveData<String> = paymentDueDateLD

    /**
     * Must be called on the main thread, since loadingLD is set directly before the coroutine
     * starts. On an IOException only the spinner is cleared; a body that is not a JSON object is
     * ignored.
     */
    fun fetchLivePersonToken(chatMainModel: ExpressPaymentChatModel.ExpressPaymentChatMainModel) {
        loadingLD.value = true
        // The request runs on IO; results are written inside withContext(Main) because
        // LiveData.value may only be set on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val response = try {
                velleVelRepository.getLivePersonJwtToken(chatMainModel.toJsonRequestBody())
            } catch (e: IOException) {
                withContext(Dispatchers.Main) { loadingLD.value = false }
                return@launch
            }
            withContext(Dispatchers.Main) {
                loadingLD.value = false
                // A null body, which Retrofit gives for an error status, leaves the token unset.
                response.body()?.let {
                    if (it.isJsonObject) {
                        val livePersonTokenResponse =
                            Gson().fromJson(it, LivePersonTokenResponse::class.java)
                        onLivePersonTokenReceived(livePersonTokenResponse, chatMainModel)
                    }
                }
            }
        }
    }

    /**
     * A null id does nothing, not even the spinner. Unlike the token call, an IOException here
     * also raises noInternetLD so the screen can show its offline state.
     */
    fun getDebitCardDetails(accountId: String?) {
        accountId?.let {
            loadingLD.value = true
            viewModelScope.launch(Dispatchers.IO) {
                val request = CustomerPaymentModel.AccountDebitFundRequest(it)
                val response = try {
                    velleVelRepository.getAccountDebitFunds(request.toJsonRequestBody())
                } catch (e: IOException) {
                    withContext(Dispatchers.Main) {
                        loadingLD.value = false
                        noInternetLD.value = true
                    }
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    loadingLD.value = false
                    // A body that is not a JSON array publishes nothing beyond clearing the
                    // spinner.
                    response.body()?.let { data ->
                        // Only a non-empty JSON array carries debit card details
                        if (data is JsonArray && !data.isEmpty) {
                            // The TypeToken keeps the List element type at runtime, so Gson builds
                            // DebitFundModel items rather than maps.
                            val listDataType = object :
                                TypeToken<List<CustomerPaymentModel.DebitFundModel>>() {}.type
                            val debitFundAccounts: List<CustomerPaymentModel.DebitFundModel> =
                                Gson().fromJson(data, listDataType)
                            onDebitCardDetailsReceived(debitFundAccounts)
                        } else if (data is JsonArray) {
                            // No debit card on file: the screen offers to add one.
                            bankOrCardNameLD.value = PAY_FROM
                            // False marks the debit flow's no-card state; showNoSource sets it
                            // true for the bank flow's.
                            bankAccountDependentLD.value = false
                        }
                    }
                }
            }
        }
    }

    private fun onLivePersonTokenReceived(
        livePersonTokenResponse: LivePersonTokenResponse,
        chatMainModel: ExpressPaymentChatModel.ExpressPaymentChatMainModel
    ) {
        this.chatMainModel = chatMainModel
        livePersonTokenResponseLD.value = livePersonTokenResponse
    }

    /**
     * The caller passes only a non-empty list, so first() cannot throw; the first card replaces
     * any earlier pick.
     */
    private fun onDebitCardDetailsReceived(
        debitFundAccounts: List<CustomerPaymentModel.DebitFundModel>
    ) {
        this.debitFundAccounts = debitFundAccounts
        // Writes the list onto the Card that CardUtils returns for this id, where
        // loadPaymentSource looks for debitCards before going to the network.
        selectedCard.debitCards = debitFundAccounts
        // The payment type's sections again: the debit section that the no-card state hid.
        statusLD.value = paymentType
        bankOrCardNameLD.value = PAY_FROM
        showDebitFund(debitFundAccounts.first())
    }

    private val noInternetLD by lazy { MutableLiveData<Boolean>() }
    private val errorResponseLD by lazy { MutableLiveData<Response<Any>>() }
    private val amountValuesLD by lazy {
        MutableLiveData<Pair<Pair<String, String>, Pair<String, String>>>()
    }
    private val headerTextLD by lazy { MutableLiveData<String>() }
    private val paymentInfoLabelLD by lazy { MutableLiveData<String>() }
    private val bankAccountDependentLD by lazy { MutableLiveData<Boolean>() }
    private val bankOrCardNameLD by lazy { MutableLiveData<String>() }
    private val screenIdLD by lazy { MutableLiveData<String>() }
    private val snackBarLD by lazy { MutableLiveData<String>() }
    private val defaultBackgroundLD by lazy { MutableLiveData<Int>() }
    private val amountOptionLD by lazy(ObjectLiveDataFactory2)

    /**
     * Read-only views for the screen. Several names differ from their backing field
     * (deliveryInfoLiveData is payableBalanceLD, paymentInfoLiveData is messageFlagLD,
     * continueEnabledLiveData is payAnotherAmountEnabledLD), so trace a value by its backing
     * field.
     */
    val progressLiveData: LiveData<Boolean> get() = loadingLD
    val noInternetLiveData: LiveData<Boolean> get() = noInternetLD
    val errorResponseLiveData: LiveData<Response<Any>> get() = errorResponseLD
    val errorMessageLiveData: LiveData<String> get() = errorMessageLD
    val dialogEventLiveData: LiveData<Pair<PayBillUiEvent, ConfirmationDialogModel>>
        get() = confirmationDialogLD
    val amountValuesLiveData: LiveData<Pair<Pair<String, String>, Pair<String, String>>>
        get() = amountValuesLD
    val headerTextLiveData: LiveData<String> get() = headerTextLD
    val paymentInfoLiveData: LiveData<Pair<String, Boolean>> get() = messageFlagLD
    val paymentInfoLabelLiveData: LiveData<String> get() = paymentInfoLabelLD
    val bankAccountDependentLiveData: LiveData<Boolean> get() = bankAccountDependentLD
    val bankOrCardNameLiveData: LiveData<String> get() = bankOrCardNameLD
    val deliveryInfoLiveData: LiveData<Triple<Boolean, CharSequence, Boolean>> get() = payableBalanceLD
    val accountDialogLiveData: LiveData<Triple<ConfirmationDialogModel, Account, Boolean>>
        get() = accountDialogLD
    val launchActivityLiveData: LiveData<Triple<Intent, Int, Boolean>> get() = intentResultLD
    val paymentTypeLiveData: LiveData<String> get() = statusLD
    val debitCardLiveData: LiveData<Triple<String, String, CustomerPaymentModel.DebitFundModel>>
        get() = debitFundAccountsLD
    val screenIdLiveData: LiveData<String> get() = screenIdLD
    val snackBarLiveData: LiveData<String> get() = snackBarLD
    val otherAmountLiveData: LiveData<Triple<Int, Int, String>> get() = intStringTripleLD
    val selectedOptionLiveData: LiveData<Int> get() = intValueLD
    val continueEnabledLiveData: LiveData<Boolean> get() = payAnotherAmountEnabledLD
    val defaultBackgroundLiveData: LiveData<Int> get() = defaultBackgroundLD
    val paymentSummaryLiveData: LiveData<Triple<String, String, String>> get() = textTripleLD
    val summaryNoteVisibilityLiveData: LiveData<Boolean> get() = addPaymentMethodOptionVisibilityLD
    val fragmentDataLiveData: LiveData<PayBillFragmentDestination> get() = destinationLD
    val alertMessageLiveData: LiveData<Pair<String, String>> get() = textPairLD
    val resultIntentLiveData: LiveData<Intent> get() = intentLD
    val amountOptionLiveData: LiveData<AmountOption> get() = amountOptionLD

    /**
     * Set from the arguments; it decides the flow (bank account or debit card), whether a date is
     * needed and whether a fee is shown.
     */
    private var paymentType = ""
    /**
     * Null until initArguments; selectedCard looks the card up by this id on every read.
     */
    private var selectedCardId: String? = null

    /**
     * 0 to 2 are the listed amounts (minimum payment, last statement balance, current balance), 3
     * the other amount entered on its own screen. The minimum payment is chosen at first.
     */
    private var amountIndex = 0
    /**
     * Kept when another row is chosen, so reopening the other-amount screen starts from the last
     * entry.
     */
    private var otherAmount = 0.0
    /**
     * Set only from the date screen's result (request 401); Continue needs it for standard
     * payments.
     */
    private var scheduledDate: Calendar? = null
    /**
     * The latest date the date screen allows, reported with RESULT_FIRST_USER and handed back to
     * it on the next open.
     */
    private var maxPaymentDate: Calendar? = null
    /**
     * The shown bank account; loadPaymentSource picks it again by id if it is still on file.
     */
    private var selectedAccount: Account? = null
    /**
     * The shown debit card; loadPaymentSource keeps it if the cached list still contains it.
     */
    private var selectedDebitFund: CustomerPaymentModel.DebitFundModel? = null

    /**
     * Looked up on each read, so amounts and fees use whatever CardUtils returns for the id at
     * that moment.
     */
    private val selectedCard: Card get() = CardUtils.getCardById(selectedCardId)

    /**
     * The payment type and card chosen on the pay-bill home screen.
     */
    fun initArguments(arguments: Bundle?) {
        // A null bundle keeps the current type and card.
        arguments ?: return
        // A missing type keeps the previous one; a missing card id falls back to the current
        // card's id.
        paymentType = arguments.getString("PAY_BILL_PAYMENT_TYPE") ?: paymentType
        selectedCardId = arguments.getString("SELECTED_CARD_ID") ?: CardUtils.getCurrentCard().cardId
    }

    /**
     * Standard payments and express payments from a bank account pay from a bank account; the
     * other express payments from a debit card.
     */
    fun isBankAccountFlow(): Boolean = PaymentUtils.isStandardOrBankAccountPayment(paymentType)

    private fun isStandardPayment(): Boolean = PaymentUtils.isStandardPayment(paymentType)

    /**
     * Shows the card being paid, its amounts, the source to pay from and (standard payments) the
     * payment date. Choices made earlier are kept, so a screen shown again shows them again.
     */
    fun loadPaymentDetails() {
        val card = selectedCard
        headerTextLD.value = String.format(
            "%s %s", card.cardType, AppUtils.getMaskedCardNumber(getApplication(), card.cardNumber)
        )
        screenIdLD.value = text(R.string.pay_bill)
        statusLD.value = paymentType
        // The four row labels: minimum payment and last statement balance, then current balance
        // and the prompt for the other-amount row; a null amount shows as formatted zero.
        amountValuesLD.value = Pair(
            Pair(formatAmount(card.payment?.minimumAmount), formatAmount(card.lastStatementBalance)),
            Pair(formatAmount(card.balance), text(R.string.enter_amount)),
        )
        defaultBackgroundLD.value = DEFAULT_ROW
        // Amount first, so the fee label and Continue state exist, then the source, then the date.
        showAmountSelection()
        loadPaymentSource()
        showPaymentDate()
    }

    fun refreshOnResume() {
        // Only recomputes Continue from the state already held; nothing is refetched.
        updateContinueState()
    }

    fun onPaymentOptionSelected(index: Int) {
        // Row 3 opens the other-amount screen with the last entered amount and leaves the
        // selection unchanged until onOtherAmountResult reports back; rows 0 to 2 are tracked and
        // selected at once.
        if (index == 3) {
            destinationLD.send(
                PayBillFragmentDestination.OtherAmountFragment(bundleOf("OTHER_AMOUNT" to otherAmount))
            )
            return
        }
        track(
            when (index) {
                0 -> R.string.sub_sub_category_clicked_min_payment
                1 -> R.string.sub_sub_category_clicked_statement_balance
                else -> R.string.sub_sub_category_clicked_current_balance
            }
        )
        amountIndex = index
        showAmountSelection()
    }

    /**
     * The amount the other-amount screen hands back under OTHER_AMOUNT.
     */
    fun onOtherAmountResult(bundle: Bundle) {
        // A missing key gives 0.0, which still selects row 3 but leaves Continue disabled because
        // the amount must be above zero.
        otherAmount = bundle.getDouble("OTHER_AMOUNT", 0.0)
        amountIndex = 3
        showAmountSelection()
    }

    /**
     * Row 3 publishes its own triple (selected background, default background, amount text); rows
     * 0 to 2 publish an AmountOption with the same two backgrounds. The fee total and Continue
     * depend on the amount, so both are redone.
     */
    private fun showAmountSelection() {
        intValueLD.value = amountIndex
        if (amountIndex == 3) {
            intStringTripleLD.value = Triple(SELECTED_ROW, DEFAULT_ROW, formatAmount(otherAmount))
        } else {
            amountOptionLD.value = when (amountIndex) {
                0 -> AmountOption.Standard(SELECTED_ROW, DEFAULT_ROW)
                1 -> AmountOption.OnPayOne(SELECTED_ROW, DEFAULT_ROW)
                else -> AmountOption.BankAccount(SELECTED_ROW, DEFAULT_ROW)
            }
        }
        showExpressFee()
        updateContinueState()
    }

    /**
     * Null card values count as 0.0; a card without payment data yields 0.0 for the minimum
     * payment, which keeps Continue disabled.
     */
    private fun selectedAmount(): Double {
        val card = selectedCard
        return when (amountIndex) {
            0 -> card.payment?.minimumAmount
            1 -> card.lastStatementBalance
            2 -> card.balance
            else -> otherAmount
        } ?: 0.0
    }

    /**
     * Bank accounts come from the accounts on file (a verified one first); debit cards from the
     * card's cached list, or else from the bank.
     */
    private fun loadPaymentSource() {
        if (isBankAccountFlow()) {
            val accounts = AccountRepository.getBankAccounts()
            // Matching by id keeps the earlier pick across a reloaded list. Example: accounts [A
            // unverified, B verified] with nothing chosen gives B; with A chosen earlier it gives
            // A.
            val account = accounts.firstOrNull { it.bankAccountId == selectedAccount?.bankAccountId }
                ?: accounts.firstOrNull { it.isVerified } ?: accounts.firstOrNull()
            // No accounts on file at all.
            if (account == null) {
                showNoSource()
            } else {
                bankOrCardNameLD.value = PAY_FROM
                showAccount(account)
            }
        } else {
            val cached = selectedCard.debitCards
            if (!cached.isNullOrEmpty()) {
                bankOrCardNameLD.value = PAY_FROM
                // The earlier pick is kept only if the cached list still holds an equal item;
                // otherwise the first card is shown.
                showDebitFund(selectedDebitFund?.takeIf { cached.contains(it) } ?: cached.first())
            } else {
                // With an empty or missing cache the card arrives later through
                // onDebitCardDetailsReceived.
                getDebitCardDetails(selectedCardId)
            }
        }
    }

    private fun showNoSource() {
        // Clearing the account keeps Continue disabled; the dialog offers to add one.
        selectedAccount = null
        bankAccountDependentLD.value = true
        confirmationDialogLD.send(Pair(PayBillUiEvent.Load, dialog(R.string.title_add_bank_account,
            text(R.string.disc_add_bank_account), R.string.plus_add_bank_account, R.drawable.ic_card_in_file)))
        updateContinueState()
    }

    private fun showAccount(account: Account) {
        selectedAccount = account
        // Bank name (empty when null), masked number, and the warning text that
        // addPaymentMethodOptionVisibilityLD shows or hides.
        textTripleLD.value = Triple(
            account.bank ?: "",
            AppUtils.getMaskedAccountNumber(getApplication(), account.accountNumber),
            text(R.string.verification_required_warning_text),
        )
        addPaymentMethodOptionVisibilityLD.value = !account.isVerified
        updateContinueState()
    }

    private fun showDebitFund(debitFund: CustomerPaymentModel.DebitFundModel) {
        selectedDebitFund = debitFund
        // An empty or null nickname falls back to the subtype: no nickname, subtype "Checking" and
        // account "1234" give "Checking 1234".
        val name = if (debitFund.nickName.isNullOrEmpty()) debitFund.fundSubType else debitFund.nickName
        debitFundAccountsLD.value = Triple(
            "$name ${debitFund.fundAccount}",
            "${text(if (debitFund.isExpired) R.string.expired_label else R.string.expires_label)} " +
                DateUtil.formatMonthYear(debitFund.expirationDate),
            debitFund,
        )
        showExpressFee()
        updateContinueState()
    }

    /**
     * Express payments show the fee the bank charges for them, when it applies.
     */
    private fun showExpressFee() {
        // Non-express payments leave the fee label and message untouched.
        if (!PaymentUtils.isExpressPayment(paymentType)) return
        val status = selectedCard.paymentStatusResponse
        // The fee counts only when a status exists with both rtpEnabled and paymentFeeApplies; the
        // bank flow uses the ACH fee, the debit flow the debit fee.
        val fee = if (status != null && status.rtpEnabled && status.paymentFeeApplies) {
            if (isBankAccountFlow()) status.expressACHPaymentFee else status.expressDebitPaymentFee
        } else {
            0.0
        }
        // The label shows amount plus fee: 100.00 with a 2.50 fee shows 102.50 and the message
        // names the 2.50; with no fee the message is empty.
        paymentInfoLabelLD.value = "${text(R.string.ex_pay_lable)}: ${formatAmount(selectedAmount() + fee)}"
        messageFlagLD.value = Pair(
            if (fee == 0.0) "" else "${text(R.string.express_payment_total_includes)} ${formatAmount(fee)}",
            true,
        )
    }

    private fun showPaymentDate() {
        if (!isStandardPayment()) return
        val chosen = scheduledDate
        // A chosen date wins over the due date; without a chosen date or payment data the text is
        // empty.
        val dateText = if (chosen != null) {
            "Payment Date: ${DateUtil.formatDateSlashYear(chosen.time)}"
        } else {
            selectedCard.payment?.let {
                "${text(R.string.payment_due_date_colon)} " +
                    DateUtil.formatDateSlashYear(CalendarUtils.fromTimestamp(it.dueDate).time)
            } ?: ""
        }
        payableBalanceLD.value = Triple(true, dateText, true)
    }

    /**
     * Continue needs a source (a verified one for bank accounts), an amount above zero and, for a
     * standard payment, a payment date.
     */
    private fun updateContinueState() {
        // The bank flow needs a verified account; the debit flow accepts any shown card, even an
        // expired one, whose check waits for onContinueButtonClicked.
        val hasSource = if (isBankAccountFlow()) selectedAccount?.isVerified == true else selectedDebitFund != null
        // Example: standard payment, verified account, 25.00 chosen and no date yet gives false
        // until the date screen returns one.
        payAnotherAmountEnabledLD.value =
            hasSource && selectedAmount() > 0.0 && (!isStandardPayment() || scheduledDate != null)
    }

    /**
     * The payment-date link opens the date screen with the card's due date and minimum payment.
     */
    fun onDetailsClicked() {
        val bundle = Bundle()
        // Without payment data the bundle stays empty, the max date included, but the date screen
        // still opens.
        selectedCard.payment?.let {
            bundle.putLong("Payment Due Date", it.dueDate)
            bundle.putDouble("Minimum Payment Amount", it.minimumAmount ?: 0.0)
            maxPaymentDate?.let { date -> bundle.putSerializable("MAX_PAYMENT_DATE", date) }
        }
        destinationLD.send(PayBillFragmentDestination.SelectPaymentDateFragment(bundle))
    }

    /**
     * Checks the amount (and an express debit card's expiry), then opens the preview with the
     * payment's summary: card, amount and fee, source and date (whole seconds).
     */
    fun onContinueButtonClicked() {
        val card = selectedCard
        val amount = selectedAmount()
        // The card balance is checked first, so a zero or negative balance gives the no-balance
        // alert even when the amount is also invalid.
        if ((card.balance ?: 0.0) <= 0.0 || amount <= 0.0) {
            textPairLD.send(
                if ((card.balance ?: 0.0) <= 0.0) {
                    Pair(text(R.string.current_ammount_less_than_zero_error_message), text(R.string.no_account_balance_title))
                } else {
                    Pair(text(R.string.payment_amount_correct_error), text(R.string.invalid_amount))
                }
            )
            return
        }
        val debitFund = selectedDebitFund
        // Only the debit flow checks expiry.
        if (!isBankAccountFlow() && debitFund != null && debitFund.isExpired) {
            confirmationDialogLD.send(Pair(PayBillUiEvent.Confirm, dialog(R.string.payment_card_expired_label,
                text(R.string.disc_payment_card_expired_label), R.string.add_debit_atm_card_label,
                R.drawable.ic_card_in_file_error)))
            return
        }
        // Fields carry: status the card id, category the card label, reference the payment type,
        // amount the amount, balance the fee, fee the total, and date, currency and note the
        // source's id, number and bank or subtype.
        val summary = ReceiptDetail()
        summary.status = card.cardId
        summary.category = String.format(
            "%s %s", card.cardType, AppUtils.getMaskedCardNumber(getApplication(), card.cardNumber)
        )
        summary.reference = paymentType
        summary.amount = amount
        val status = card.paymentStatusResponse
        // The same fee rule as showExpressFee, so the summary total matches the label shown on
        // screen.
        summary.balance = if (PaymentUtils.isExpressPayment(paymentType) && status != null &&
            status.rtpEnabled && status.paymentFeeApplies
        ) {
            if (isBankAccountFlow()) status.expressACHPaymentFee else status.expressDebitPaymentFee
        } else {
            0.0
        }
        // Example: 100.00 + 2.50 gives 102.50.
        summary.fee = summary.amount + summary.balance
        val account = selectedAccount
        // When neither branch matches, the source fields stay unset.
        if (isBankAccountFlow() && account != null) {
            summary.date = account.bankAccountId
            summary.currency = account.accountNumber
            summary.note = account.bank
        } else if (debitFund != null) {
            summary.date = debitFund.debitFundId
            summary.currency = debitFund.fundAccount
            summary.note = debitFund.fundSubType
        }
        // Standard payments use the chosen date, others the current time; a standard payment
        // without a date also falls back to now. Dividing by 1000 drops the remainder: 5999 ms
        // gives 5.
        summary.transactionId = (scheduledDate?.takeIf { isStandardPayment() } ?: Calendar.getInstance())
            .timeInMillis / 1000L
        destinationLD.send(
            PayBillFragmentDestination.PaymentPreviewFragment(bundleOf("PAYMENT_CONFIRMATION_DETAIL" to summary))
        )
    }

    /**
     * Results of the date screen (401: a date, or the latest date it allows), the bank-account
     * screens (12, 20) and the debit-card screen (15).
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Branches are checked in order; other codes, such as 14 from the bank's web page, change
        // nothing.
        when {
            // A result without a Calendar extra is ignored.
            requestCode == 401 && resultCode == Activity.RESULT_OK -> {
                (data?.getSerializableExtra("SCHEDULED_PAYMENT_DATE") as? Calendar)?.let {
                    scheduledDate = it
                    showPaymentDate()
                    updateContinueState()
                }
            }
            requestCode == 401 && resultCode == Activity.RESULT_FIRST_USER ->
                (data?.getSerializableExtra("MAX_PAYMENT_DATE") as? Calendar)?.let { maxPaymentDate = it }
            // The account screens' result reloads the source, keeping the earlier account when its
            // id is still present.
            resultCode == Activity.RESULT_OK && (requestCode == 12 || requestCode == 20) -> loadPaymentSource()
            // The debit-card screen's result refetches from the network even when a cached list
            // exists.
            resultCode == Activity.RESULT_OK && requestCode == 15 -> getDebitCardDetails(selectedCardId)
        }
    }

    fun onSelectAccountClicked() {
        track(R.string.sub_sub_category_clicked_pay_from)
    }

    fun onAccountSelected(account: Account) {
        // Same as selectAccount; neither checks that the account is in AccountRepository's list.
        showAccount(account)
    }

    fun selectAccount(account: Account) {
        showAccount(account)
    }

    fun onDebitFundSelected(debitFund: CustomerPaymentModel.DebitFundModel) {
        showDebitFund(debitFund)
    }

    /**
     * The account sheet's manage link: bank accounts (onRetry) or debit cards (onContinue).
     */
    fun onRetrySelected() {
        openAddUpdateSource()
    }

    fun onContinueSelected() {
        openAddUpdateSource()
    }

    fun onManageAccountsClicked() {
        openAddUpdateSource()
    }

    fun onAddPaymentMethodClicked() {
        openAddUpdateSource()
    }

    fun onAddAccount() {
        openAddUpdateSource()
    }

    /**
     * Logs the add/update tap under the event for the current flow.
     */
    fun trackAddPaymentMethodClick() {
        track(
            if (isBankAccountFlow()) R.string.sub_sub_category_clicked_add_update_bank
            else R.string.sub_sub_category_clicked_add_update_debit_card
        )
    }

    /**
     * A session that must sign in again is asked to; bank accounts are added on the profile's
     * bank-account screen (or, without that feature, on the bank's page), debit cards on the debit
     * card screen.
     */
    private fun openAddUpdateSource() {
        // The sign-in check comes first, so neither flow opens a screen for a session that must
        // sign in again. Request codes 15 and 12 return to onActivityResult, which refetches debit
        // cards or reloads accounts.
        when {
            AppPreferences.isSignInRequired() -> confirmationDialogLD.send(Pair(PayBillUiEvent.Submit,
                dialog(R.string.sign_in_required, text(R.string.sing_in_add_update_back_account),
                    R.string.sign_in, R.drawable.ic_lock_icon)))
            !isBankAccountFlow() -> intentResultLD.send(Triple(
                Intent(getApplication(), DebitCardActivity::class.java).putExtra("SELECTED_CARD_ID", selectedCardId),
                15, true))
            ApptimizeFlags.isFeatureFlagOn("add_update_bank_account_flag") -> intentResultLD.send(Triple(
                Intent(getApplication(), SettingsProfileActivity::class.java)
                    .putExtra("navigation_title", "Bank Account Information")
                    .putExtras(bundleOf("is_from_pay_bill" to true, "SELECTED_CARD_ID" to selectedCardId)),
                12, true))
            else -> confirmationDialogLD.send(Pair(PayBillUiEvent.Refresh, dialog(R.string.add_update_account_dialog,
                text(R.string.add_update_bank_confirmation_info), R.string.continue_label,
                R.drawable.ic_bank_verification_status)))
        }
    }

    /**
     * The bank's add/update bank account page, from the website sections the sign-in cached.
     */
    fun loadAddUpdateBankUrl() {
        // When nothing is cached under this key the cast gives null and the page opens with a null
        // URL extra.
        val sections = ObjectCache.getInstance().get("WEBSITE_SECTION_URL") as? WebsiteSectionUrl
        intentResultLD.send(Triple(
            Intent(getApplication(), WebActivity::class.java)
                .putExtra("web_url", sections?.addUpdateBank)
                .putExtra("title", text(R.string.add_update_bank_title) + text(R.string.account)),
            14, true))
    }

    fun openVerificationScreen(account: Account) {
        val model = BAVStatusIntentModel.BAVStatusIntentModelBuilder()
            .setContext(getApplication())
            .setAccount(account)
            .setCard(selectedCard)
            .setDestinationClass(BankAccountVerificationActivityNew::class.java)
            .setFromPayBill(true)
            .setNotNowClickAction(2)
            .build()
        // When no intent is resolved nothing is sent; request 20 reloads accounts on RESULT_OK.
        BankAccountNavigatorImpl().resolveVerificationIntent(model)?.let {
            intentResultLD.send(Triple(it, 20, true))
        }
    }

    private fun track(subSubCategory: Int) {
        AnalyticsHelper.trackAction(
            getApplication(), text(R.string.sub_category_pay_bill_2), text(subSubCategory), text(R.string.empty)
        )
    }

    /**
     * Strings come from the application's resources, so the ViewModel holds no Activity.
     */
    private fun text(id: Int): String = getApplication<Application>().getString(id)

    /**
     * A null amount is formatted as zero.
     */
    private fun formatAmount(amount: Double?): String = AppUtils.formatCurrency(amount ?: 0.0)

    /**
     * Every dialog here shares one layout: a "not now" negative button, not cancelable, icon
     * shown; only title, text, positive label and icon vary.
     */
    private fun dialog(title: Int, description: String, positive: Int, icon: Int): ConfirmationDialogModel =
        ConfirmationDialogModel.ConfirmationDialogBuilder()
            .setTitle(text(title))
            .setDescription(description)
            .setPositiveButtonTitle(text(positive))
            .setNegativeButtonTitle(text(R.string.not_now))
            .setPositiveButtonTextColor(R.color.white_color)
            .setNegativeButtonTextColor(R.color.electric_blue)
            .setDialogCancelable(false)
            .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
            .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
            .setImageIcon(icon)
            .setImageIconVisibility(true)
            .build()

    /**
     * A navigation or dialog event goes to the screen shown now and is then cleared, so a screen
     * whose view is made again does not act on it a second time.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> MutableLiveData<T>.send(event: T) {
        // Observers active at this moment get the event at once through setValue; the null written
        // next is also delivered, so observers must skip null, and one attached later sees only
        // null. An event sent with no active observer is lost. The cast lets a non-null T hold
        // null.
        value = event
        (this as MutableLiveData<T?>).value = null
    }

    private companion object {
        /**
         * SELECTED_ROW marks the chosen amount row and DEFAULT_ROW the others.
         */
        const val PAY_FROM = "Pay From:"
        val SELECTED_ROW = R.drawable.bg_white_border_blue
        val DEFAULT_ROW = R.drawable.bg_white_border_grey
    }
}
