/*
 * Drives linking a bank account to a card, opening the verification screen, and offering bottom
 * sheets when verification cannot continue. restoreState loads the account, card, pay-bill flag
 * and status model from a bundle. showBankSelection then either hands a start request to the view
 * or calls the start API. When that call completes, accounts and cards are fetched together, the
 * account is matched again in the fresh list, and the verification intent is built through the
 * navigator. Bank, card and micro-deposit results arrive as Resource values and are split into
 * success, error and other cases, each guarded by isAlive(view). Every bottom sheet reports its
 * choice to one listener, which maps action codes to pay-bill navigation.
 */
package com.raldevan.mobile.phase2.bankaccountverification.presenter

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import app.bankaccount.BankAccountNavigator
import app.bankaccount.BankAccountNavigatorImpl
import app.bankverification.model.BAVStatusIntentModel
import app.bankverification.model.BankAccountVerificationStatusModel
import app.bankverification.model.BottomSheetModel
import app.bav.BavStatusMapper
import app.config.AppConfig
import app.contract.BankSelectionView
import app.contract.CardLinkView
import app.logging.EventBus
import app.logging.SchedulerTransformers
import app.ui.listeners.BottomSheetListener
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.base.models.responses.yodlee.InitiateMicroDepositResponse
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.Transaction
import com.raldevan.mobile.api.models.phase2.bankaccountinfo.request.BankAccountInformation
import com.raldevan.mobile.api.models.phase2.bankaccountinfo.request.StartBankAccountVerificationRequest
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.utils.AccountRepository
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.PaymentUtils
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.utils.YodleeModelMapper
import com.raldevan.module.yodlee.ui.yodleeBank.GetCustomerBankResponse
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsResponse
import deeplink.DeepLinkNavigationHelper
import resource.ApiSuccess
import resource.Resource
import resource.ResourceError
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableCompletableObserver

