package com.raldevan.mobile.phase3.transaction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.TransactionSearchBinding
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.transaction.activity.TransactionActivityNew
import com.raldevan.mobile.phase3.transaction.viewmodels.TransactionSearchViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import common.result.ListItem
import statements.PostedTransactionsAdapter
import timeperiod.TransactionItem

/**
 * The card's current activity since the last statement: pending payments and transactions, then
 * the recent posted transactions. The "since last statement" row opens the statement picker and a
 * transaction row opens its details.
 */
class TransactionSearchFragment : BaseWebFragment() {
    private var binding: TransactionSearchBinding? = null
    private val viewModel: TransactionSearchViewModel by viewModels()
    private var adapter: PostedTransactionsAdapter? = null

    private fun setupRecyclerView() {
        binding?.apply {
            // Starts empty until itemsData delivers the card's activity.
            adapter = PostedTransactionsAdapter(
                viewModel.getItemList() ?: emptyList(),
                { position -> openTransaction(viewModel.getItemList(), position) },
                { openStatements() },
                {}
            )
            transactionRecyclerView.layoutManager = LinearLayoutManager(context)
            transactionRecyclerView.adapter = adapter
            labelSubHeader.visibility = View.GONE
        }
    }

    private fun openTransaction(items: List<ListItem>?, position: Int) {
        val item = items?.getOrNull(position)
        // Header, pending and payment rows are ignored; only transaction rows open a detail.
        if (isViewAttached() && item is TransactionItem) {
            val bundle = Bundle()
            bundle.putParcelable("POSTED_TRANSACTION_OBJECT", item.transaction)
            (activity as? TransactionActivityNew)?.showTransactionDetails(bundle)
        }
    }

    private fun openStatements() {
        if (isViewAttached() && activity is TransactionActivityNew) {
            AnalyticsHelper.trackAction(
                activity,
                getString(R.string.sub_category_transactions),
                getString(R.string.sub_sub_category_clicked_change_statements),
                getString(R.string.sub_sub_sub_category_empty)
            )
            (activity as TransactionActivityNew).reloadTransactions()
        }
    }

    private fun observeViewModel() {
        // True means the card has no pending or recent activity at all.
        viewModel.visibility.observe(viewLifecycleOwner) { noTransactions ->
            binding?.viewNoRecentTransactions?.visibility = if (noTransactions) View.VISIBLE else View.GONE
        }
        viewModel.itemsData.observe(viewLifecycleOwner) { items ->
            adapter?.setItems(items)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TransactionSearchBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
        // The list is built only when the arguments say IS_FROM_OVER_VIEW and carry a card id.
        viewModel.loadFromArguments(arguments)
    }

    companion object {
        fun newInstance(bundle: Bundle?): TransactionSearchFragment {
            return TransactionSearchFragment().apply {
                arguments = bundle
            }
        }
    }
}
