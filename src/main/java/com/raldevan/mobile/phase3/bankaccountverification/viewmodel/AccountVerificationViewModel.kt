/*
 * Turns an incoming navigation Intent and later back-stack changes into LiveData events that the
 * hosting screen observes to show a verification step, set its title and track a step count.
 * handleNavigationIntent reads an int step code from the extras, fires one step event carrying
 * those extras and records the title. onBackStackChanged and onStepBack then recompute the step
 * count and reshow the title as fragments are pushed or popped. onAmountCountChanged chooses
 * between the amount list and the default view. Steps 4 and 9 set a skip flag in
 * handleNavigationIntent that later forces onAmountCountChanged to the default view, so the intent
 * should be handled before amounts are counted.
 */
package com.raldevan.mobile.phase3.bankaccountverification.viewmodel

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.AppConfig
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountNotAddedFragment
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountVerificationFailedFragment
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.phase3.bankaccountverification.fragments.MicroDepositConfirmationFragment

class AccountVerificationViewModel(application: Application) : BaseAndroidViewModel(application) {
    /**
     * Holds the title chosen by the last handled intent and is reshown by onStepBack at the bottom
     * of the stack; it stays null until an intent with extras arrives.
     */
    private var title: String? = null
    /**
     * Only steps 4 and 9 set this flag, and nothing here ever clears it.
     */
    private var isAmountSkipped = false
    /**
     * Each event is created on first access, whether that access is a getter or an assignment.
     */
    private val selectAmountEvent: MutableLiveData<Bundle> by lazy { MutableLiveData<Bundle>() }
    private val verifyAmountEvent: MutableLiveData<Bundle> by lazy { MutableLiveData<Bundle>() }
    private val accountVerificationEvent: MutableLiveData<Bundle> by lazy { MutableLiveData<Bundle>() }
    private val bankAccountEvent: MutableLiveData<Bundle> by lazy { MutableLiveData<Bundle>() }
    private val autoPayEvent: MutableLiveData<Bundle> by lazy { MutableLiveData<Bundle>() }
    private val statusEvent: MutableLiveData<Bundle> by lazy { MutableLiveData<Bundle>() }
    private val amountVerifiedEvent: MutableLiveData<Pair<Bundle, Boolean>> by lazy { MutableLiveData<Pair<Bundle, Boolean>>() }
    private val confirmationEvent: MutableLiveData<Bundle> by lazy { MutableLiveData<Bundle>() }
    private val doneEvent: MutableLiveData<Bundle> by lazy { MutableLiveData<Bundle>() }
    private val titleSelectVisible: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val amountSelectionVisible: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val homeNavigationEvent: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val defaultViewEvent: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val amountListEvent: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val stepCountEvent: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    private val backStackCountEvent: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    private val titleEvent: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * Only the select-amount title sets titleSelectVisible, and any other title sets
     * amountSelectionVisible; neither flag is set back to false here. The flags use setValue, but
     * the title uses postValue, so observers receive the flags first and the title later.
     */
    private fun showTitle(title: String) {
        when (title) {
            getStringById(R.string.select_amount_to_verify) -> {
                titleSelectVisible.value = true
            }
            else -> {
                amountSelectionVisible.value = true
            }
        }
        titleEvent.postValue(title)
    }

    @Suppress("ReturnCount")
    fun handleNavigationIntent(intent: Intent?) {
        // An intent without extras changes nothing, not even the title.
        intent?.extras ?: return
        // This default title is replaced only by step 1.
        title = getStringById(R.string.bank_account_verification_title)
        // The calling screen passes the step to open as an int extra
        when (intent.getIntExtra("BANK_ACCOUNT_VERIFICATION_ACTIVITY_NAVIGATION", 0)) {
            1 -> {
                title = getStringById(R.string.select_amount_to_verify)
                selectAmountEvent.value = intent.extras
            }
            2, 7 -> {
                // A null AppConfig instance makes this comparison false, so step 2 or 7 then goes
                // to account verification.
                if (AppConfig.getInstance()?.isCardFlow == true) {
                    verifyAmountEvent.value = intent.extras
                } else {
                    accountVerificationEvent.value = intent.extras
                }
            }
            3 -> bankAccountEvent.value = intent.extras
            // For example, in the card flow with isCompleted false or null, the amount step is
            // skipped and account verification opens; a completed card flow or a non-card flow
            // goes to auto pay.
            4 -> if (AppConfig.getInstance()?.isCardFlow == true && AppConfig.getInstance()?.isCompleted != true) {
                isAmountSkipped = true
                accountVerificationEvent.value = intent.extras
            } else {
                autoPayEvent.value = intent.extras
            }
            5 -> statusEvent.value = intent.extras
            8 -> confirmationEvent.value = intent.extras
            9 -> {
                isAmountSkipped = true
                accountVerificationEvent.value = intent.extras
            }
            11 -> doneEvent.value = intent.extras
        }
        // The title was just assigned at the top of this method, so it is non-null here; the let
        // only satisfies the nullable var.
        title?.let {
            showTitle(it)
        }
    }

