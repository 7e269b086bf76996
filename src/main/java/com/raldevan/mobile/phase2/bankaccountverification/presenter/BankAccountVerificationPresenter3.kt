/*
 * Drives the bank account status screen. restoreState reads the status and flags from the Bundle
 * and picks the view state. A back press either finishes with RESULT_OK (status 0) or reloads
 * accounts (status 1 or 2). When accounts load, either through profileApiHelper or through a
 * Resource passed to showBanks, it posts two EventBus events and finishes with an intent carrying
 * isFromMDSuccess set to true. Errors are split into an invalid-session error view and a generic
 * snackbar.
 */
package com.raldevan.mobile.phase2.bankaccountverification.presenter

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import app.config.AppConfig
import app.contract.AccountStatusView
import app.contract.BankListView
import app.logging.EventBus
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.module.yodlee.ui.yodleeBank.GetCustomerBankResponse
import io.reactivex.observers.DisposableSingleObserver
import resource.ApiSuccess
import resource.Resource
import resource.ResourceError

class BankAccountVerificationPresenter3(
    application: Application?,
    val view: AccountStatusView
) : ParentPresenter(application), BankListView {

    private var isFromPayBill = false
    private var accountVerificationUnavailable = false

    /**
     * Stays -1 until restoreState sets it. onBackPressed ignores every value except 0, 1 and 2.
     */
    private var status = -1

    override fun showBankList() {
        val appConfig = AppConfig.getInstance()
        // When AppConfig exists and is completed, no request is made. If the internet check
        // passes, it only calls hideLoading2.
        if (appConfig != null && appConfig.isCompleted) {
            if (checkInternetAndStartProgress(view)) {
                view.hideLoading2()
            }
        } else {
            fetchAccounts()
        }
    }

    private fun fetchAccounts() {
        if (checkInternetAndStartProgress(view)) {
            profileApiHelper.loadBankAccounts(createAccountsObserver())
        }
    }

    private fun createAccountsObserver(): DisposableSingleObserver<List<Account>> {
        val observer = object : DisposableSingleObserver<List<Account>>() {
            // The account list is ignored, so any successful load finishes the screen.
            override fun onSuccess(accounts: List<Account>) {
                finishWithSuccess()
            }

            override fun onError(e: Throwable) {
                if (isAlive(view)) {
                    view.hideProgressBar()
                    handleError3(e)
                }
            }
        }
        // The observer is registered with addDisposable before it is handed to the request.
        addDisposable(observer)
        return observer
    }

    private fun handleError3(error: Throwable) {
        // An invalid session shows the error view. Any other failure shows the message for code 0.
        if (isHttpSessionInValidResponse(error)) {
            if (isAlive(view)) {
                view.showError()
            }
        } else {
            if (isAlive(view)) {
                view.showSnackBar(ApiErrorUtils.getErrorMessageForCode(0))
            }
        }
    }

    private fun finishWithSuccess() {
        if (isAlive(view)) {
            view.hideProgressBar()
            val eventBus = EventBus
            eventBus.post(13)
            eventBus.post(4)
            view.finishActivityWithResult(createResultIntent(), Activity.RESULT_OK)
        }
    }

    /**
     * A null resource or null error hides the progress bar but shows no message.
     */
    private fun handleFetchError(it: ResourceError<*>?) {
        if (isAlive(view)) {
            view.hideProgressBar()
            it?.error?.let { error ->
                handleError3(error)
            }
        }
    }

    private fun createResultIntent(): Intent {
        val intent = Intent()
        val bundle = bundleOf("isFromMDSuccess" to true)
        intent.putExtras(bundle)
        return intent
    }

    override fun restoreState(bundle: Bundle) {
        accountVerificationUnavailable =
            bundle.getBoolean("ACCOUNT_VERIFICATION_UNAVAILABLE", true)
        isFromPayBill = bundle.getBoolean("IS_FROM_PAY_BILL", false)
        // The safe cast yields null for a missing or non-Account value. The account view is then
        // skipped, but showStatus still runs.
        val account = bundle.get("accountObj") as? Account?
        status = bundle.getLong("status").toInt()
        account?.let {
            view.showAccountStatus(it, status, accountVerificationUnavailable)
        }
        showStatus(status)
    }

    override fun onBackPressed() {
        when (status) {
            0 -> {
                view.finishActivityWithResult(createResultIntent(), Activity.RESULT_OK)
            }
            1, 2 -> {
                showBankList()
            }
        }
    }

    /**
     * Status 1 shows code 0 with the lock header and false when verification is unavailable, or
     * the fail header and true otherwise. Status 2 shows retry, and 0 or any other value shows
     * confirm.
     */
    private fun showStatus(status: Int) {
        when (status) {
            1 -> {
                if (accountVerificationUnavailable) {
                    val message = getString(R.string.bank_verification_status_lock_header)
                    view.showMessageWithCode(
                        0,
                        message,
                        false
                    )
                } else {
                    val message = getString(R.string.bank_verification_status_fail_header)
                    view.showMessageWithCode(0, message, true)
                }
            }
            0 -> {
                view.showConfirm()
            }
            2 -> {
                view.showRetry()
            }
            else -> view.showConfirm()
        }
    }

    override fun showBanks(it: Resource<out List<GetCustomerBankResponse>>?) {
        when (it) {
            is ApiSuccess -> {
                finishWithSuccess()
            }
            is ResourceError -> {
                // A ResourceError without an error is ignored and leaves the progress bar showing,
                // as are other Resource types.
                if (it.error != null) {
                    handleFetchError(it)
                }
            }
            else -> {}
        }
    }

    override fun onRefresh2() {
        dispose()
    }
}
