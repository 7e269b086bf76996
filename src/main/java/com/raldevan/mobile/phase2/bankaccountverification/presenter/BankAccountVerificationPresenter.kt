/*
 * Drives the confirmation screen that follows a micro-deposit verification, a Yodlee verification
 * or a bank information update. readArguments must run first, because it sets the source flags
 * that every click handler and analytics event branches on, and it fills in the screen. The Done,
 * make-payment and retry clicks can reload cards and then bank accounts through Rx observers.
 * Those paths end in completeAutoPayStatusCheck, which posts EventBus events, starts the auto-pay
 * eligibility checks and may finish the activity. The asynchronous callbacks check isAlive before
 * touching the view.
 */
package com.raldevan.mobile.phase2.bankaccountverification.presenter

import android.app.Activity.RESULT_OK
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import app.cache.ObjectCache
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.Transaction
import com.raldevan.mobile.phase2.autoPayBill.utils.AutoPayEligibilityChecker
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.PaymentUtils
import com.raldevan.mobile.utils.YodleeModelMapper
import com.raldevan.module.yodlee.ui.yodleeBank.GetCustomerBankResponse
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsResponse
import app.config.AppConfig
import app.contract.YodleeView
import io.reactivex.observers.DisposableSingleObserver
import resource.ApiSuccess
import resource.Resource
import resource.ResourceError
import app.logging.EventBus
import app.logging.SchedulerTransformers

