package app.bank.presenter

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.bank.ui.BankAccountsView
import app.bank.ui.PendingPaymentView
import app.bankaccount.BankAccountNavigatorImpl
import app.bankverification.model.BAVStatusIntentModel
import app.ui.listener.RemoveAccountListener
import app.ui.listeners.ActivityCallbacks
import bankdetailmodel.BankAccountItem
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.base.models.body.yodlee.BankAccountIdRequest
import com.raldevan.base.models.body.yodlee.BankAccountVerificationStatus
import com.raldevan.base.models.body.yodlee.RemoveBankRequest
import com.raldevan.base.models.body.yodlee.SetPrimaryBankRequest
import com.raldevan.base.models.responses.yodlee.PendingPaymentResponse
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.utils.YodleeModelMapper
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsResponse
import resource.ApiSuccess
import resource.Resource
import resource.ResourceError

/**
 * Presenter of the bank account details screen: shows one account, sets it as primary, removes it
 * (after checking for pending payments), opens its verification and the edit form, and reloads
 * the accounts and cards after a change.
 */
class BankAccountDetailPresenter(
    application: Application,
    private val view: BankAccountsView,
    arguments: Bundle?,
    private val navigator: ActivityCallbacks?
) : ParentPresenter(application), PendingPaymentView {

    private var account: Account? = null
    private var selectedCardId: String? = arguments?.getString("SELECTED_CARD_ID")
    private var isFromPayBill = arguments?.getBoolean("is_from_pay_bill", false) ?: false

    /** What the reload after a change ends with: 0 the details result, 1 primary, 2 removed. */
    private var pendingOutcome = 0

    override fun restoreState(savedInstanceState: Bundle?) {
        val bundle = savedInstanceState ?: return
        val account = bundle.getParcelable<Account>("accountObj") ?: return
        this.account = account
        selectedCardId = bundle.getString("SELECTED_CARD_ID", selectedCardId)
        isFromPayBill = bundle.getBoolean("is_from_pay_bill", isFromPayBill)

        view.showBankError(account.bank.orEmpty())
        view.showAccountsError(AppUtils.formatAccountName(account.accountType, application))
        view.showMessage(account.routingNumber.orEmpty())
        view.showAccountName(AppUtils.maskAccountNumber(account.accountNumber))
        if (account.isVerified) view.showAddBankScreen() else view.showEmptyAccounts()

        // Page tracking: the verified pages by primary or secondary, the not-verified pages likewise.
        if (account.isVerified) {
            view.setPrimaryVisibleEnabled(account.isPrimary)
        } else {
            view.setRemoveVisibleEnabled(account.isPrimary)
        }

        // A primary account cannot be made primary again, and is not removed from here.
        if (account.isPrimary) {
            view.showSetPrimaryDone()
            view.setBankPosition(View.GONE)
        } else {
            view.showAccountLoading()
            view.setBankPosition(View.VISIBLE)
        }
        view.showAccount(buildDetailItem(account))
    }

    /**
     * The review notice shows while verification is in progress; the bottom action (verify now)
     * shows while the account still needs verifying.
     */
    private fun buildDetailItem(account: Account): BankAccountItem {
        val status = account.verificationStatus?.status
        val inProgress = !account.isVerified &&
            status == BankAccountVerificationStatus.VERIFICATION_IN_PROGRESS
        val needsVerification = !account.isVerified && !inProgress &&
            status != BankAccountVerificationStatus.VERIFICATION_LOCKED
        return BankAccountItem(
            reviewPendingVisibility = if (inProgress) View.VISIBLE else View.GONE,
            topContainerVisibility = View.VISIBLE,
            bottomMessage = when {
                inProgress -> getString(R.string.verification_pending_warning_text)
                needsVerification -> getString(R.string.bank_account_not_verified_description)
                else -> null
            },
            bottomActionVisibility = if (needsVerification) View.VISIBLE else View.GONE
        )
    }

    /**
     * Make-primary tapped: tracked by verified state, then the primary request is sent.
     */
    override fun showEmptyState() {
        val account = account ?: return
        view.setAddAccountEnabled(account.isVerified)
        if (checkInternetAndStartProgress(view)) {
            view.requestSetPrimaryBank(SetPrimaryBankRequest(account.bankAccountId))
        }
    }

    /**
     * Result of the primary request: success reloads the accounts and ends on the primary
     * confirmation.
     */
    override fun setRefreshEnabled(enabled: Boolean) {
        if (enabled) {
            pendingOutcome = 1
            reloadAccounts()
        } else {
            stopProgressBar(view)
            view.onError(getString(R.string.bank_account_not_updated))
        }
    }

    /**
     * Remove tapped: tracked, then the account is checked for pending payments first.
     */
    override fun clearSelection() {
        val account = account ?: return
        view.setActionsEnabled(account.isPrimary, account.isVerified)
        if (checkInternetAndStartProgress(view)) {
            view.requestBankAccountId(BankAccountIdRequest(account.bankAccountId))
        }
    }

    /**
     * Pending payments are spelled out in the remove dialog; otherwise a plain prompt asks to
     * confirm. Either confirmation sends the remove request.
     */
    override fun showPendingPayment(response: PendingPaymentResponse) {
        stopProgressBar(view)
        if (response.hasPendingPayments) {
            view.showLinkResult(object : RemoveAccountListener {
                override fun onRemoveAccount() {
                    removeAccount()
                }

                override fun onKeepAccount() {
                }
            })
        } else {
            view.fetchBankDetails(
                getString(R.string.remove_confirmation_message),
                object : DialogUtil.OnDialogActionListener {
                    override fun onConfirm() {
                        removeAccount()
                    }

                    override fun onCancel() {
                    }
                })
        }
    }

    private fun removeAccount() {
        val account = account ?: return
        if (checkInternetAndStartProgress(view)) {
            view.requestRemoveBank(RemoveBankRequest(account.bankAccountId))
        }
    }

    /**
     * Result of the remove request: success tracks the confirmation page by account type and
     * reloads the accounts before the removal confirmation.
     */
    override fun showSpinnerVisible(visible: Boolean) {
        if (visible) {
            if (account?.accountTypeIndex == 0) view.showRemoveConfirm() else view.showAccountLinked()
            pendingOutcome = 2
            reloadAccounts()
        } else {
            stopProgressBar(view)
            view.onError(getString(R.string.bank_account_not_updated))
        }
    }

    private fun reloadAccounts() {
        if (checkInternetAndStartProgress(view)) {
            view.showAccountsLoading()
        }
    }

    /**
     * The customer's bank accounts were reloaded; the cards are reloaded next.
     */
    override fun hideKeyboard() {
        if (checkInternetAndStartProgress(view)) {
            view.requestAllCards(AllCardsRequestBody("5"))
        }
    }

    override fun showCards(resource: Resource<List<AllCardsResponse>>) {
        stopProgressBar(view)
        when (resource) {
            is ApiSuccess -> {
                YodleeModelMapper.toCardList(resource.data)
                when (pendingOutcome) {
                    1 -> view.showNoBanks()
                    2 -> view.fetchPrimaryBank(
                        getString(R.string.title_bank_info_updated),
                        object : DialogUtil.OnDialogActionListener {
                            override fun onConfirm() {
                            }

                            override fun onCancel() {
                            }
                        })
                    else -> view.showAccounts()
                }
                pendingOutcome = 0
            }
            is ResourceError -> resource.throwable?.let { handleError(view, it) }
            else -> {}
        }
    }

    /**
     * Verify-now tapped: opens verification for this account.
     */
    override fun navigateBack() {
        val account = account ?: return
        val intent = BankAccountNavigatorImpl().resolveVerificationIntent(
            BAVStatusIntentModel.BAVStatusIntentModelBuilder()
                .setContext(application)
                .setAccount(account)
                .setCard(CardUtils.getCardById(selectedCardId))
                .setDestinationClass(BankAccountVerificationActivityNew::class.java)
                .setFromPayBill(isFromPayBill)
                .build()
        )
        view.startActivityForResultIntent(intent, VERIFICATION_REQUEST_CODE)
    }

    /**
     * Edit tapped: the account opens in the add or update form.
     */
    override fun showRetryPrompt() {
        val account = account ?: return
        val bundle = Bundle().apply {
            putParcelable("accountObj", account)
            putBoolean("canUpdate", account.canUpdate())
            putBoolean("is_from_pay_bill", isFromPayBill)
            putString("SELECTED_CARD_ID", selectedCardId)
        }
        navigator?.showBankAccountVerification(bundle, getString(R.string.update_bank_account))
    }

    /**
     * A completed verification reloads the accounts and cards, then closes with the details
     * result.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == VERIFICATION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            pendingOutcome = 0
            reloadAccounts()
        }
    }

    override fun showError(error: Throwable?) {
        stopProgressBar(view)
        error?.let { handleError(view, it) }
    }

    override fun onRefresh2() {
        dispose()
    }

    companion object {
        private const val VERIFICATION_REQUEST_CODE = 12
    }
}
