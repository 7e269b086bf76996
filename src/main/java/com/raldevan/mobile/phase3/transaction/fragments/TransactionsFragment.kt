/*
 * Shows one statement's activity list in a RecyclerView fed by TransactionViewModel, and passes
 * row actions on to the hosting TransactionActivityNew. onViewCreated builds the adapter before it
 * registers the observers, and only then loads the arguments, so list emissions always find an
 * adapter to fill. Binding and adapter exist only between onCreateView and onDestroyView; every
 * use goes through a safe call. Loading, connectivity and error updates reach the screen only
 * while the view lifecycle is resumed, but empty-state and list updates apply as they arrive.
 */
package com.raldevan.mobile.phase3.transaction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.TransactionSearchBinding
import com.raldevan.mobile.phase3.transaction.activity.TransactionActivityNew
import com.raldevan.mobile.phase3.transaction.viewmodels.TransactionViewModel
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import common.result.ListItem
import statements.PostedTransactionsAdapter
import timeperiod.TransactionItem

/**
 * Lists the activity of one statement: the statement-ending row, the optional PDF row, posted
 * activity and the purchase and cash-advance summaries. A posted transaction opens its details,
 * the statement row reopens the statement picker and the PDF row opens the statement document.
 */
class TransactionsFragment : HiltBaseFragment() {
    /**
     * Held only while the view exists; onDestroyView clears it because the fragment can outlive
     * its view.
     */
    private var binding: TransactionSearchBinding? = null
    private val viewModel: TransactionViewModel by viewModels()
    /**
     * Created in setupRecyclerView and cleared with the view, so list updates after that are
     * dropped.
     */
    private var adapter: PostedTransactionsAdapter? = null

    private fun setupRecyclerView() {
        binding?.apply {
            // The adapter is built over the view model's own list, so click positions index it.
            adapter = PostedTransactionsAdapter(
                viewModel.getActivities(),
                { position -> openTransaction(viewModel.getActivities(), position) },
                { (activity as? TransactionActivityNew)?.reloadTransactions() },
                { openStatementPdf() }
            )
            transactionRecyclerView.layoutManager = LinearLayoutManager(context)
            transactionRecyclerView.adapter = adapter
            labelSubHeader.visibility = View.GONE
        }
    }

    private fun openTransaction(items: List<ListItem>, position: Int) {
        // A position outside the list gives null here, so nothing opens.
        val item = items.getOrNull(position)
        // Only transaction rows open a detail; headers and summaries are ignored.
        if (isViewAttached() && item is TransactionItem) {
            val bundle = Bundle()
            bundle.putParcelable("POSTED_TRANSACTION_OBJECT", item.transaction)
            (activity as? TransactionActivityNew)?.showTransactionDetails(bundle)
        }
    }

    private fun openStatementPdf() {
        // Skips the request once the view is gone.
        if (isViewAttached()) {
            (activity as? TransactionActivityNew)?.openEsignPdf(
                viewModel.createArguments(CardUtils.getSelectedCard().cardId)
            )
        }
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            if (isResumed(viewLifecycleOwner) && isNotNull(isLoading)) {
                if (isLoading) startProgress() else hideProgressBar()
            }
        }
        // The emitted value is checked only by isNotNull, not read, so every emission that passes
        // shows the no-internet error.
        viewModel.refreshState.observe(viewLifecycleOwner) { noInternet ->
            if (isResumed(viewLifecycleOwner) && isNotNull(noInternet)) {
                showNoInternetError()
            }
        }
        viewModel.emptyState.observe(viewLifecycleOwner) { empty ->
            binding?.viewNoRecentTransactions?.visibility = if (empty) View.VISIBLE else View.GONE
        }
        // The adapter is given the new list, then redrawn as a whole because no change ranges are
        // worked out.
        viewModel.activitiesState.observe(viewLifecycleOwner) { items ->
            adapter?.setItems(items)
            adapter?.notifyDataSetChanged()
        }
        viewModel.getApiErrorResponse().observe(viewLifecycleOwner) { errorResponse ->
            if (isResumed(viewLifecycleOwner) && errorResponse != null) {
                onErrorResponse(errorResponse)
            }
        }
        viewModel.getErrorMessage().observe(viewLifecycleOwner) { message ->
            if (isResumed(viewLifecycleOwner) && message != null) {
                onError(message)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TransactionSearchBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Both references are released before the superclass tears down the view, so later
        // callbacks find null and do nothing.
        binding = null
        adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
        // The list is fetched only when the arguments carry a STATEMENT_ID.
        viewModel.loadArguments(arguments)
    }

    companion object {
        /**
         * The bundle becomes the fragment's arguments as given; a null bundle leaves them null.
         */
        fun newInstance(bundle: Bundle?): TransactionsFragment {
            return TransactionsFragment().apply {
                arguments = bundle
            }
        }
    }
}