class BankAccountVerificationPresenter(application: Application, private val view: YodleeView) :
    ParentPresenter(application) {
    /**
     * Source and state flags are set by readArguments and never change afterwards. The exceptions
     * are isApiSuccess and the two click flags, which are written as requests succeed or buttons
     * are tapped.
     */
    private var accountVerificationUnavailable: Boolean = false
    /**
     * Becomes true once cards have been fetched. Later refreshes then skip the card reload; a card
     * fetch error resets it to false.
     */
    private var isApiSuccess: Boolean = false
    private var isFromMicroDeposits: Boolean = false
    private var isFromYodlee: Boolean = false
    private var isFromAutoPayStatus: Boolean = false
    private var autoPayValidationFailed: Boolean = false
    /**
     * Neither click flag is ever reset, so after one tap every later completeAutoPayStatusCheck
     * takes that tap's branch.
     */
    private var isDoneClicked: Boolean = false
    private var isTryAgainClicked: Boolean = false
    private var autoPayStatus: Int = -1
    /**
     * Runs the auto-pay eligibility checks started by checkAutoPayStatus. Completion hides
     * progress and re-enables the button only after a retry tap. Errors hide progress and go
     * through the Throwable form of showError.
     */
    private val autoPayStatusCallback =
        object :
            AutoPayEligibilityChecker(application) {
            override fun onAllChecksComplete() {
                if (isAlive(view)) {
                    view.hideProgressBar()
                    if (isTryAgainClicked) {
                        view.setButtonEnabled(true)
                    }
                }
            }

            override fun onCheckError(error: Throwable) {
                if (isAlive(view)) {
                    view.hideProgressBar()
                }
                showError(error)
            }
        }

    /**
     * This is the common end point of the refresh paths. For example, with Done tapped,
     * isFromYodlee set and the IS_FROM_PAY_BILL flag false, it starts the checks, posts 15 and
     * finishes the activity with RESULT_OK. Without Done or retry, it starts the checks and
     * disables the button.
     */
    private fun completeAutoPayStatusCheck() {
        if (isAlive(view)) {
            view.hideProgressBar()
            EventBus.post(13)
            EventBus.post(4)
            if (isDoneClicked) {
                buildAutoPayCheck()
                EventBus.post(15)
                // For micro-deposits, only the IS_FROM_PAY_BILL flag closes the activity;
                // otherwise the dialog is dismissed. The Yodlee flow always closes, and any other
                // flow only shows progress.
                if (isFromMicroDeposits) {
                    if (autoPayValidationFailed) {
                        view.finishActivityWithResult(getAutoPayIntent(), RESULT_OK)
                    } else {
                        view.dismissDialog3()
                    }
                } else {
                    if (isFromYodlee) {
                        if (autoPayValidationFailed) {
                            view.finishActivityWithResult(getAutoPayIntent(), RESULT_OK)
                        } else {
                            view.finishActivityWithResult(getAutoPayIntent(), RESULT_OK)
                        }
                    } else {
                        if (autoPayValidationFailed) {
                            view.showProgress()
                        } else {
                            view.showProgress()
                        }
                    }
                }
            } else if (isTryAgainClicked) {
                buildAutoPayCheck()
            } else {
                buildAutoPayCheck()
                view.setButtonEnabled(false)
            }
        }
    }

    /**
     * The result intent carries isFromMDSuccess set to true for the calling activity to read.
     */
    private fun getAutoPayIntent(): Intent {
        val mDepositIntent = Intent()
        val bundle = bundleOf(
            "isFromMDSuccess" to true
        )
        mDepositIntent.putExtras(bundle)
        return mDepositIntent
    }

    /**
     * A null result or a null error only hides the progress indicator. Any actual error is passed
     * on to the Throwable overload.
     */
    private fun showError(result: ResourceError<*>?) {
        if (isAlive(view)) {
            view.hideProgressBar()
            result?.error?.let { showError(it) }
        }
    }

    /**
     * showNoCards may be called twice when isFromAutoPayStatus is set. Without a current auto-pay
     * config, the per-card cache entry keyed "AP" plus the card id decides the outcome. For card 7
     * the key is AP7. A missing entry returns silently, while a value that is not exactly true,
     * including a non-Boolean, shows no cards.
     */
    private fun createAutoPayApi() {
        if (isFromAutoPayStatus) {
            view.showNoCards()
        }
        val response = PaymentUtils.getCurrentAutoPayConfig()
        if (response == null) {
            val selectedCard: Card = CardUtils.getCurrentCard()
            if (ObjectCache.getInstance().get("AP" + selectedCard.cardId) == null) {
                return
            }
            val isReady =
                ObjectCache.getInstance().get("AP" + selectedCard.cardId) as? Boolean
            if (isReady != true) {
                view.showNoCards()
            }
        } else {
            view.showNoCards()
        }
    }

    /**
     * Only success and error states are acted on; any other Resource state is ignored.
     */
    fun onResultReceived(result: Resource<out List<GetCustomerBankResponse>>) {
        when (result) {
            is ApiSuccess -> {
                completeAutoPayStatusCheck()
            }
            is ResourceError -> {
                result.error?.let {
                    showError(result)
                }
            }
            else -> {}
        }
    }

    /**
     * On success, isApiSuccess is set so that the next refresh goes straight to navigating back or
     * to the account status call. Navigation happens only when checkInternetAndStartProgress
     * returns true.
     */
    fun onYodleeResultReceived(result: Resource<out List<AllCardsResponse>>) {
        when (result) {
            is ApiSuccess -> {
                if (isAlive(view)) {
                    view.hideProgressBar()
                }
                isApiSuccess = true
                val data = result.data
                if (data != null) {
                    YodleeModelMapper.toCardList(data)
                    EventBus.post(4)
                }
                if (isAlive(view)) {
                    if (checkInternetAndStartProgress(view)) {
                        view.navigateBack()
                    }
                }
            }
            is ResourceError -> {
                result.error?.let {
                    showError(result)
                }
            }
            else -> {}
        }
    }

    /**
     * isDoneClicked is not set here, so a refresh from this button reaches the retry or plain
     * branch of completeAutoPayStatusCheck.
     */
    fun onMakePaymentClicked() {
        sendMakePaymentPrimaryActionButtonAdobeEvent()
        refreshCardsAndAccounts()
    }

    fun onDoneButtonClicked() {
        sendClosePrimaryActionButtonAdobeEvent()
        isDoneClicked = true
        refreshCardsAndAccounts()
    }

    // After a micro-deposit or Yodlee verification the cards and bank accounts are reloaded first
    private fun refreshCardsAndAccounts() {
        // The update flow goes straight to completion. The verification flows first clear the
        // payment status cache and fetch cards, either by linking with an AllCardsRequestBody when
        // AppConfig is completed, or through callYodleeApi. The Yodlee path chains cards, then
        // accounts, then completion. On later calls, a completed config navigates back; otherwise
        // only the accounts are reloaded. A null AppConfig counts as not completed.
        if (!isFromMicroDeposits && !isFromYodlee) {
            completeAutoPayStatusCheck()
        } else {
            if (!isApiSuccess) {
                PaymentUtils.clearPaymentStatusCache()
                val appConfig = AppConfig.getInstance()
                if (appConfig != null && appConfig.isCompleted) {
                    if (checkInternetAndStartProgress(view)) {
                        view.linkCards(AllCardsRequestBody("5"))
                    }
                } else {
                    callYodleeApi()
                }
            } else {
                val appConfig = AppConfig.getInstance()
                if (appConfig != null && appConfig.isCompleted) {
                    if (checkInternetAndStartProgress(view)) {
                        view.navigateBack()
                    }
                } else {
                    callStatusApi()
                }
            }
        }
    }

    /**
     * The three analytics helpers choose the page name by source. The micro-deposit flag wins over
     * Yodlee when both are set, and the update flow is the fallback.
     */
    private fun sendClosePrimaryActionButtonAdobeEvent() {
        when {
            isFromMicroDeposits -> {
                AnalyticsHelper.trackAction(
                    application,
                    getString(R.string.sub_category_bank_account_added_success),
                    getString(R.string.sub_category_clicked_Return),
                    getString(R.string.empty)
                )
            }
            isFromYodlee -> {
                AnalyticsHelper.trackAction(
                    application,
                    getString(R.string.sub_category_confirmation_bank_account_successfully_verified),
                    getString(R.string.sub_sub_category_clicked_done),
                    getString(R.string.empty)
                )
            }
            else -> {
                AnalyticsHelper.trackAction(
                    application,
                    getString(R.string.sub_category_confirmation_bank_account_information_updated),
                    getString(R.string.sub_sub_category_clicked_continue),
                    getString(R.string.empty)
                )
            }
        }
    }

    private fun sendMakePaymentPrimaryActionButtonAdobeEvent() {
        when {
            isFromMicroDeposits -> {
                AnalyticsHelper.trackAction(
                    application,
                    getString(R.string.sub_category_bank_account_added_success),
                    getString(R.string.sub_category_clicked_make_a_payment),
                    getString(R.string.empty)
                )
            }
            isFromYodlee -> {
                AnalyticsHelper.trackAction(
                    application,
                    getString(R.string.sub_category_confirmation_bank_account_successfully_verified),
                    getString(R.string.sub_category_clicked_make_a_payment),
                    getString(R.string.empty)
                )
            }
            else -> {
                AnalyticsHelper.trackAction(
                    application,
                    getString(R.string.sub_category_confirmation_bank_account_information_updated),
                    getString(R.string.sub_category_clicked_make_a_payment),
                    getString(R.string.empty)
                )
            }
        }
    }

    private fun sendAutoPayPrimaryActionButtonAdobeEvent() {
        when {
            isFromMicroDeposits -> {
                AnalyticsHelper.trackAction(
                    application,
                    getString(R.string.sub_category_bank_account_added_success),
                    getString(R.string.sub_sub_category_clicked_setup_autopay),
                    getString(R.string.empty)
                )
            }
            isFromYodlee -> {
                AnalyticsHelper.trackAction(
                    application,
                    getString(R.string.sub_category_confirmation_bank_account_successfully_verified),
                    getString(R.string.sub_sub_category_clicked_setup_autopay),
                    getString(R.string.empty)
                )
            }
            else -> {
                AnalyticsHelper.trackAction(
                    application,
                    getString(R.string.sub_category_confirmation_bank_account_information_updated),
                    getString(R.string.sub_sub_category_clicked_setup_autopay),
                    getString(R.string.empty)
                )
            }
        }
    }

    /**
     * Missing keys default to false, and "status" defaults to 0 before it is narrowed to Int. The
     * button label is Done for micro-deposits and Continue otherwise. The IS_FROM_PAY_BILL flag
     * chooses between createAutoPayApi and showRetry. Calling this again resends the page-load
     * analytics.
     */
    fun readArguments(bundle: Bundle) {
        accountVerificationUnavailable =
            bundle.getBoolean("ACCOUNT_VERIFICATION_UNAVAILABLE", false)
        isFromAutoPayStatus = bundle.getBoolean("IS_FROM_AUTO_PAY_STATUS", false)
        autoPayValidationFailed = bundle.getBoolean("IS_FROM_PAY_BILL", false)
        isFromMicroDeposits = bundle.getBoolean("IS_FROM_MICRO_DEPOSITS", false)
        isFromYodlee = bundle.getBoolean("IS_FROM_YODLEE", false)
        autoPayStatus = bundle.getLong("status").toInt()
        if (isFromMicroDeposits) {
            view.showErrorMessage(getString(R.string.title_confirmation))
            view.showAccountName(getString(R.string.done_normal_case))
            view.showToast(getString(R.string.bank_account_successfully_verified))
            if (autoPayValidationFailed) {
                createAutoPayApi()
            } else {
                view.showRetry()
            }
        } else {
            view.showErrorMessage(getString(R.string.title_confirmation))
            view.showAccountName(getString(R.string.text_continue))
            if (isFromYodlee) {
                view.showToast(getString(R.string.bank_account_successfully_verified))
            } else {
                view.showToast(getString(R.string.title_bank_info_updated))
            }
            if (autoPayValidationFailed) {
                createAutoPayApi()
            } else {
                view.showRetry()
            }
            // Outside the micro-deposit flow, an AppConfig that exists but is not completed shows
            // retry even after createAutoPayApi. A null config does not trigger this here.
            val appConfig = AppConfig.getInstance()
            if (appConfig != null && !appConfig.isCompleted) {
                view.showRetry()
            }
        }
        sendConfirmationPageLoadAdobeEvent()
    }

    /**
     * A Yodlee retry skips the card reload whatever isApiSuccess holds. In the update flow, the
     * retry only posts 15 and re-enables the button when the IS_FROM_PAY_BILL flag is set;
     * otherwise it only sends analytics.
     */
    fun onRetryButtonClicked() {
        sendAutoPayPrimaryActionButtonAdobeEvent()
        isTryAgainClicked = true
        if (isFromMicroDeposits) {
            refreshCardsAndAccounts()
        } else if (isFromYodlee) {
            val appConfig = AppConfig.getInstance()
            if (appConfig != null && appConfig.isCompleted) {
                if (checkInternetAndStartProgress(view)) {
                    view.navigateBack()
                }
            } else {
                callStatusApi()
            }
        } else {
            if (autoPayValidationFailed) {
                EventBus.post(15)
                view.hideProgressBar()
                view.setButtonEnabled(true)
            }
        }
    }

    /**
     * Cards load on Transaction() with the shared schedulers. Nothing is requested when the
     * connectivity check fails.
     */
    private fun callYodleeApi() {
        if (checkInternetAndStartProgress(view)) {
            val itemListApiHelper = getCardsApiHelper()
            itemListApiHelper.getCards(Transaction())
                .compose(SchedulerTransformers.applySchedulers())
                .subscribe(cardsObserver())
        }
    }

    private fun buildAutoPayCheck() {
        checkAutoPayStatus()
    }

    private fun callStatusApi() {
        if (checkInternetAndStartProgress(view)) {
            val itemProfileApiHelper = getProfileApiHelper()
            itemProfileApiHelper.loadBankAccounts(accountsObserver())
        }
    }

    /**
     * No checks start without a connection, so neither checker callback fires in that case.
     */
    private fun checkAutoPayStatus() {
        if (checkInternetConnection(view)) {
            autoPayStatusCallback.startChecks()
        }
    }

    /**
     * Each call creates a new observer and registers it with addDisposable. A success while the
     * view is alive chains into the account status call.
     */
    private fun cardsObserver(): DisposableSingleObserver<List<Card>> {
        val accObserver = object : DisposableSingleObserver<List<Card>>() {
            override fun onSuccess(cards: List<Card>) {
                if (isAlive(view)) {
                    isApiSuccess = true
                    callStatusApi()
                }
            }

            override fun onError(e: Throwable) {
                if (isAlive(view)) {
                    view.hideProgressBar()
                    isApiSuccess = false
                    showError(e)
                }
            }
        }
        addDisposable(accObserver)
        return accObserver
    }

    private fun accountsObserver(): DisposableSingleObserver<List<Account>> {
        val accObserver = object : DisposableSingleObserver<List<Account>>() {
            // There is no isAlive check here because completeAutoPayStatusCheck performs its own.
            // The account list itself is not used.
            override fun onSuccess(accounts: List<Account>) {
                completeAutoPayStatusCheck()
            }

            override fun onError(e: Throwable) {
                if (isAlive(view)) {
                    view.hideProgressBar()
                    showError(e)
                }
            }
        }
        addDisposable(accObserver)
        return accObserver
    }

    /**
     * An invalid-session error leads to view.showSuccess. Every other error shows the generic
     * message for code 0, whatever the actual failure.
     */
    private fun showError(throwable: Throwable) {
        if (isHttpSessionInValidResponse(throwable)) {
            if (isAlive(view)) {
                view.showSuccess()
            }
        } else {
            if (isAlive(view)) {
                view.showSnackBar(ApiErrorUtils.getErrorMessageForCode(0))
            }
        }
    }

    /**
     * Each branch reports its page name both as the subcategory and as the final page-name
     * argument.
     */
    private fun sendConfirmationPageLoadAdobeEvent() {
        if (isFromMicroDeposits) {
            AnalyticsHelper.trackStateWithSubCategories(
                application, getString(R.string.category),
                getString(R.string.subcategory_bank_account_added_success),
                getString(R.string.sub_subcategory_empty),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.subcategory_bank_account_added_success)
            )
        } else if (isFromYodlee) {
            AnalyticsHelper.trackStateWithSubCategories(
                application, getString(R.string.category),
                getString(R.string.category_bank_account_successfully_verified),
                getString(R.string.sub_subcategory_empty),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.category_bank_account_successfully_verified)
            )
        } else {
            AnalyticsHelper.trackStateWithSubCategories(
                application, getString(R.string.category),
                getString(R.string.category_bank_account_information_updated),
                getString(R.string.sub_subcategory_empty),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.category_bank_account_information_updated)
            )
        }
    }
}
