/*
 * Drives a savings account screen through an AccountSetupView. initFromBundle reads the card and
 * account number, then requests the overview and maps it into a header, a statements row, an
 * activity label and one activity row, which the view receives inside a SavingsAccountAdapter.
 * onRefresh instead requests e-sign documents and, when any of type 18 exist, passes the view a
 * Bundle for them. Both observers report to the view only while it is attached and are registered
 * through addDisposable. The subtitle built while mapping the overview is reused by the screen and
 * the statements Bundle.
 */
package app.savingsaccount

import android.app.Application
import android.os.Bundle
import app.callback3.RefreshListener
import io.reactivex.functions.Function as ResultMapper
import app.logging.AppPreferences
import app.logging.SchedulerTransformers
import app.savings.SavingsAccountAdapter
import app.setupaccount.view.AccountSetupView
import app.setupaccount.view.SavingsAccountPresenter
import app.ui.savings.SavingsViewHolderFactoryImpl
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.Document
import com.raldevan.mobile.api.models.EsignDocumentsResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.GetSavingsAccountInfoRequest
import com.raldevan.mobile.api.models.cards.GetSavingsAccountInfoResponse
import com.raldevan.mobile.api.models.cards.SavingsAccountOverviewRequest
import com.raldevan.mobile.api.models.cards.SavingsAccountOverviewResponse
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase2.savingsaccount.model.SavingsAccountActivityLabelModel
import com.raldevan.mobile.phase2.savingsaccount.model.SavingsAccountActivityModel
import com.raldevan.mobile.phase2.savingsaccount.model.SavingsAccountHeaderModel
import com.raldevan.mobile.phase2.savingsaccount.model.SavingsAccountStatementsModel
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.Base64Utils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.TextHelper as DateUtils2
import com.raldevan.mobile.utils.EsignDocumentsStore
import common.result.ListItem
import io.reactivex.observers.DisposableSingleObserver

