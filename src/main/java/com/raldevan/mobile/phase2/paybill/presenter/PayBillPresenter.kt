/*
 * Drives the pay-bill screen's toolbar, loading state and e-sign document flow for a SnackBarView
 * host. showScreenTitle fetches e-sign documents by one of two API paths, and both paths feed the
 * same observer, which stores the response and opens a statement intent. onBackStackChanged
 * re-reads the current card and picks a toolbar title from the back-stack entry name. It then
 * refines that title by the type of the fragment found under that name. selectedCard is state
 * shared by the title builders and popScreen, and it is refreshed on every back-stack change.
 */
package com.raldevan.mobile.phase2.paybill.presenter

import android.app.Application
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.EsignDocumentsResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.GetSavingsAccountInfoRequest
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.phase3.autopay.fragments.AutoPayCancelFragment
import com.raldevan.mobile.phase3.autopay.fragments.AutoPayNoBankAccountFragment
import com.raldevan.mobile.phase3.autopay.fragments.AutopayDebitCardFragment
import com.raldevan.mobile.phase3.autopay.fragments.OtherAmountAutoPayFragment
import com.raldevan.mobile.phase3.autopay.fragments.PaymentFragment
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.Base64Utils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.EsignDocumentsStore
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.TextHelper

import account.NavigationView
import account.SnackBarView

import app.dialog3.ConfirmationDialogModel
import account.dashboard.AccountsDashboardTiles
import moreoptions.MoreOptionsFrom
import app.logging.SchedulerTransformers

import network.ApiException2
import io.reactivex.observers.DisposableSingleObserver

