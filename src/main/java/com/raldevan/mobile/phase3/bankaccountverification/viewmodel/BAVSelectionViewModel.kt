/*
 * Turns a bundle of bank accounts and a card id into a single-choice list and, when the user
 * continues, publishes a verification Intent for the chosen account. readSavedState must run
 * first: it reads the card id and account list, builds the list items and sets the loading
 * LiveData to true. selectAccount keeps one item marked, and continueWithSelectedAccount finds
 * that mark to build the Intent through BankAccountNavigatorImpl. The UI observes the loading and
 * navigation LiveData and shares the same item list returned by getAccountItems.
 */
package com.raldevan.mobile.phase3.bankaccountverification.viewmodel

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bankaccount.BankAccountNavigatorImpl
import app.bankverification.model.BAVStatusIntentModel
import app.bankverification.model.BankAccountItem
import common.result.ListItem
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.empty

class BAVSelectionViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * Stays empty until readSavedState reads it, and is looked up only when the Intent is built.
     */
    private var selectedCardId: String = String.empty()
    private var selectedAccounts: List<Account>? = null
    /**
     * getAccountItems hands out this same list, so changes made by selectAccount show up in the
     * caller's list without copying.
     */
    private val accountItems = ArrayList<ListItem>()
    private val velleVel: VelleVel = getApplication()


    private fun populateAccounts() {
        selectedAccounts?.forEach {
            accountItems.add(
                BankAccountItem(
                    title = AmountFormatter.getAccountNameAndNumber(
                        it.bank,
                        it.accountNumber
                    ),
                    isSelected = false,
                    imageId = R.drawable.ic_rb_inactive,
                    account = it
                )
            )
        }
        // Set even when no accounts were given, so the loading signal fires once the bundle is
        // read.
        loadingLiveData.value = true
    }

    private val loadingLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    fun getLoadingState(): LiveData<Boolean> {
        return loadingLiveData
    }

    private val intentLiveData: MutableLiveData<Intent> by lazy {
        MutableLiveData<Intent>()
    }

    private fun postBankAccountVerificationIntent(account: Account) {
        val intent = BankAccountNavigatorImpl().resolveVerificationIntent(
            BAVStatusIntentModel.BAVStatusIntentModelBuilder()
                .setContext(velleVel)
                .setAccount(account)
                .setCard(CardUtils.getCardById(selectedCardId))
                .setDestinationClass(BankAccountVerificationActivityNew::class.java)
                .build()
        )
        // A null Intent leaves the navigation LiveData unchanged, so observers get no navigation
        // event.
        intent?.run {
            intentLiveData.value = this
        }
    }

    fun getNavigationIntent(): LiveData<Intent> {
        return intentLiveData
    }

    fun getAccountItems(): ArrayList<ListItem> {
        return accountItems
    }

    fun selectAccount(position: Int, enableContinueButton: () -> Unit) {
        // Tapping the already-selected item returns before the callback runs and changes nothing.
        if ((accountItems[position] as? BankAccountItem)?.isSelected == true) return
        enableContinueButton.invoke()

        // Clear every selection before marking the chosen account
        for (count: ListItem in accountItems) {
            (count as? BankAccountItem)?.apply {
                isSelected = false
                imageId = R.drawable.ic_rb_inactive
            }

        }
        (accountItems[position] as? BankAccountItem)?.apply {
            isSelected = true
            imageId = R.drawable.ic_rb_active_electric_blue
        }
        // For example, choosing position 2 after position 0 first clears item 0, then marks item
        // 2.
        submitting.value = true
    }

    override fun onError(throwable: Throwable, errorCode: Int) {

    }

    fun continueWithSelectedAccount() {
        // selectAccount leaves at most one item marked, so this posts at most one Intent.
        for (count: ListItem in accountItems) {
            (count as? BankAccountItem)?.let {
                if (it.isSelected) {
                    postBankAccountVerificationIntent(it.account)
                }
            }
        }
    }

    fun readSavedState(parameter: Bundle?) {
        parameter?.let {
            // A missing key gives an empty card id.
            selectedCardId = it.getString(
                "SELECTED_CARD_ID", String.empty()
            )
            // A missing list stays null, and populateAccounts then adds no items.
            selectedAccounts =
                it.getParcelableArrayList("BANK_ACCOUNT_LIST")

            populateAccounts()
        }
    }
}
