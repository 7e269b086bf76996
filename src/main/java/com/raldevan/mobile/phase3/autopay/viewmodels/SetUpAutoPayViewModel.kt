/*
 * Backs the auto-pay set-up and change-settings screen. It builds a list of display items (header,
 * payment amount selection, optional due date) from verified bank accounts, tracks the chosen
 * account and payment amount type, and publishes screen state through LiveData. init restores the
 * screen mode from the arguments, loads accounts, then recomputes whether Continue is enabled. In
 * change-settings mode it seeds the amount choice from the fetched auto-pay config and narrows the
 * list to the account passed in the arguments; hasChanges compares the current choice against that
 * baseline. setStringProvider must run before any load, and onCleared disposes the bus
 * subscription.
 */
package com.raldevan.mobile.phase3.autopay.viewmodels

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import autopay.AutoPayEditMode
import app.autopay.model.BankAutoPayModel
import app.autopay.model.PaymentAmtAutoPayModel
import app.autopay.model.PaymentDueAutoPayModel
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.utils.AccountRepository
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.PaymentUtils
import com.raldevan.mobile.utils.empty
import com.raldevan.mobile.utils.isNotEmptyCollection
import com.raldevan.mobile.utils.AppUtils
import app.logging.EventBus
import app.logging.UiText
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import app.items.HeaderModel
import common.result.ListItem

class SetUpAutoPayViewModel : ViewModel() {

    // Holders
    private val autoPayConfigHolder = lazy { PaymentUtils.getCurrentAutoPayConfig() }
    /**
     * Each lazy holder creates its LiveData only when the delegated property below is first read;
     * autoPayConfig is looked up once on first read and then reused for the ViewModel's lifetime.
     */
    private val continueEnabledHolder = lazy { MutableLiveData<Boolean>() }
    private val accountsUpdatedHolder = lazy { MutableLiveData<Boolean>() }
    private val eventRefreshHolder = lazy { MutableLiveData<Boolean>() }
    private val dialogMessagesHolder = lazy { MutableLiveData<Pair<UiText, UiText>>() }
    private val selectedAccountTextHolder = lazy { MutableLiveData<String>() }

    // Delegated accessors
    private val autoPayConfig by autoPayConfigHolder
    private val continueEnabledLiveData by continueEnabledHolder
    private val accountsUpdatedLiveData by accountsUpdatedHolder
    private val eventRefreshLiveData by eventRefreshHolder
    private val dialogMessagesLiveData by dialogMessagesHolder
    private val selectedAccountTextLiveData by selectedAccountTextHolder

    /**
     * Set through setStringProvider; populateAccountItems reads it, so loading before that call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var getStringValue: (Int) -> String

    /**
     * Read once at construction; populateAccountItems asks CardUtils for the current card again
     * rather than using this field.
     */
    val currentCard: Card = CardUtils.getCurrentCard()

    /**
     * Rows the screen renders; cleared only on reload, and each load appends a header, the payment
     * selection and, when present, a due-date row.
     */
    val items: MutableList<ListItem> = ArrayList()

    /**
     * Custom amount, taken from the arguments in applyOtherAmount or from the config in
     * restoreSelection, and written into both saved bundles.
     */
    private var otherAmount: Double = 0.0

    /**
     * Stays NONE (-1) until a type is chosen or restored; updateContinueEnabled requires it to
     * differ from NONE.
     */
    var paymentAmountType: Int = NONE

    /**
     * This instance is the one added to items, so the in-place edits in applyOtherAmount show on
     * the next redraw; restoreSelection swaps in a new instance before populateAccountItems adds
     * it.
     */
    private var paymentSelection: PaymentAmtAutoPayModel = PaymentAmtAutoPayModel(NONE)

    var selectedAccount: BankAutoPayModel? = null
        private set

    /**
     * Baseline for hasChanges; it stays NONE in set-up mode because only restoreSelection replaces
     * it.
     */
    private var originalSelection: PaymentAmtAutoPayModel = PaymentAmtAutoPayModel(NONE)
    private var screenType: AutoPayEditMode = AutoPayEditMode.SET_UP
    /**
     * Account passed in the change-settings arguments; it narrows the list and is the account
     * baseline for hasChanges.
     */
    private var savedAccount: BankAutoPayModel? = null

    private val disposables = CompositeDisposable()
    /**
     * Sends every bus event to onEventKey, which ignores everything except the refresh key.
     */
    private val eventConsumer = Consumer<Any> { onEventKey(it) }

    // Public LiveData getters
    val selectedAccountText: LiveData<String> get() = selectedAccountTextLiveData
    val continueEnabled: LiveData<Boolean> get() = continueEnabledLiveData
    val accountsUpdated: LiveData<Boolean> get() = accountsUpdatedLiveData
    val eventRefresh: LiveData<Boolean> get() = eventRefreshLiveData
    val dialogMessages: LiveData<Pair<UiText, UiText>> get() = dialogMessagesLiveData

