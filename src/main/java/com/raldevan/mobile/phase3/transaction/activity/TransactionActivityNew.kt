/*
 * Hosts the transaction screens in a single frame layout. The activity hands its launch intent to
 * a view model, then observes four streams from it: a no-internet flag, the loading state,
 * navigation events and statement responses. It reacts by swapping fragments, showing a
 * statement-period bottom sheet or opening a PDF viewer. The title kept in currentTitle and the
 * subtitle built from the resolved card feed the toolbar. Back navigation pops the fragment back
 * stack, unless the view model reports that the screen was opened from the overview.
 */
package com.raldevan.mobile.phase3.transaction.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import app.ui.base2.BaseActivity.ToolbarMode
import app.cache.ObjectCache
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.Statement
import com.raldevan.mobile.phase3.transaction.fragments.TimePeriodTransactionBottomSheetFragment
import com.raldevan.mobile.phase3.transaction.fragments.TransactionDetailFragment
import com.raldevan.mobile.phase3.transaction.fragments.TransactionSearchFragment
import com.raldevan.mobile.phase3.transaction.fragments.TransactionsFragment
import com.raldevan.mobile.phase3.transaction.viewmodels.TransactionActivityViewModel
import com.raldevan.mobile.ui.home.activities.EsignPdfViewerActivity
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.isResumed
import app.binding.TransactionBinding
import deeplink.DeepLinkNavigationHelper
import navigation.NavigationEvent
import retrofit2.Response
import java.util.HashMap