class SavingsAccountViewModel(application: Application, private val view: AccountSetupView) :
    ParentPresenter(application), SavingsAccountPresenter, RefreshListener {

    /**
     * Stays null until initFromBundle runs; onRefresh reads it with a safe call, so an unset card
     * still sends a request.
     */
    private var card: Card? = null

    /**
     * Replaced by a new adapter on every successful overview load.
     */
    private var summary: SavingsAccountAdapter? = null
    /**
     * Empty until an overview response has been mapped, so a refresh before that sends an empty
     * subtitle in the statements Bundle.
     */
    private var accountSubtitle = ""

    override fun onRefresh() {
        // The documents request is sent only when checkInternetAndStartProgress returns true;
        // otherwise nothing is requested here.
        if (checkInternetAndStartProgress(view)) {
            // Unlike loadSavingsOverview, this path sends the nonce without first checking it for
            // null.
            val nonce = DateUtils2.getAuthHeaderPair()
            val authHeader = nonce.first
            val nonceString = nonce.second
            val creditLineIdEncrypted = Base64Utils.generateBase64EncodedString(card?.creditAccountIdEncrypted)
            val savingsAccountInfoRequest = GetSavingsAccountInfoRequest(creditLineIdEncrypted)
            cardsApiHelper
                .getSavingsAccountEsignDocuments(authHeader, nonceString, savingsAccountInfoRequest)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(createEsignObserver())
        }
    }

    private fun createHeaderModel(balance: Double): SavingsAccountHeaderModel {
        val balanceLabel = getString(R.string.current_balance_label)
        val formattedBalance = AmountFormatter.formatCurrencyDouble(balance)
        return SavingsAccountHeaderModel(
            balanceLabel,
            formattedBalance
        )
    }

    private fun createOverviewMapper(): ResultMapper<SavingsAccountOverviewResponse, List<ListItem>> {
        // The list lives outside the lambda, but loadSavingsOverview builds a new mapper per
        // request, so each overview starts from an empty list.
        val items = mutableListOf<ListItem>()
        return ResultMapper { overviewResponse ->
            // Toolbar subtitle shows the last four digits of the savings account
            val subtitleTemplate = getString(R.string.savings_account_subtitle)
            // Set during mapping, which completes before the observer's onSuccess reads
            // accountSubtitle for the same response.
            accountSubtitle = String.format(subtitleTemplate, overviewResponse.lastFourAccount)
            // Persists the last four digits as a side effect of mapping, even if the view has
            // since detached.
            AppPreferences.putString("Savings_NUMBER", overviewResponse.lastFourAccount)
            // Add items to list in desired order
            items.add(createHeaderModel(overviewResponse.balance))
            // Insertion order is display order: header, statements row, activity label, then
            // activity rows.
            items.add(SavingsAccountStatementsModel(getString(R.string.savings_account_statement)))
            items.add(SavingsAccountActivityLabelModel(getString(R.string.posted_activity)))
            // buildActivityList always yields exactly one row, built from lastTransaction.
            items.addAll(buildActivityList(overviewResponse))
            items
        }
    }

    private fun loadSavingsOverview(savingsAccountNumber: String) {
        val nonce = DateUtils2.getAuthHeaderPair()
        val authHeader = nonce.first
        val nonceString = nonce.second
        // The && short-circuits, so with a null nonce checkInternetAndStartProgress is never
        // called and no progress indicator is started.
        if (nonceString != null && checkInternetAndStartProgress(view)) {
            val savingsAccountOverviewRequest =
                SavingsAccountOverviewRequest(savingsAccountNumber)
            cardsApiHelper
                .getSavingsAccountOverview(authHeader, nonceString, savingsAccountOverviewRequest)
                .map(createOverviewMapper())
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(createSavingsObserver())
        }
    }

    private fun createSavingsObserver() = object :
        DisposableSingleObserver<List<ListItem>>() {
        override fun onSuccess(savings: List<ListItem>) {
            // A result arriving after the view detached is dropped without touching the progress
            // bar or the adapter.
            if (view.isViewAttached.not()) {
                return
            }
            view.showFieldErrors(getString(R.string.account_activity), accountSubtitle)
            view.hideProgressBar()
            // Each success builds a fresh adapter whose view holder factory is given this view
            // model.
            summary = SavingsAccountAdapter(savings, SavingsViewHolderFactoryImpl(this@SavingsAccountViewModel))
            summary?.let(view::showModel)
        }

        override fun onError(throwable: Throwable) {
            if (view.isViewAttached.not()) {
                return
            }
            view.hideProgressBar()
            view.showSnackBar("We were unable to process your request. Please try again.")
        }
    }.also(::addDisposable)

    /**
     * Handles esignDocuments way of opening savings statement. If the response
     * has savings account statements, opens the statements screen for that
     * document type; otherwise shows an error message.
     *
     * @param esignDocumentsResponse the esign documents response containing
     * savings statements
     */
    private fun openStatements(esignDocumentsResponse: EsignDocumentsResponse) {
        // The response is stored before the type check, so it is kept even when no type 18
        // documents are present.
        EsignDocumentsStore.setEsignDocuments(esignDocumentsResponse)
        // Type 18 is used both for this lookup and as document_type in the Bundle below; the two
        // must stay the same.
        val documents: Collection<Document>? =
            esignDocumentsResponse.getDocumentsByType(18)
        // Null and empty collections are treated alike: a snackbar is shown and no Bundle is sent.
        if (documents.isNullOrEmpty()) {
            view.showSnackBar(getString(R.string.document_not_available_error_message))
            return
        }

        val bundle = Bundle().apply {
            putString("title", getString(R.string.statements))
            putString("toolbar_subtitle", accountSubtitle)
            putInt("document_type", 18)
            putBoolean("SHOW_RATE_US_CAMPAIGN", false) // Disable the Rate Us dialog for this PDF
        }
        // The view decides how to open the statements from this Bundle's keys.
        view.showBundle(bundle)
    }

    private fun createEsignObserver() = object : DisposableSingleObserver<EsignDocumentsResponse>() {
        override fun onSuccess(esignDocumentsResponse: EsignDocumentsResponse) {
            // As in the overview observer, a detached view leaves the response unhandled and
            // EsignDocumentsStore unchanged.
            if (view.isViewAttached.not()) {
                return
            }
            view.hideProgressBar()
            openStatements(esignDocumentsResponse)
        }

        override fun onError(t: Throwable) {
            if (view.isViewAttached.not()) {
                return
            }
            view.hideProgressBar()
            view.showSnackBar("We were unable to process your request. Please try again.")
        }
    }.also(::addDisposable)

    /**
     * Reads the selected card and the savings account info from the bundle
     * and loads the savings account overview.
     *
     * @param bundle the bundle which holds the card id and savings account info
     */
    override fun initFromBundle(bundle: Bundle?) {
        // A null bundle, a missing key or a null account number means no overview is requested.
        val savingsAccountInfoResponse: GetSavingsAccountInfoResponse? =
            bundle?.getParcelable("savings_account_info")
        // The card lookup runs even when the bundle is null, receiving a null id.
        card = CardUtils.getCardById(bundle?.getString("card_id"))
        savingsAccountInfoResponse
            ?.savingsAccountNumber
            ?.let(::loadSavingsOverview)
    }

    //Bottom portion of UI
    private fun buildActivityList(overviewResponse: SavingsAccountOverviewResponse) = listOf<ListItem>(
        SavingsAccountActivityModel(
            overviewResponse.lastTransaction.type,
            AmountFormatter.formatCurrencyDouble(overviewResponse.lastTransaction.amount),
            DateUtils2.formatTransactionDate(overviewResponse.lastTransaction.transactionDate)
        )
    )
}