    fun isChangeSettings(): Boolean {
        return screenType == AutoPayEditMode.CHANGE_SETTINGS
    }

    /**
     * Order matters: the mode must be restored first because loading branches on isChangeSettings,
     * and Continue is evaluated last so it sees the account and amount type that were just chosen.
     */
    fun init(
        getPaymentDueDateString: (Long) -> String,
        autoPayArgs: Bundle?,
        isReload: Boolean = false
    ) {
        restoreScreenType(autoPayArgs)
        loadBankAccounts(getPaymentDueDateString, autoPayArgs, isReload)
        updateContinueEnabled()
    }

    fun loadBankAccounts(
        getPaymentDueDateString: (Long) -> String,
        autoPayArgs: Bundle?,
        isReload: Boolean
    ) {
        // A reload empties the list and notifies observers before new rows are appended.
        if (isReload) {
            items.clear()
            accountsUpdatedLiveData.value = true
        }
        val bankAccounts = AccountRepository.getAccounts()
        // A selection whose bankId is no longer among the repository accounts is dropped.
        val selectedAccountId = selectedAccount?.bankId
        if (selectedAccountId != null && !bankAccounts.map { it.bankAccountId }
                .contains(selectedAccountId)) {
            selectedAccount = null
        }
        // Must run before the filter below, since on a first load it sets savedAccount, which the
        // match relies on.
        if (isChangeSettings()) restoreSelection(autoPayArgs, isReload)
        // Only verified accounts become choices. Example: three verified accounts in set-up mode
        // leave three, and the first is selected.
        val verifiedAccounts = bankAccounts.filter { it.isVerified }.filterNotNull().map {
            it.toBankAccountItem()
        }.toMutableList()
        // In SET_UP mode this predicate never matches, so every verified account stays listed.
        // In CHANGE_SETTINGS mode only the account
        // whose bankId matches savedAccount is kept. If there is no match, every verified account
        // stays listed.
        val savedAccount = verifiedAccounts.find {
            isChangeSettings() && it.bankId == this.savedAccount?.bankId
        }
        if (savedAccount != null) {
            verifiedAccounts.clear()
            verifiedAccounts.add(savedAccount)
        }
        // Null when no verified account remains, which keeps Continue disabled.
        selectedAccount = verifiedAccounts.firstOrNull()
        populateAccountItems(verifiedAccounts, getPaymentDueDateString)
    }

    private fun populateAccountItems(
        accounts: List<BankAutoPayModel>,
        paymentDueDateGetter: (Long) -> String
    ) {
        // No accounts clears the label instead of leaving a stale name.
        if (accounts.isEmpty()) {
            selectedAccountTextLiveData.value = String.empty()
        } else {
            // The dialog pair is posted only in set-up mode and is chosen by count: one account
            // gives the single-account text, two or more give the multiple-account text. Both
            // halves of the pair use the same resource.
            if (!isChangeSettings()) {
                if (accounts.size == 1) {
                    dialogMessagesLiveData.value = Pair(
                        UiText.ResourceText(
                            R.string.sub_sub_category_single_bank_account
                        ),
                        UiText.ResourceText(R.string.sub_sub_category_single_bank_account)
                    )
                }
                if (accounts.size > 1) {
                    dialogMessagesLiveData.value = Pair(
                        UiText.ResourceText(
                            R.string.sub_sub_category_multiple_bank_account
                        ),
                        UiText.ResourceText(R.string.sub_sub_category_multiple_bank_account)
                    )
                }
            }
        }
        // Marks the first account as selected on the model itself, so its row renders as checked.
        if (accounts.isNotEmptyCollection()) {
            selectedAccount = accounts[0]
            accounts[0].isSelected = true
        }
        updateSelectedAccountText()

        items.add(HeaderModel(getStringValue(R.string.select_payment_amount_)))
        items.add(paymentSelection)

        // The due-date row is added only when the current card has a payment.
        CardUtils.getCurrentCard().payment?.let { payment ->
            items.add(PaymentDueAutoPayModel(paymentDueDateGetter(payment.dueDate)))
        }

        accountsUpdatedLiveData.value = true
    }

    /**
     * Of these keys, restoreScreenType reads the mode and applyOtherAmount reads OTHER_AMOUNT.
     */
    fun saveScreenState(): Bundle {
        val bundle = Bundle()
        bundle.putSerializable(BUNDLE_KEY_AUTO_PAY_SCREEN_TYPE, screenType)
        bundle.putParcelable(BUNDLE_KEY_SELECT_BANK_ACCOUNT, selectedAccount)
        bundle.putInt(BUNDLE_KEY_SELECT_PAYMENT_AMT_TYPE, paymentAmountType)
        bundle.putDouble(OTHER_AMOUNT, otherAmount)
        bundle.putSerializable(BUNDLE_KEY_AUTO_PAY_SCREEN_TYPE, screenType)
        return bundle
    }