class TransactionActivityNew :
    HiltTransactionActivity(),
    AccountActionListener {
    companion object {
        val TAG = TransactionActivityNew::class.java.simpleName
    }

    private val transactionViewModel: TransactionActivityViewModel by viewModels()
    private var _binding: TransactionBinding? = null
    private val binding get() = _binding
    private var currentTitle: String? = null
    /**
     * Returned by getAppBarLevel; nothing in this class assigns another mode.
     */
    private var toolbarStyle: ToolbarMode = ToolbarMode.L2

    override fun getPresenter(): AccountActionListener? = this
    override fun getAppBarLevel(): ToolbarMode? = toolbarStyle
    /**
     * Recomputed on every call from getSelectedCard, so the subtitle follows the intent extras
     * rather than a stored card.
     */
    override fun getSubtitle(): String = AppUtils.formatCardDisplay(getSelectedCard())
    override fun getToolbarTitle(): String = currentTitle ?: getString(R.string.transaction)
    override fun getScreenName(): String = TAG

    override fun onAccountAction() = onBackPressed()

    /**
     * Stores the title so later getToolbarTitle calls return it, then pushes both title and
     * subtitle to the toolbar at once.
     */
    fun updateTitle(title: String?) {
        this.currentTitle = title
        setLevel2Titles(title, getSubtitle())
    }

    fun reloadTransactions() = transactionViewModel.showStatementList()

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after super, so the view model sees every result the base class has already
        // received.
        transactionViewModel.handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * Order matters: an overview launch finishes even with fragments stacked. Otherwise, with one
     * detail fragment stacked the title is reset to the transaction string before that fragment is
     * popped; with an empty stack the activity finishes.
     */
    override fun onBackPressed() {
        when {
            transactionViewModel.isFromOverview() -> finish()
            FragmentHelper.getBackStackCount(this) > 0 -> {
                updateTitle(getString(R.string.transaction))
                FragmentHelper.popBackStackIfNotSaved(this)
            }

            else -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = TransactionBinding.inflate(layoutInflater)
        // The binding was assigned just above, so the safe call never passes null here.
        setContentView(binding?.root)
        applyStatusBarColor(R.color.white)
        // The intent goes to the view model before the observers attach, as initViewModel does
        // both in that order.
        initViewModel()
        trackScreenAction(R.string.ua_account_summary_transactions)
        AnalyticsHelper.trackStateWithSubCategories(
            this,
            getString(R.string.category),
            getString(R.string.sub_category_overview_transactions),
            getString(R.string.subsub_category_overview_transactions),
            getString(R.string.subsub_subcategory_overview_transactions),
            getString(R.string.pagename_overview_transactions),
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> false
        }

    override fun onDismiss() = onBackPressed()

    /**
     * Precedence runs from a push message's last four digits, to a non-empty SELECTED_CARD_ID
     * extra, to the globally selected card. A failed lookup yields an empty Card() instead of
     * null.
     */
    private fun getSelectedCard(): Card {
        val extras = intent.extras
        val cardLastFour = DeepLinkNavigationHelper.getPushMessage(extras)?.cardLastFour
        val selectedCardId = extras?.getString("SELECTED_CARD_ID")

        val card =
            when {
                cardLastFour != null -> CardUtils.getCardByNumber(cardLastFour)
                !selectedCardId.isNullOrEmpty() -> CardUtils.getCardById(selectedCardId)
                else -> CardUtils.getSelectedCard()
            }
        return card ?: Card()
    }

    private fun initViewModel() {
        transactionViewModel.handleIntent(intent)
        observeViewModel()
    }

    private fun observeViewModel() {
        transactionViewModel.run {
            getStatementsLoadedState().observe(this@TransactionActivityNew) { result ->
                if (isResumed && result == true) showNoInternetError()
            }
            getLoadingState().observe(this@TransactionActivityNew) { loading ->
                if (isResumed && loading != null) {
                    if (loading) {
                        showLoading()
                        // A session refresh is scheduled each time loading starts, unless the
                        // activity is finishing.
                        if (!isFinishing) scheduleSessionRefresh()
                    } else {
                        hideLoading()
                    }
                }
            }
            getNavigationEvents().observe(this@TransactionActivityNew) { event ->
                if (isResumed && event != null) handleNavigation(event)
            }
            // Unlike the other observers, this one runs without the isResumed check. It also
            // passes CardUtils.getSelectedCard().cardId, not the card resolved from the intent.
            getStatementsResponses().observe(this@TransactionActivityNew) { response ->
                handleStatementResult(response, CardUtils.getSelectedCard().cardId)
            }
        }
    }

    // Keys of the navigation events sent by the view model
    private fun handleNavigation(event: NavigationEvent) =
        when (event.code) {
            // Adds the search fragment, flagged as coming from the overview and carrying the
            // resolved card id.
            29 -> {
                updateTitle(getString(R.string.transaction))
                val bundle =
                    Bundle().apply {
                        putBoolean("IS_FROM_OVER_VIEW", true)
                        putString("SELECTED_CARD_ID", getSelectedCard().cardId)
                    }
                FragmentHelper.addFragmentIfNotSaved(
                    this@TransactionActivityNew,
                    R.id.activity_transaction_frame_layout,
                    TransactionSearchFragment.newInstance(bundle),
                )
            }

            // Replaces the current fragment with a tagged search fragment built from the event's
            // own bundle.
            30 ->
                FragmentHelper.replaceFragmentWithTag(
                    this@TransactionActivityNew,
                    R.id.activity_transaction_frame_layout,
                    TransactionSearchFragment.newInstance(event.data),
                    "TransactionSearchFragment",
                )

            31 -> showTransactionDetails(event.data)

            // Returns to the tagged transaction list, again built from the event bundle; unknown
            // codes fall through and are ignored.
            32 ->
                FragmentHelper.replaceFragmentWithTag(
                    this@TransactionActivityNew,
                    R.id.activity_transaction_frame_layout,
                    TransactionsFragment.newInstance(event.data),
                    "TransactionsFragment",
                )

            33 -> showStatementDialog(event.data)

            else -> {}
        }

    private fun handleStatementResult(
        response: Response<List<Statement>>,
        selectedCardId: String?,
    ) {
        hideLoading()
        // The else belongs to the inner if. Nothing happens when finishing or when handleResponse
        // returns true. A snackbar for the HTTP code appears only when the response is not a 200
        // with a body and a card id.
        if (!isFinishing && !handleResponse(response)) if (response.code() == 200 && response.body() != null && selectedCardId != null) {
            // One entry keyed by the selected card id replaces whatever was cached under
            // "statement_list".
            val statements = HashMap<String, Response<List<Statement>>>()
            statements[selectedCardId] = response
            ObjectCache.getInstance().put("statement_list", statements)
            val bundle =
                Bundle().apply {
                    // Passes the view model's selected position so the dialog can open at the last
                    // viewed statement.
                    putInt("LAST_VIEWED_POSITION", transactionViewModel.getSelectedPosition())
                }
            showStatementDialog(bundle)
        } else {
            showSnackbar(ApiErrorUtils.getErrorMessageForCode(response.code()))
        }
    }

    private fun showStatementDialog(bundle: Bundle?) {
        // Showing a DialogFragment commits a transaction, which throws once state is saved, so the
        // dialog is skipped then.
        if (isFinishing || supportFragmentManager.isStateSaved) return
        val dialog =
            TimePeriodTransactionBottomSheetFragment.newInstance(bundle) { position, statement ->
                transactionViewModel.selectStatement(position, statement)
            }
        if (!isDestroyed) dialog.show(supportFragmentManager, TAG)
    }

    fun openEsignPdf(bundle: Bundle) {
        val intent =
            Intent(
                this@TransactionActivityNew,
                EsignPdfViewerActivity::class.java,
            )
        // The title reads as the statement-ending label, then " - ", then the
        // STATEMENT_ENDING_DATE value formatted with date style 3.
        intent.putExtra(
            "document_title",
            AppUtils.formatWithTwoArgs(
                "%s - %s",
                getString(R.string.statement_ending),
                DateUtil.formatDateByStyle(
                    bundle.getLong("STATEMENT_ENDING_DATE"),
                    3,
                ),
            ),
        )
        // The same STATEMENT_ID serves as both the document name and the statement id.
        intent.putExtra(
            "document_name",
            bundle.getString("STATEMENT_ID"),
        )
        intent.putExtra(
            "statement_id",
            bundle.getString("STATEMENT_ID"),
        )
        intent.putExtra(
            "card_id",
            bundle.getString("SELECTED_CARD_ID"),
        )
        startActivity(intent)
    }

    fun showTransactionDetails(bundle: Bundle?) {
        // The title changes before the detail fragment is stacked, so onBackPressed can later
        // reset it when popping.
        updateTitle(getString(R.string.transaction_details))
        transactionViewModel.restoreState(bundle)
        FragmentHelper.addFragmentToBackStack(
            this@TransactionActivityNew,
            R.id.activity_transaction_frame_layout,
            TransactionDetailFragment.newInstance(bundle),
        )
    }
}
