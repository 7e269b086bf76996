/*
 * Builds the two selectable lists on the payment account screen and tracks one selected entry in
 * each: bank accounts from AccountRepository, and debit funds from the current card. loadAccounts
 * runs first; it picks the list, builds ListItem rows and preselects one before publishing them
 * through LiveData. Later taps go through selectBankAccountAt or selectDebitFundAt, which move the
 * green-dot marker and update the selected model. saveSelection then copies the choices into
 * PaymentUtils, whose cached values also steer the next preselection, and signals the screen to
 * proceed.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.autopay.model.BankAutoPayModel
import app.bankverification.model.BankAccountItem
import app.listitem.CardSelectionItem
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.phase2.customerPayment.CustomerPaymentModel
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AccountRepository
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.PaymentUtils
import common.result.ListItem

class AccountSelectionViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * The cast assumes the process Application is VelleVel; the instance is used only to resolve
     * string resources for the debit labels.
     */
    private val app = getApplication<Application>() as VelleVel

    /**
     * Neither selection is cleared when loadAccounts runs again, so a value from an earlier load
     * stays until a new item is marked.
     */
    private var selectedAccount: Account? = null
    private var selectedDebitFund: CustomerPaymentModel.DebitFundModel? = null
    private var bankItems: ArrayList<ListItem> = ArrayList()
    private var debitItems: ArrayList<ListItem> = ArrayList()
    private var debitMode: Boolean = false
    /**
     * Read once when the view model is created, so later changes to the current card are not seen
     * by loadAccounts.
     */
    private var currentCard: Card = CardUtils.getCurrentCard()
    private var includeUnverified: Boolean = true

    /**
     * The LiveData holders are lazy, so each one is created on first access, whether from a getter
     * or from an internal write.
     */
    private val debitItemsLiveData by lazy { MutableLiveData<List<ListItem>>() }
    private val bankItemsLiveData by lazy { MutableLiveData<List<ListItem>>() }
    private val proceedLiveData by lazy { MutableLiveData<Boolean>() }
    private val validityLiveData by lazy { MutableLiveData<Boolean>() }

    fun getValidityLiveData(): LiveData<Boolean> = validityLiveData

    fun getSelectedAccount(): Account? = selectedAccount

    fun getSelectedDebitFund(): CustomerPaymentModel.DebitFundModel? = selectedDebitFund

    fun getProceedLiveData(): LiveData<Boolean> = proceedLiveData

    fun getBankItemsLiveData(): LiveData<List<ListItem>> = bankItemsLiveData

    fun getDebitItemsLiveData(): LiveData<List<ListItem>> = debitItemsLiveData

    /**
     * Left empty, so errors reported through the base class are ignored here.
     */
    override fun onError(throwable: Throwable, idx: Int) {
    }

    fun isDebitMode(): Boolean = debitMode

    fun loadAccounts(
        debitModeEnabled: Boolean,
        verifiedOnly: Boolean,
        bankAccount: BankAutoPayModel?,
        includeUnverifiedAccounts: Boolean
    ) {
        // Both flags are stored before either list is built, because populateBankAccounts reads
        // includeUnverified and saveSelection reads debitMode.
        debitMode = debitModeEnabled
        includeUnverified = includeUnverifiedAccounts

        // When the flag is true the bank account list is loaded; otherwise the debit funds of the
        // current card are loaded.
        if (debitModeEnabled) {
            val accounts = AccountRepository.getBankAccounts()
            val filteredAccounts = if (verifiedOnly) {
                accounts.filter { it.isVerified }
            } else {
                accounts
            }
            if (filteredAccounts != null) {
                populateBankAccounts(filteredAccounts, verifiedOnly, bankAccount)
            }
        } else {
            // A null debit list publishes an empty list, but an empty non-null list publishes
            // nothing, so observers keep their previous value.
            currentCard.debitCards?.let {
                if (it.isNotEmpty()) {
                    populateDebitFunds(it)
                }
            } ?: run { debitItemsLiveData.value = ArrayList() }
        }
    }

    private fun populateBankAccounts(
        accounts: List<Account>,
        verifiedOnly: Boolean,
        bankAccount: BankAutoPayModel?
    ) {
        // The list is replaced rather than cleared, so a list already sent to observers is not
        // changed in place.
        bankItems = ArrayList()
        if (accounts.isNotEmpty()) {
            accounts.forEach { account ->
                val bankItem = BankAccountItem(
                    AppUtils.getAccountNameAndNumber(account.bank, account.accountNumber),
                    false,
                    R.drawable.ic_checkbox_gray_new,
                    account
                )
                // With includeUnverified false, unverified accounts get no row, so bankItems can
                // end up empty even when accounts is not.
                if (!includeUnverified) {
                    if (account.isVerified) {
                        bankItems.add(bankItem)
                    }
                } else {
                    bankItems.add(bankItem)
                }
            }

            // With several rows, a verified-only load matches on the autopay bank id. Any other
            // load restores the account cached in PaymentUtils, and falls back to row 0 when
            // nothing is cached.
            if (bankItems.size > 1) {
                if (verifiedOnly) {
                    selectMatchingBankAccount(bankAccount)
                } else {
                    PaymentUtils.selectedBankAccount?.let { cachedAccount ->
                        markBankSelected(indexOfBankAccount(cachedAccount))
                    } ?: run { markBankSelected(0) }
                }
            } else if (bankItems.isNotEmpty()) {
                markBankSelected(0)
            }
        } else if (verifiedOnly) {
            validityLiveData.value = false
        }

        bankItemsLiveData.value = bankItems
    }

    private fun populateDebitFunds(debitFunds: List<CustomerPaymentModel.DebitFundModel>) {
        debitItems = ArrayList()
        debitFunds.forEach { debitFund ->
            debitItems.add(
                CardSelectionItem(
                    formatDebitLabel(debitFund),
                    formatExpiryLabel(debitFund),
                    false,
                    R.drawable.ic_checkbox_gray_new,
                    debitFund
                )
            )
        }

        // populateDebitFunds is only called with a non-empty list, so the else branch has exactly
        // one fund and index 0 exists.
        if (debitFunds.size > 1) {
            PaymentUtils.selectedDebitCard?.let { cached ->
                markDebitSelected(indexOfDebitFund(cached))
            } ?: run { markDebitSelected(0) }
        } else {
            markDebitSelected(0)
        }

        debitItemsLiveData.value = debitItems
    }

    /**
     * Each matching row is marked without clearing the others, and selectedAccount ends as the
     * last match; with no match or a null model, nothing is selected.
     */
    private fun selectMatchingBankAccount(bankAccount: BankAutoPayModel?) {
        bankItems.forEach { item ->
            if (item is BankAccountItem) {
                if (bankAccount != null) {
                    if (item.account.bankAccountId == bankAccount.bankId) {
                        markBankSelected(bankItems.indexOf(item))
                    }
                }
            }
        }
    }

    /**
     * Marks a row without clearing other rows; the caller must pass an index inside bankItems.
     */
    private fun markBankSelected(index: Int) {
        (bankItems[index] as? BankAccountItem)?.apply {
            isSelected = true
            imageId = R.drawable.ic_green_dot_selection
            selectedAccount = account
        }
    }

    private fun markDebitSelected(index: Int) {
        (debitItems[index] as? CardSelectionItem)?.apply {
            isSelected = true
            imageId = R.drawable.ic_green_dot_selection
            selectedDebitFund = cardSelected
        }
    }

    /**
     * Matches by accountNumber and returns 0 when no row matches, so a stale cached account falls
     * back to the first row.
     */
    private fun indexOfBankAccount(account: Account): Int {
        bankItems.forEachIndexed { index, item ->
            if ((item as? BankAccountItem)?.account?.accountNumber == account.accountNumber) {
                return index
            }
        }
        return 0
    }

    /**
     * Matches by debitFundId and, like the bank lookup, returns 0 when nothing matches.
     */
    private fun indexOfDebitFund(debitFund: CustomerPaymentModel.DebitFundModel): Int {
        debitItems.forEachIndexed { index, item ->
            val debitItem = item as? CardSelectionItem
            val model = debitItem?.cardSelected
            if (debitItem != null && model != null && model.debitFundId == debitFund.debitFundId) {
                return index
            }
        }
        return 0
    }

    /**
     * Produces the expired or expires label, a space and the month-year from DateUtil, with the
     * label chosen by isExpired.
     */
    private fun formatExpiryLabel(debitFund: CustomerPaymentModel.DebitFundModel): String {
        val label = if (debitFund.isExpired) app.getString(R.string.expired_label)
        else app.getString(R.string.expires_label)
        return String.format(
            "%s %s",
            label,
            DateUtil.formatMonthYear(debitFund.expirationDate)
        )
    }

    /**
     * A blank nickname falls back to fundSubType; for example, with an empty nickname, subtype
     * "Visa" and fundAccount "1234", the result is "Visa 1234".
     */
    private fun formatDebitLabel(debitFund: CustomerPaymentModel.DebitFundModel): String {
        val debitTypeText = if (CommonUtils.isStringEmpty(debitFund.nickName)) {
            debitFund.fundSubType
        } else {
            debitFund.nickName
        }
        return String.format("%s %s", debitTypeText, debitFund.fundAccount)
    }

    fun selectBankAccountAt(position: Int) {
        // Tapping the row that is already selected returns before anything changes, so the
        // submitting flag is not set again.
        if ((bankItems[position] as? BankAccountItem)?.isSelected == true) {
            return // Same item, no need to change the check mark.
        }
        // Every row is reset first so that only the tapped row shows the green dot afterwards.
        bankItems.forEach { item ->
            (item as? BankAccountItem)?.apply {
                isSelected = false
                imageId = R.drawable.ic_checkbox_gray_new
            }
        }
        selectedAccount = (bankItems[position] as? BankAccountItem)?.account
        (bankItems[position] as? BankAccountItem)?.apply {
            isSelected = true
            imageId = R.drawable.ic_green_dot_selection
        }
        // A bank tap sets the submitting flag to true, while a debit tap sets it to false.
        getSubmitting().value = true
    }

    fun selectDebitFundAt(position: Int) {
        if ((debitItems[position] as? CardSelectionItem)?.isSelected == true) {
            return // Same item, no need to change the check mark.
        }
        debitItems.forEach { item ->
            (item as? CardSelectionItem)?.apply {
                isSelected = false
                imageId = R.drawable.ic_checkbox_gray_new
            }
        }
        selectedDebitFund = (debitItems[position] as? CardSelectionItem)?.cardSelected
        (debitItems[position] as? CardSelectionItem)?.apply {
            isSelected = true
            imageId = R.drawable.ic_green_dot_selection
        }
        getSubmitting().value = false
    }

    fun saveSelection(saveSelection: Boolean) {
        // A bank account is cached only when saveSelection is false, but a selected debit fund is
        // always cached.
        if (!saveSelection) {
            selectedAccount?.let { PaymentUtils.selectedBankAccount = it }
        }
        selectedDebitFund?.let { PaymentUtils.selectedDebitCard = it }
        // Proceed emits the current debitMode value, so observers can tell which list the
        // confirmed choice came from; nothing is emitted when neither selection exists.
        if (selectedAccount != null || selectedDebitFund != null) {
            proceedLiveData.value = debitMode
        }
    }
}