    /**
     * API 33 and later uses the typed getSerializable, while older versions cast. A missing
     * bundle, a missing key or a value of the wrong type falls back to SET_UP.
     */
    fun restoreScreenType(autoPayArgs: Bundle?) {
        val restoredType = if (autoPayArgs != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                autoPayArgs.getSerializable(BUNDLE_KEY_AUTO_PAY_SCREEN_TYPE, AutoPayEditMode::class.java)
            } else {
                autoPayArgs.getSerializable(BUNDLE_KEY_AUTO_PAY_SCREEN_TYPE) as? AutoPayEditMode
            }
        } else {
            null
        }
        screenType = restoredType ?: AutoPayEditMode.SET_UP
    }

    /**
     * Writes the same keys and values as saveScreenState.
     */
    fun saveSelectionState(): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(BUNDLE_KEY_SELECT_BANK_ACCOUNT, selectedAccount)
        bundle.putInt(BUNDLE_KEY_SELECT_PAYMENT_AMT_TYPE, paymentAmountType)
        bundle.putDouble(OTHER_AMOUNT, otherAmount)
        bundle.putSerializable(BUNDLE_KEY_AUTO_PAY_SCREEN_TYPE, screenType)
        return bundle
    }

    /**
     * Example: an account is selected but paymentAmountType is still NONE, so Continue posts
     * false.
     */
    fun updateContinueEnabled() {
        val canContinue = selectedAccount != null && paymentAmountType != NONE
        continueEnabledLiveData.value = canContinue
    }

    /**
     * Does nothing when no account is selected, so the label keeps its previous text.
     */
    private fun updateSelectedAccountText() {
        selectedAccount?.let { account ->
            selectedAccountTextLiveData.value =
                String.format("%s %s", account.bankName, maskedAccountNumber(account.bankAccountNumber))
        }
    }

    /**
     * Listens to every bus event; the error handler swallows stream errors. Each call adds another
     * subscription, and all of them are held until onCleared.
     */
    fun subscribeToRxBus() {
        val busSubscription =
            EventBus.observe(Any::class.java).subscribe(eventConsumer) {
                // NO - OP
            }
        disposables.add(busSubscription)
    }

    /**
     * Only an event equal to the Int 13 triggers a refresh.
     */
    private fun onEventKey(eventKey: Any) {
        if (eventKey == EVENT_KEY_REFRESH) {
            eventRefreshLiveData.value = true
        }
    }

    /**
     * Whenever arguments are present, otherAmount is stored, defaulting to 0.0. Only the confirm
     * action switches the type: OTHER_AMOUNT=50.0 with confirm gives type 3, a selection showing
     * 50.0, and Continue recomputed.
     */
    fun applyOtherAmount(autoPayArgs: Bundle?) {
        autoPayArgs?.let { args ->
            otherAmount = args.getDouble(OTHER_AMOUNT, 0.0)
            if (args.getString(OTHER_AMOUNT_ACTION_TYPE, String.empty()) ==
                OTHER_AMOUNT_ACTION_CONFIRM) {
                paymentAmountType = PAYMENT_TYPE_OTHER_AMOUNT
                paymentSelection.apply {
                    otherAmountValue = otherAmount
                    paymentTypeSelected = PAYMENT_TYPE_OTHER_AMOUNT
                }
                accountsUpdatedLiveData.value = true
                updateContinueEnabled()
            }
        }
    }

    /**
     * Sets the label straight from the Account and builds a new selected model; the rows in items
     * are left unchanged.
     */
    fun selectAccount(selectedAccount: Account) {
        selectedAccountTextLiveData.value = formatAccountLabel(selectedAccount)
        this.selectedAccount = BankAutoPayModel(
            bankId = selectedAccount.bankAccountId,
            bankName = selectedAccount.bank,
            isPrimary = selectedAccount.isPrimary,
            isSelected = true,
            bankAccountNumber = selectedAccount.accountNumber
        )
        updateContinueEnabled()
    }

    private fun formatAccountLabel(account: Account): String {
        return String.format("%s %s", account.bank, maskedAccountNumber(account.accountNumber))
    }

    /**
     * Null or empty input gives an empty string; otherwise the result comes from
     * AppUtils.maskAccountNumber.
     */
    fun maskedAccountNumber(accountNumber: String?): String {
        return if (accountNumber.isNullOrEmpty()) {
            String.empty()
        } else {
            String.format("%s", AppUtils.maskAccountNumber(accountNumber))
        }
    }

    /**
     * A null config leaves the amount state untouched. paymentSelection is built as a separate
     * copy so later edits never change the originalSelection baseline.
     */
    private fun restoreSelection(autoPayArgs: Bundle?, isReload: Boolean) {
        autoPayConfig?.let { config ->
            val paymentAmtType = config.paymentAmountType.paymentAmountTypeFor()
            originalSelection = PaymentAmtAutoPayModel(paymentAmtType, config.chosenAmount)
            paymentSelection = PaymentAmtAutoPayModel(
                originalSelection.paymentTypeSelected,
                originalSelection.otherAmountValue
            )
            if (originalSelection.paymentTypeSelected == PAYMENT_TYPE_OTHER_AMOUNT) {
                otherAmount = originalSelection.otherAmountValue
            }
            paymentAmountType = originalSelection.paymentTypeSelected
        }
        // On reload the account is not read again, so savedAccount keeps its earlier value.
        if (!isReload) {
            val serializableExtra = if (autoPayArgs != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    autoPayArgs.getParcelable(BUNDLE_KEY_BANK_ACCOUNT_INFO, Account::class.java)
                } else {
                    autoPayArgs.getParcelable<Parcelable>(BUNDLE_KEY_BANK_ACCOUNT_INFO) as? Account
                }
            } else {
                null
            }
            if (serializableExtra is Account) {
                savedAccount = BankAutoPayModel(
                    bankId = serializableExtra.bankAccountId,
                    bankName = serializableExtra.bank,
                    isPrimary = serializableExtra.isPrimary,
                    isSelected = true,
                    bankAccountNumber = serializableExtra.accountNumber
                )
                selectedAccount = savedAccount
            }
        }
    }

    /**
     * Maps the config's type text to a code, with unknown text falling back to default:
     * "LastStatement" gives 2, "OtherAmount" gives 3, and anything else gives 1.
     */
    fun String.paymentAmountTypeFor(): Int {
        return when (this) {
            "LastStatement" -> PAYMENT_TYPE_LAST_STATEMENT
            "OtherAmount" -> PAYMENT_TYPE_OTHER_AMOUNT
            else -> PAYMENT_TYPE_DEFAULT
        }
    }

    /**
     * Example: the saved bank is A and B is now selected, so this is true. Same account, type 3,
     * amount 50 against an original 40 is also true. In set-up mode savedAccount is null, so any
     * selected account counts as a change.
     */
    fun hasChanges(): Boolean {
        val accountChanged = selectedAccount?.bankId != savedAccount?.bankId
        val amountTypeChanged = paymentAmountType != originalSelection.paymentTypeSelected
        val customAmountChanged = paymentAmountType == PAYMENT_TYPE_OTHER_AMOUNT && paymentSelection.otherAmountValue != originalSelection.otherAmountValue
        return accountChanged || amountTypeChanged || customAmountChanged
    }

    /**
     * Must be called before init, because the first load reads the header text through this
     * provider.
     */
    fun setStringProvider(stringValue: (Int) -> String) {
        this.getStringValue = stringValue
    }

    /**
     * Disposes every bus subscription before the base cleanup.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        /**
         * Sentinel meaning no payment amount type has been chosen.
         */
        private const val NONE = -1

        /**
         * Codes stored in paymentAmountType and in the selection model, and compared against
         * originalSelection in hasChanges.
         */
        private const val PAYMENT_TYPE_DEFAULT = 1
        private const val PAYMENT_TYPE_LAST_STATEMENT = 2
        private const val PAYMENT_TYPE_OTHER_AMOUNT = 3

        // Bus event that asks the screen to refresh
        private const val EVENT_KEY_REFRESH = 13

        private const val BUNDLE_KEY_AUTO_PAY_SCREEN_TYPE = "BUNDLE_KEY_AUTO_PAY_SCREEN_TYPE"
        private const val BUNDLE_KEY_SELECT_BANK_ACCOUNT = "BUNDLE_KEY_SELECT_BANK_ACCOUNT"
        private const val BUNDLE_KEY_SELECT_PAYMENT_AMT_TYPE = "BUNDLE_KEY_SELECT_PAYMENT_AMT_TYPE"
        private const val BUNDLE_KEY_BANK_ACCOUNT_INFO = "BUNDLE_KEY_BANK_ACCOUNT_INFO"
        private const val OTHER_AMOUNT = "OTHER_AMOUNT"
        /**
         * applyOtherAmount compares the action value read under this key with the confirm constant
         * below.
         */
        private const val OTHER_AMOUNT_ACTION_TYPE = "Other Amount Action Type"
        private const val OTHER_AMOUNT_ACTION_CONFIRM = "other_amount_confirm"
    }
}
