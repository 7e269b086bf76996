/*
 * Drives a confirmation screen whose Continue action is chosen by flags read from a restored
 * Bundle. onRestoreState must run first, since it sets the flags and the title text. onContinue
 * then either acts at once (pay bill deep link, event post, submit or cancel) or, for bank account
 * removal, fetches the autopay configuration, caches it and runs AutoPayEligibilityChecker checks.
 * The checks end in navigateNext, which repeats a flag dispatch in its own order.
 */
package app.bank.presenter

import android.app.Application
import android.os.Bundle
import app.bank.ui.ContinuableView
import app.bank.ui.FormPresenterView
import app.cache.ObjectCache
import app.logging.EventBus
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.AutoPayConfigResponse
import com.raldevan.mobile.phase2.autoPayBill.utils.AutoPayEligibilityChecker
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.PaymentUtils
import deeplink.DeepLinkNavigationHelper
import io.reactivex.observers.DisposableSingleObserver

class AutoPayConfirmationPresenter(
    application: Application,
    private val view: FormPresenterView
) : ParentPresenter(application), ContinuableView {

    /**
     * All flags stay false until onRestoreState reads them, so an unrestored presenter falls
     * through to view.onCancel() in onContinue.
     */
    private var shouldPopCompletely: Boolean = false
    private var isFromQuickPay: Boolean = false
    /**
     * Set true whenever the isFromQuickPay key is present, even when its value is false, so it
     * gates analytics separately from the isFromQuickPay navigation flag.
     */
    private var isQuickPayFlow: Boolean = false
    private var removeBankAccount: Boolean = false
    private var isFromCli: Boolean = false
    private var shouldFinish: Boolean = false
    private var statusMessage = ""
    /**
     * Built from the inner AutoPayCallback so that check results reach this presenter's view and
     * navigateNext; its checks start only after a successful configuration fetch.
     */
    private val autoPayHelper: AutoPayEligibilityChecker = AutoPayCallback(getApplication())

    inner class AutoPayCallback(application: Application) : AutoPayEligibilityChecker(application) {
        // Completion and failure are handled identically: the progress bar is hidden and
        // navigation proceeds.
        override fun onAllChecksComplete() {
            view.hideProgressBar()
            navigateNext()
        }

        override fun onCheckError(throwable: Throwable) {
            view.hideProgressBar()
            navigateNext()
        }
    }

    /**
     * Registers the observer with addDisposable before returning it, so it is disposed together
     * with the presenter.
     */
    private fun getAutoPayConfigurationCall(): DisposableSingleObserver<List<AutoPayConfigResponse>> {
        val autoPayConfigurationObserver: DisposableSingleObserver<List<AutoPayConfigResponse>> =
            object : DisposableSingleObserver<List<AutoPayConfigResponse>>() {
                override fun onSuccess(autoPayConfigResponse: List<AutoPayConfigResponse>) {
                    // If the view is gone, the response is neither cached nor used to start
                    // checks.
                    if (isAlive(view)) {
                        view.hideProgressBar()
                        ObjectCache.getInstance()
                            .put(
                                "get_autopay_configuration", autoPayConfigResponse
                            )
                        // If the connection check fails, no checks run and navigateNext is not
                        // reached from this path.
                        if (checkInternetConnection(view)) {
                            autoPayHelper.startChecks()
                        }
                    }
                }

                override fun onError(throwable: Throwable) {
                    if (isAlive(view)) {
                        view.hideProgressBar()
                        handleError(view, throwable)
                    }
                    // Runs even when the view is gone and writes a String under the same key, so
                    // readers of get_autopay_configuration cannot assume a list.
                    ObjectCache.getInstance().put("get_autopay_configuration", "")
                }
            }
        addDisposable(autoPayConfigurationObserver)
        return autoPayConfigurationObserver
    }

    /**
     * Only records an analytics action under the add-bank-account sub category, with
     * R.string.empty as the label; nothing is shown.
     */
    private fun showToastMessage(onClickedAction: String) {
        val quickPayIdentifier = getString(R.string.empty)
        AnalyticsHelper.trackAction(
            getApplication(),
            getString(R.string.sub_category_Add_Bank_Account_Info),
            onClickedAction,
            quickPayIdentifier
        )
    }

    private fun openPayBill() {
        DeepLinkNavigationHelper.startDeepLink(getApplication(), "home/paybill", Bundle())
    }

    /**
     * Called only from the eligibility callbacks and does nothing once the view is detached. Order
     * matters: with removeBankAccount and isFromCli both true, only the removal branch runs,
     * posting event 13 and clearing PaymentUtils.selectedBankAccount.
     */
    private fun navigateNext() {
        if (view.isViewAttached()) {
            when {
                removeBankAccount -> {
                    EventBus.post(13)
                    PaymentUtils.selectedBankAccount = null
                    view.hideProgress()
                }
                isFromQuickPay -> {
                    openPayBill()
                }
                isFromCli -> {
                    view.onSubmit()
                }
                else -> {
                    view.showProgress()
                }
            }
        }
    }

    override fun onContinue() {
        // Example: a Bundle with isFromQuickPay=false still sets isQuickPayFlow, so the click is
        // tracked and the when below skips the isFromQuickPay branch.
        if (isQuickPayFlow) {
            val onClickedAction =
                getString(R.string.sub_sub_category_clicked_confirmation_done)
            showToastMessage(onClickedAction)
        }
        when {
            // The first matching flag wins, and only this removal branch makes a network call; its
            // result flows to the observer from getAutoPayConfigurationCall.
            removeBankAccount -> {
                if (checkInternetAndStartProgress(view)) {
                    getPaymentApiHelper().getAutoPayConfig2()
                        .subscribe(getAutoPayConfigurationCall())
                }
            }

            isFromQuickPay -> {
                openPayBill()
            }
            shouldPopCompletely -> {
                EventBus.post(13)
                view.hideProgress()
            }
            shouldFinish -> {
                view.onSubmit()
            }
            else -> {
                view.onCancel()
            }
        }
    }

    /**
     * Each key is read only when present, so a missing key keeps the field's earlier value.
     */
    override fun onRestoreState(state: Bundle?) {
        state?.apply {
            if (containsKey("shouldPopCompletely")) {
                shouldPopCompletely = getBoolean("shouldPopCompletely", false)
            }
            if (containsKey("shouldFinish")) {
                shouldFinish = getBoolean("shouldFinish", false)
            }
            if (containsKey("isFromQuickPay")) {
                isQuickPayFlow = true
                isFromQuickPay = getBoolean("isFromQuickPay", false)
            }
            if (containsKey("removeBankAccount")) {
                removeBankAccount = getBoolean("removeBankAccount", false)
                view.showError(getString(R.string.confirmation_bank_account))
            }
            if (containsKey("primaryBankAccount")) {
                statusMessage =
                    getString(R.string.primary_bank_account_success_confirmation)
                view.showError(getString(R.string.confirmation_bank_account))
            }
            // Read after primaryBankAccount, so when both keys are present the passed text wins;
            // the default applies only if the key maps to null.
            if (containsKey("statusMsg")) {
                statusMessage = getString(
                    "statusMsg",
                    getString(R.string.dialog_desc_update_bank_account_information_confirmation)
                )
            }
            if (containsKey("isFromCLI")) {
                isFromCli = getBoolean("isFromCLI", false)
            }
        }

        // Fallback to default if statusMessage is still empty
        if (statusMessage.isEmpty()) {
            // Example: with primaryBankAccount absent and statusMsg mapped to empty text,
            // statusMessage is empty here and the default confirmation text is used.
            statusMessage =
                getString(R.string.dialog_desc_update_bank_account_information_confirmation)
        }

        view.showTitle(statusMessage)
    }

    override fun onRefresh2() {
        // Calls the inherited dispose(); the configuration observer was registered through
        // addDisposable.
        dispose()
    }
}