class BankAccountVerificationPresenter2(
        application: Application,
        private val view: CardLinkView
) : ParentPresenter(application), BankSelectionView {
    /**
     * Card being linked. It comes from the bundle's card id, or else from the currently selected
     * card, and its id goes into the start request.
     */
    private var card: Card? = null
    /**
     * Account from the bundle. findAccount later replaces it with the matching fetched account, so
     * later intents carry the saved copy.
     */
    private var account: Account? = null
    /**
     * True when this screen was opened from bill pay. It changes what onCardSelected does and is
     * forwarded to the verification model.
     */
    private var isFromPayBill = false
    /**
     * In the card flow, showIntro cancels instead of showing loading when this is set.
     */
    private var isYodleeVerificationFailed = false
    /**
     * Its account decides in onCardSelected whether the card can be paid through another account.
     * Its payment-due model is shown on restore.
     */
    private var statusModel: BankAccountVerificationStatusModel? = null
    /**
     * Turns a BAVStatusIntentModel into the verification intent, or into null.
     */
    private val navigator: BankAccountNavigator = BankAccountNavigatorImpl()

    override fun showBankSelection() {
        if (!checkInternetAndStartActivityProgress(view)) return

        // When the AppConfig instance reports completion, the view receives the request directly.
        // Otherwise the API is called, and createLinkObserver continues with loadAccountsAndCards
        // on success. Either way the request is null if no account was restored.
        if (AppConfig.getInstance()?.isCompleted == true) {
            view.startBankVerification(buildVerificationRequest())
        } else {
            val startRequest = buildVerificationRequest()
            profileApiHelper.startBankAccountVerification(startRequest, createLinkObserver())
        }
    }

    override fun onBackPressed() {
        view.finishActivityWithResult(Intent(), Activity.RESULT_OK)
    }

    private var notNowClickAction: Int = 2

    /**
     * Reached through bottom-sheet action 2. It marks the card as selected. Outside bill pay it
     * opens the home/paybill deep link. From bill pay it either returns result code 1 to the
     * caller, when the status model's account can pay the card through another account, or opens
     * bank account settings.
     */
    private fun onCardSelected() {
        val destCard = card
        CardUtils.setSelectedCard(destCard)
        if (isFromPayBill) {
            val shouldNavigateToPayBill = BavStatusMapper.isCardPayableViaOtherAccount(statusModel?.account, destCard)
            if (shouldNavigateToPayBill) {
                val intent = Intent()
                intent.putExtra("bank_account_verification_status_result", 1)
                view.finishActivityWithResult(intent)
            } else {
                openBankAccountSettings()
            }
            return
        }
        DeepLinkNavigationHelper.startDeepLink(application, "home/paybill", Bundle())
    }

    /**
     * Reached through bottom-sheet action 0. It selects the card and opens bill pay, flagging
     * express payment only when this screen came from bill pay.
     */
    private fun navigateToPayBill() {
        CardUtils.setSelectedCard(card)
        val bundle = Bundle()
        if (isFromPayBill) bundle.putBoolean("PAY_BILL_EXPRESS_PAYMENT_SELECTED", true)
        DeepLinkNavigationHelper.startDeepLink(application, "home/paybill", bundle)
    }

    /**
     * Opens profile settings titled for bank account information, passing the pay-bill flag and
     * the card id, with request code 12.
     */
    private fun openBankAccountSettings() {
        val intent = Intent(application, SettingsProfileActivity::class.java).apply {
            putExtra("navigation_title", "Bank Account Information")
        }
        val bundle = Bundle().apply {
            putBoolean("is_from_pay_bill", true)
            putString("SELECTED_CARD_ID", card?.cardId)
        }
        intent.putExtras(bundle)
        view.startActivityWithExtras(intent, 12)
    }

    /**
     * Every sheet goes through here, so all of them report choices to the same listener.
     */
    private fun showBottomSheet(model: BottomSheetModel) {
        val modelBundle = Bundle().apply { putParcelable("BOTTOM_SHEET_MODEL", model) }
        view.openAccountFlow(modelBundle, listener)
    }

    override fun showRetry() {
        val title = getString(R.string.use_a_different_bank_account)
        val description = getString(R.string.use_a_different_bank_account_description)
        val buttonText = getString(R.string.text_continue)
        showBottomSheet(BottomSheetModel(title, description, "", buttonText, 0, 2))
    }

    override fun showSuccess() {
        // Falls back to an empty Card, so the fee can still be formatted when no card was
        // restored.
        val selectedCard = card ?: Card()
        val formattedFee = PaymentUtils.formatExpressDebitFee(selectedCard)
        val title = getString(R.string.use_a_debit_card_title)
        val template = getString(R.string.use_a_debit_card_description)
        // The template takes the formatted express debit fee as its only format argument.
        val description = String.format(template, formattedFee)
        val buttonText = getString(R.string.text_continue)
        showBottomSheet(BottomSheetModel(title, description, "", buttonText, 0, 0))
    }

    override fun hideProgress() {
        // Uses the fallback number when support data has none. The same number fills the
        // description and is passed in the sheet model.
        val phoneNumber = SupportUtils.getCustomerServicePhone() ?: "800-555-0100"
        val title = getString(R.string.call_customer_service_title)
        val description = application.getString(R.string.call_customer_service_description, phoneNumber)
        val buttonText = getString(R.string.call_text)
        showBottomSheet(BottomSheetModel(title, description, phoneNumber, buttonText, 0, 1))
    }

    /**
     * Outside the card flow, or after a failed Yodlee verification inside it, the activity
     * finishes with RESULT_CANCELED. Loading is shown only in the card flow without that failure.
     */
    override fun showIntro() {
        if (AppConfig.getInstance()?.isCardFlow == true) {
            if (isYodleeVerificationFailed) {
                view.finishActivityWithResult(Intent(), Activity.RESULT_CANCELED)
            } else {
                view.showLoading()
            }
        } else {
            view.finishActivityWithResult(Intent(), Activity.RESULT_CANCELED)
        }
    }

    /**
     * Shared by all bottom sheets; action codes other than 0 and 2 are ignored.
     */
    private val listener = object : BottomSheetListener {
        override fun onOptionSelected(action: Int) {
            // 0: pay with a debit card, 2: use a different bank account
            when (action) {
                2 -> onCardSelected()
                0 -> navigateToPayBill()
            }
        }
    }

    /**
     * A null bundle still works: the card falls back to CardUtils' selected card, the pay-bill
     * flag to false and the not-now action to 2. linkAccount then receives a null account.
     */
    override fun restoreState(bundle: Bundle?) {
        account = bundle?.getParcelable<Account>("customer_bank_account")
        val cardId = bundle?.getString("SELECTED_CARD_ID") ?: CardUtils.getSelectedCard().cardId
        card = CardUtils.getCardById(cardId)
        isFromPayBill = bundle?.getBoolean("IS_FROM_PAY_BILL", false) == true
        notNowClickAction = bundle?.getInt("NOT_NOW_CLICK_ACTION") ?: 2
        statusModel = bundle?.getParcelable("bank_account_verification_status_model")
        // Account options are shown only when the restored status model carries a payment-due
        // model.
        statusModel?.paymentDueModel?.let { view.showAccountOptions(it) }
        if (bundle != null) {
            isYodleeVerificationFailed = bundle.getBoolean("IS_YODLEE_VERIFICATION_FAILED")
        }
        view.linkAccount(account)
    }

    override fun onRefresh2() {
        dispose()
    }

    /**
     * On success, and only while the view is alive, requests the card list with
     * AllCardsRequestBody("5"). A null resource does nothing. Any other Resource type is reported
     * with the message for code 0.
     */
    override fun showBanks(banks: Resource<out List<GetCustomerBankResponse>>?) {
        banks?.let {
            if (it is ApiSuccess) {
                if (isAlive(view)) {
                    view.linkCards(AllCardsRequestBody("5"))
                }
            } else if (it is ResourceError) {
                if (isAlive(view)) {
                    view.hideProgressBar()
                    // An error without a throwable falls back to the generic message for code 0.
                    it.error?.let { throwable ->
                        handleError(view, throwable)
                    } ?: let {
                        handleError(view, Throwable(ApiErrorUtils.getErrorMessageForCode(0)))
                    }
                }
            } else {
                if (isAlive(view)) {
                    view.hideProgressBar()
                    handleError(view, Throwable(ApiErrorUtils.getErrorMessageForCode(0)))
                }
            }
        } ?: Unit
    }

    /**
     * On a live success it maps the cards, clears the payment status cache and posts events 4 and
     * 13. It then matches the account in the cached bank accounts and builds the verification
     * intent. view.onNetworkError is called first on every live outcome.
     */
    override fun showCards(cards: Resource<out List<AllCardsResponse>>?) {
        cards?.let {
            if (it is ApiSuccess) {
                if (isAlive(view)) {
                    view.onNetworkError()
                    YodleeModelMapper.toCardList(it.data)
                    PaymentUtils.clearPaymentStatusCache()
                    EventBus.post(4)
                    EventBus.post(13)
                    val bankAccounts = AccountRepository.getBankAccountsFromCache()
                    account = findAccount(bankAccounts)
                    openVerificationScreen()
                }
            } else if (it is ResourceError) {
                if (isAlive(view)) {
                    view.onNetworkError()
                    it.error?.let { throwable ->
                        handleError(view, throwable)
                    } ?: let {
                        handleError(view, Throwable(ApiErrorUtils.getErrorMessageForCode(0)))
                    }
                }
            } else {
                if (isAlive(view)) {
                    view.onNetworkError()
                    handleError(view, Throwable(ApiErrorUtils.getErrorMessageForCode(0)))
                }
            }
        } ?: Unit
    }

    /**
     * Builds the model with navigation screen 3 and the pay-bill flag. It passes the resolved
     * intent's extras to handleSavedState rather than launching the intent, and does nothing when
     * the navigator returns null.
     */
    private fun openVerificationScreen() {
        val model = BAVStatusIntentModel.BAVStatusIntentModelBuilder()
                .setContext(application)
                .setAccount(account)
                .setCard(card)
                .setDestinationClass(BankAccountVerificationActivityNew::class.java)
                .setNavigationScreen(3)
                .setFromPayBill(isFromPayBill)
                .build()

        val intent = navigator.resolveVerificationIntent(model)
        intent?.let { view.handleSavedState(it.extras) }
    }

    /**
     * An invalid-session error shows the view's error; any other failure sends the user home
     * through the deep link.
     */
    private fun handleAccountError(e: Throwable) {
        if (isHttpSessionInValidResponse(e)) {
            view.showError()
        } else {
            DeepLinkNavigationHelper.startDeepLink(application, "home", Bundle())
        }
    }

    /**
     * Fetches accounts and cards in parallel and combines them with zipWith. onSuccess runs only
     * after both calls succeed, and the first failure goes to onError.
     */
    private fun loadAccountsAndCards() {
        if (!checkInternetAndStartProgress(view)) return

        val accountsSingle: Single<List<Account>> = profileApiHelper.getBankAccounts()
            .compose(SchedulerTransformers.flowableSchedulers())
        val cardsSingle: Single<List<Card>> = cardsApiHelper.getCards(Transaction())
            .compose(SchedulerTransformers.flowableSchedulers())

        val combined = accountsSingle.zipWith(cardsSingle) { accounts: List<Account>, cardList: List<Card> ->
            Pair(accounts, cardList)
        }

        combined.subscribe(object : SingleObserver<Pair<List<Account>, List<Card>>> {
            // Registered with addDisposable, like the link observer.
            override fun onSubscribe(d: Disposable) { addDisposable(d) }

            override fun onError(e: Throwable) {
                if (isAlive(view)) {
                    view.onNetworkError()
                    handleAccountError(e)
                }
            }

            override fun onSuccess(result: Pair<List<Account>, List<Card>>) {
                if (isAlive(view)) {
                    view.onNetworkError()
                    PaymentUtils.clearPaymentStatusCache()
                    EventBus.post(4)
                    EventBus.post(13)

                    // The account is replaced by its fetched counterpart, or by an empty Account
                    // when findAccount finds no match.
                    account = findAccount(result.first)
                    openVerificationScreen()
                }
            }
        })
    }

    /**
     * When the start call completes, the payment status cache is cleared and accounts and cards
     * are fetched. Errors go to handleError.
     */
    private fun createLinkObserver(): DisposableCompletableObserver {
        val linkObs = object : DisposableCompletableObserver() {
            override fun onComplete() {
                if (isAlive(view)) {
                    PaymentUtils.clearPaymentStatusCache()
                    loadAccountsAndCards()
                }
            }

            override fun onError(e: Throwable) {
                if (isAlive(view)) {
                    view.onNetworkError()
                    handleError(view, e)
                }
            }
        }
        // Registered here before it is returned, so it is tracked before the start call subscribes
        // with it.
        addDisposable(linkObs)
        return linkObs
    }

    /**
     * Returns null when no account was restored. A missing card yields an empty card id, so the
     * request then carries the account's bankAccountId, an empty card id and the account details.
     */
    private fun buildVerificationRequest(): StartBankAccountVerificationRequest? {
        val acc = account ?: return null
        val finalCardId = card?.cardId ?: ""

        val requestModel = BankAccountInformation(
                acc.routingNumber,
                acc.accountNumber,
                acc.accountTypeIndex,
                acc.bank
        )

        val startVerificationRequest = StartBankAccountVerificationRequest(
                acc.bankAccountId,
                finalCardId,
                requestModel
        )

        return startVerificationRequest
    }

    /**
     * Scans in list order and returns the first match. A selection with a nonzero id matches on
     * equal bankAccountId. With no current account, or no match, it returns a new empty Account.
     * Example: a selection with id 0, routing 111 and number 222 matches the fetched entry with
     * those numbers, and that entry carries its saved id.
     */
    private fun findAccount(bankAccounts: List<Account>): Account {
        for (acc in bankAccounts) {
            val sel = account
            // An unsaved account (id 0) is matched by its account and routing numbers
            if (sel != null && sel.bankAccountId == 0L &&
                sel.accountNumber == acc.accountNumber &&
                sel.routingNumber?.equals(acc.routingNumber) == true) {
                return acc
            }
            if (sel != null && sel.bankAccountId == acc.bankAccountId) {
                return acc
            }
        }
        return Account()
    }

    /**
     * Success is handed to onMicroDepositSuccess, which checks isAlive itself. Errors hide the
     * progress bar and fall back to the code 0 message, as in showBanks.
     */
    override fun showMicroDepositResult(result: Resource<InitiateMicroDepositResponse>?) {
        result?.let {
            if (it is ApiSuccess) {
                onMicroDepositSuccess(it)
            } else if (it is ResourceError) {
                if (isAlive(view)) {
                    view.hideProgressBar()
                    it.error?.let { throwable ->
                        handleError(view, throwable)
                    } ?: let {
                        handleError(view, Throwable(ApiErrorUtils.getErrorMessageForCode(0)))
                    }
                }
            } else {
                if (isAlive(view)) {
                    view.hideProgressBar()
                    handleError(view, Throwable(ApiErrorUtils.getErrorMessageForCode(0)))
                }
            }
        } ?: Unit
    }

    /**
     * Ignores the response body and only calls hideLoading3 while the view is alive.
     */
    fun onMicroDepositSuccess(initiateResponse: ApiSuccess<InitiateMicroDepositResponse>) {
        if (isAlive(view)) {
            view.hideLoading3()
        }
    }
}