class PayBillPresenter(application: Application, private val view: SnackBarView) : ParentPresenter(application),
    NavigationView {

    /**
     * Set at construction and replaced on every back-stack change, so popScreen and the title
     * builders use the card that was current at the last change.
     */
    private var selectedCard: Card = CardUtils.getCurrentCard()

    /**
     * Does nothing while the session is inactive. Without a gateway session, documents come from
     * documentApiHelper. With one, the card's encrypted credit account id is Base64-encoded and
     * sent to the savings e-sign endpoint. A card lacking that id gets only a view refresh, and
     * only while connected.
     */
    override fun showScreenTitle(cardId: String) {
        if (view.isSessionActive()) {
            val card = CardUtils.getCardById(cardId)
            val (auth, gwSession) = TextHelper.getAuthHeaderPair()
            if (gwSession == null) {
                documentApiHelper.getEsignDocuments(card, createEsignObserver(cardId))
            } else {
                if (card.creditAccountIdEncrypted != null) {
                    val encryptedId = Base64Utils.generateBase64EncodedString(card.creditAccountIdEncrypted)
                    val request = GetSavingsAccountInfoRequest(encryptedId)
                    cardsApiHelper.getSavingsAccountEsignDocuments(auth, gwSession, request)
                        .compose(SchedulerTransformers.flowableSchedulers())
                        .subscribe(createEsignObserver(cardId))
                } else if (view.isConnected()) {
                    view.refreshView()
                }
            }
        }
    }

    override fun openScreen(subCategory: String, subSubCategory: String) {
        AnalyticsHelper.trackAction(
            application, subCategory, subSubCategory,
            getString(R.string.empty)
        )
    }

    /**
     * A null or empty entry name means the root screen, which gets the pay-bill title with loading
     * on. The listed payment and AutoPay names get a card-based title. Any other name is shown
     * directly as the title bar text.
     */
    public override fun onBackStackChanged(entry: FragmentManager.BackStackEntry?) {
        val fragmentName = entry?.name
        selectedCard = CardUtils.getCurrentCard()
        if (fragmentName.isNullOrEmpty()) {
            view.showTitleBar(getString(R.string.pay_bill))
            view.setLoading(true)
        } else {
            view.setLoading(false)
            when (fragmentName) {
                "Express Payment", "Standard Payment", "Other Amount", "Select Payment Date",
                "Set Up AutoPay", "AutoPay", "Change AutoPay Settings", "AutoPay Canceled" -> {
                    // Without a card number no title can be built, so loading is turned on
                    // instead; updateTitleForFragment still runs afterwards.
                    if (!selectedCard.cardNumber.isNullOrEmpty()) {
                        val accountName = selectedCard.cardType ?: ""
                        // AutoPay screens show the card without the "Pay to:" prefix
                        val title = when (fragmentName) {
                            "Set Up AutoPay",
                            "Change AutoPay Settings",
                            "AutoPay" -> {
                                // If the card type is "Visa" and getAccountLast4 returns "1234",
                                // AutoPay screens show "Visa 1234", while the other payment
                                // screens show "Pay to: Visa 1234".
                                String.format("$accountName ${AppUtils.getAccountLast4(application, selectedCard.cardNumber)}")
                            }
                            else -> {
                                String.format("%s %s", "Pay to: $accountName", AppUtils.getAccountLast4(application, selectedCard.cardNumber))
                            }
                        }
                        // "AutoPay Canceled" skips the name-based update, so its toolbar is set
                        // only by updateTitleForFragment.
                        if (fragmentName != "AutoPay Canceled") {
                            view.updateToolBar(fragmentName, title)
                        }
                    } else {
                        view.setLoading(true)
                    }
                    // Runs after the name-based title, so a fragment-type title, when one applies,
                    // is the last toolbar update.
                    updateTitleForFragment(fragmentName)
                }
                else -> {
                    view.showTitleBar(fragmentName)
                }
            }
        }
    }

    /**
     * Any positive index n shows status code n - 1; for example, index 3 shows code 2. Zero or a
     * negative index resets to the root pay-bill title with loading on.
     */
    override fun selectTab(index: Int) {
        if (index > 0) {
            view.showStatusCode(index - 1)
        } else {
            view.showTitleBar(getString(R.string.pay_bill))
            view.setLoading(true)
        }
    }

    /**
     * Registered with addDisposable before being returned, so the parent presenter tracks the
     * subscription whichever fetch path in showScreenTitle uses it.
     */
    private fun createEsignObserver(cardId: String): DisposableSingleObserver<EsignDocumentsResponse> {
        val esignObserver: DisposableSingleObserver<EsignDocumentsResponse> =
            object : DisposableSingleObserver<EsignDocumentsResponse>() {
                override fun onSuccess(esignDocumentsResponse: EsignDocumentsResponse) {
                    // The response is stored before the launch attempt, so it is cached even when
                    // no statement intent is produced.
                    EsignDocumentsStore.setEsignDocuments(esignDocumentsResponse)
                    launchEsignDocument(esignDocumentsResponse, cardId)
                }

                override fun onError(error: Throwable) {
                    handleEsignError(error)
                }
            }
        addDisposable(esignObserver)
        return esignObserver
    }

    /**
     * Errors are shown only while connected; the view is refreshed before the snackbar appears.
     */
    private fun handleEsignError(e: Throwable) {
        if (view.isConnected()) {
            view.refreshView()
            showErrorSnackBar(view, e)
        }
    }

    /**
     * createStatementIntent may report a message through the callback, which goes to the snackbar.
     * An activity starts only when a non-null intent comes back, and nothing happens while
     * disconnected.
     */
    private fun launchEsignDocument(esignDocumentsResponse: EsignDocumentsResponse, cardId: String) {
        if (view.isConnected()) {
            view.refreshView()
            val intent = AccountsDashboardTiles.createStatementIntent(application, esignDocumentsResponse, cardId) {
                view.showSnackBar(it)
            }
            if (intent != null) {
                view.startActivity(intent)
            }
        }
    }

    /**
     * An ApiException2 shows its response's message, which is null when there is no response.
     * Every other error shows the message for code 0.
     */
    override fun showErrorSnackBar(view: SnackBarView, e: Throwable) {
        if (view.isConnected()) {
            if (e is ApiException2) {
                view.showSnackBar(e.response()?.message())
            } else {
                view.showSnackBar(ApiErrorUtils.getErrorMessageForCode(0))
            }
        }
    }

    /**
     * Builds a confirmation dialog for cancelling a payment. It cannot be dismissed without a
     * button, has an empty description and shows no icon.
     */
    override fun getFragmentHost(): ConfirmationDialogModel {
        val title = getString(R.string.cancel_payment_header)
        return ConfirmationDialogModel.ConfirmationDialogBuilder()
            .setTitle(title)
            .setDescription(getString(R.string.empty))
            .setPositiveButtonTitle(getString(R.string.yes_cancel))
            .setNegativeButtonTitle(getString(R.string.no_continue))
            .setPositiveButtonTextColor(R.color.white_color)
            .setNegativeButtonTextColor(R.color.electric_blue)
            .setDialogCancelable(false)
            .setPositiveButtonBackground(R.drawable.bg_electric_red_36_rounded_corner)
            .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
            .setImageIconVisibility(false).build()
    }

    /**
     * Hands the selected card id and the PAY_BILL origin to restoreViewState under fixed keys.
     */
    override fun popScreen() {
        val data = Bundle()
        data.putString("SELECTED_CARD_ID", selectedCard.cardId)
        data.putSerializable("MoreOptionsFrom", MoreOptionsFrom.PAY_BILL)
        view.restoreViewState(data)
    }

    /**
     * Acts only while connected and only when the view is a PayBillActivityNew, using the entry
     * name as the fragment tag. A fragment of an unlisted type, or no fragment, leaves the toolbar
     * unchanged. AutoPayCancelFragment titles come from the fragment's status instead of the entry
     * name.
     */
    private fun updateTitleForFragment(fragmentName: String?) {
        if (view.isConnected()) {
            val activity = view as? PayBillActivityNew
            if (activity != null) {
                val fragment = FragmentHelper.findFragmentByTag2(activity, fragmentName)
                if (fragment != null) {
                    when (fragment) {
                        is AutoPayNoBankAccountFragment -> {
                            fragmentName?.let { view.updateToolBar(it, "") }
                        }
                        is AutoPayCancelFragment -> {
                            val status = fragment.getAutoPayStatus()
                            fragmentName?.let { view.updateToolBar(status, "", true) }
                        }
                        is AutopayDebitCardFragment -> {
                            updateDebitCardTitle(fragment, fragmentName)
                        }
                        is PaymentFragment -> {
                            fragmentName?.let { view.updateToolBar(it, "", true) }
                        }
                        is OtherAmountAutoPayFragment -> {
                            val accountName = selectedCard.cardType ?: ""
                            // Same "type last4" format as the AutoPay screens, without the "Pay
                            // to:" prefix.
                            val title = String.format("$accountName ${AppUtils.getAccountLast4(application, selectedCard.cardNumber)}")
                            fragmentName?.let { view.updateToolBar(it, title) }
                        }
                    }
                }
            }
        }
    }

    /**
     * The title comes from the fragment's current page; fragmentName only gates the update by
     * being non-null.
     */
    private fun updateDebitCardTitle(fragment: AutopayDebitCardFragment, fragmentName: String?) {
        val title = fragment.currentPageTitle()
        fragmentName?.let { view.updateToolBar(title, "", true) }
    }
}