    @Suppress("MagicNumber")
    fun onStepBack(stackCount: Int) {
        // For example, a stack count of 3 emits 2 for the observer to pop to; a count of 0 resets
        // the step count and reshows the stored title.
        if (stackCount > 0) {
            backStackCountEvent.value = stackCount - 1
        } else {
            stepCountEvent.value = 0
            title?.let {
                showTitle(it)
            }
        }
    }

    fun getDefaultViewEvent(): LiveData<Boolean> {
        return defaultViewEvent
    }

    fun getAmountSelectionVisible(): LiveData<Boolean> {
        return amountSelectionVisible
    }

    fun getBankAccountEvent(): LiveData<Bundle> {
        return bankAccountEvent
    }

    fun getSelectAmountEvent(): LiveData<Bundle> {
        return selectAmountEvent
    }

    fun getVerifyAmountEvent(): LiveData<Bundle> {
        return verifyAmountEvent
    }

    fun getConfirmationEvent(): LiveData<Bundle> {
        return confirmationEvent
    }

    fun getAmountVerifiedEvent(): LiveData<Pair<Bundle, Boolean>> {
        return amountVerifiedEvent
    }

    fun getDoneEvent(): LiveData<Bundle> {
        return doneEvent
    }

    fun getAutoPayEvent(): LiveData<Bundle> {
        return autoPayEvent
    }

    fun getStatusEvent(): LiveData<Bundle> {
        return statusEvent
    }

    fun getAccountVerificationEvent(): LiveData<Bundle> {
        return accountVerificationEvent
    }

    fun getHomeNavigationEvent(): LiveData<Boolean> {
        return homeNavigationEvent
    }

    fun getAmountListEvent(): LiveData<Boolean> {
        return amountListEvent
    }

    fun getStepCountEvent(): LiveData<Int> {
        return stepCountEvent
    }

    fun getTitleSelectVisible(): LiveData<Boolean> {
        return titleSelectVisible
    }

    fun getTitleEvent(): LiveData<String> {
        return titleEvent
    }

    fun getBackStackCountEvent(): LiveData<Int> {
        return backStackCountEvent
    }

    @Suppress("ReturnCount")
    fun onBackStackChanged(backStackEntry: FragmentManager.BackStackEntry?) {
        // An entry without a name is ignored, so unnamed transactions do not change the step or
        // the title.
        if (backStackEntry == null || TextUtils.isEmpty(backStackEntry.name)) {
            return
        }

        when (val name = backStackEntry.name) {
            null -> {
                stepCountEvent.value = 0
                titleEvent.value = getStringById(R.string.bank_account_verification_title)
            }
            // The micro-deposit confirmation fragment maps to step count 8 and leaves the title
            // unchanged.
            MicroDepositConfirmationFragment.tag() -> {
                stepCountEvent.value = 8
            }
            "AutoPay Status",
            BankAccountNotAddedFragment.getFragmentTag(),
            BankAccountVerificationFailedFragment.fragmentTag -> {
                // Do nothing for these fragments
            }
            else -> {
                // Any other entry name is used as the title, so an entry named with the
                // select-amount string sets titleSelectVisible.
                stepCountEvent.value = 0
                showTitle(name)
            }
        }
    }

    override fun onError(throwable: Throwable, errorCode: Int) {
    }

    fun onAmountCountChanged(amountCount: Int) {
        // The skip flag is checked first, so even an amount count of 5 shows the default view once
        // an amount step was skipped; a count of 0 or less also shows it.
        when {
            isAmountSkipped -> {
                defaultViewEvent.value = true
            }
            amountCount > 0 -> {
                amountListEvent.value = true
            }
            else -> defaultViewEvent.value = true
        }
    }

    @Suppress("MagicNumber")
    fun onHomeSelected(itemId: Int): Boolean {
        // Only the toolbar home id is handled, and true consumes the selection; any other id
        // returns false so the caller can handle it.
        if (itemId == android.R.id.home) {
            homeNavigationEvent.value = true
            return true
        }
        return false
    }

    companion object
}
