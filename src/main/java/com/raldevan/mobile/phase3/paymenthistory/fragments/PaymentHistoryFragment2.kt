/*
 * Shows the payment history list for the card id given in its arguments and turns the view model's
 * LiveData into progress, error and list-refresh updates. onViewCreated registers the observers,
 * builds the adapter over the view model's item list, and then passes the arguments to the view
 * model. Every observer is bound to viewLifecycleOwner and ignores a value unless the view is
 * resumed and the value is non-null. The adapter and the view model share the same items, and the
 * list is redrawn only when submittingLiveData emits. A disclaimer click launches an intent that
 * the view model builds.
 */
package com.raldevan.mobile.phase3.paymenthistory.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.raldevan.mobile.phase3.paymenthistory.viewmodels.PaymentHistoryViewModel
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import app.binding.PaymentHistoryBinding2
import app.paymenthistory.PaymentHistoryAdapter
import listeners.DisclaimerClickListener

class PaymentHistoryFragment2 : PaymentHistoryFragmentBase(), DisclaimerClickListener {
    private var binding: PaymentHistoryBinding2? = null
    private val viewModel: PaymentHistoryViewModel by viewModels()
    private var adapter: PaymentHistoryAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PaymentHistoryBinding2.inflate(inflater, container, false)
        return getBinding()?.root
    }

    /**
     * Drops the view-bound references, so a recreated view gets a new adapter and binding in
     * onViewCreated.
     */
    override fun onDestroyView() {
        adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupRecyclerView()
        // Called after the observers and adapter are in place and hands over the arguments that
        // carry SELECTED_CARD_ID.
        viewModel.restoreCardId(arguments)
    }

    private fun observeViewModel() {
        val model = viewModel
        observeLoadingState(model)
        observeViewModelData(model)
        observeAdapterRefresh(model)
    }

    private fun observeLoadingState(model: PaymentHistoryViewModel) {
        model.getLoadingLiveData().observe(viewLifecycleOwner) { isLoading ->
            if (viewLifecycleOwner.isResumed() && isLoading.isNotNull()) {
                if (isLoading == true) {
                    startProgress()
                } else {
                    hideProgressBar()
                }
            }
        }

        // Only a null check is made, so any non-null value here shows the no-internet error.
        model.getErrorLiveData3().observe(viewLifecycleOwner) { hasError ->
            if (viewLifecycleOwner.isResumed() && hasError.isNotNull()) {
                showNoInternetError()
            }
        }
    }

    private fun observeViewModelData(model: PaymentHistoryViewModel) {
        model.getResponseState().observe(viewLifecycleOwner) { code ->
            if (viewLifecycleOwner.isResumed() && code != null) {
                // Non-null response codes go to the base class error handling.
                onErrorResponse(code)
            }
        }

        model.getErrorMessage().observe(viewLifecycleOwner) { message ->
            if (viewLifecycleOwner.isResumed() && message != null) {
                onError(message)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeAdapterRefresh(model: PaymentHistoryViewModel) {
        // The emitted value itself is ignored, and any non-null emission triggers a full redraw of
        // the shared item list.
        model.submittingLiveData.observe(viewLifecycleOwner) { isSubmitting ->
            if (viewLifecycleOwner.isResumed() && isSubmitting.isNotNull()) {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun setupRecyclerView() {
        getBinding()?.apply {
            // The adapter reads viewModel.getItems() directly, so changes to the list show up only
            // after the notify in observeAdapterRefresh.
            adapter = PaymentHistoryAdapter(
                items = viewModel.getItems(),
                clickListener = this@PaymentHistoryFragment2
            ).also {
                paymentHistory.layoutManager = LinearLayoutManager(context)
                paymentHistory.adapter = it
            }
        }
    }

    private fun getBinding() = binding

    override fun onDisclaimerClick() {
        launchActivity(viewModel.createTransactionIntent())
    }

    companion object {
        /**
         * The bundle may be null, and in that case the fragment has no arguments.
         */
        fun newInstance(bundle: Bundle?): PaymentHistoryFragment2 {
            return PaymentHistoryFragment2().apply { arguments = bundle }
        }
    }
}
