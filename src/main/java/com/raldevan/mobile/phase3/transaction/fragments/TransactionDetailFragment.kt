/*
 * Shows one transaction's details. When the view is created it passes the fragment arguments to
 * the view model, sends five category and page-name strings to showAlertDialog, reports a step,
 * and subscribes to the view model's LiveData. The header emission fills the name, amount, dates
 * and reference number. The content emission fills and reveals the extra details rows, and the
 * empty flag hides them again. State observers drive the progress and error UI only while resumed.
 */
package com.raldevan.mobile.phase3.transaction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.TransactionDetailsBinding
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.TransactionDetailResponse
import com.raldevan.mobile.phase3.transaction.viewmodels.TransactionDetailsViewModel
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import timeperiod.TransactionDetailHeader

class TransactionDetailFragment : BaseWebFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView. Every bind goes through ?. so an
     * emission that arrives after the view is gone writes nothing.
     */
    private var binding: TransactionDetailsBinding? = null
    private val viewModel: TransactionDetailsViewModel by viewModels()

    /**
     * Title, date and postedDate fall back to the two_hyphens string when null. Amount is assigned
     * as it is, with no fallback.
     */
    private fun bindDetails(modeltransactionDetails: TransactionDetailHeader) {
        binding?.apply {
            this.layoutTransactionDetail.visibility = View.VISIBLE
            if (modeltransactionDetails.title == null) {
                transactionNameAmt.transName.text = getString(R.string.two_hyphens)
            } else {
                transactionNameAmt.transName.text = modeltransactionDetails.title
            }
            transactionNameAmt.transAmount.text = modeltransactionDetails.amount

            if (modeltransactionDetails.date == null) {
                transactionDetails.transDateInNumber.text = getString(R.string.two_hyphens)
            } else {
                transactionDetails.transDateInNumber.text = modeltransactionDetails.date
            }

            if (modeltransactionDetails.postedDate == null) {
                transactionDetails.transPostDateInNumber.text = getString(R.string.two_hyphens)
            } else {
                transactionDetails.transPostDateInNumber.text = modeltransactionDetails.postedDate
            }

            // isNullOrEmpty means an empty reference also gets the placeholder, together with a
            // spoken "no reference number" description.
            if (modeltransactionDetails.referenceNo.isNullOrEmpty()) {
                transactionDetails.transReferenceNumberInNumber.text = getString(R.string.two_hyphens)
                transactionDetails.transReferenceNumberInNumber.contentDescription = getString(R.string.no_reference_number)
            } else {
                // For a reference "AB-12" the description becomes "A B -1 2 ". Only letters and
                // digits get a trailing space, so the hyphen stays attached to the next digit.
                transactionDetails.transReferenceNumberInNumber.text = modeltransactionDetails.referenceNo
                // Space out each character so accessibility services read the reference number one character at a time
                transactionDetails.transReferenceNumberInNumber.contentDescription = transactionDetails.transReferenceNumberInNumber.text.toString().replace("[A-Za-z0-9]".toRegex(), "\$0 ")
            }
        }
    }

    /**
     * Makes the details row, its companion row and the divider visible even when details is null.
     * This undoes hideExtraRows, so whichever of content or empty emits last decides what shows.
     */
    private fun bindResponseDetails(response: TransactionDetailResponse) {
        binding?.apply {
            transactionDetails?.apply {
                if (response.details == null) {
                    transDetails.text = getString(R.string.two_hyphens)
                } else {
                    transDetails.text = response.details
                }
                transDetails.visibility = View.VISIBLE
                transDetailsLast.visibility = View.VISIBLE
                fifthDivider.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden rows take no layout space.
     */
    private fun hideExtraRows() {
        binding?.apply {
            transactionDetails?.apply {
                transDetails.visibility = View.GONE
                transDetailsLast.visibility = View.GONE
                fifthDivider.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = TransactionDetailsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Dropped before super so the binding does not hold the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the bundle that newInstance stored as arguments.
        viewModel.loadFromArguments(arguments)
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_category_overview_transaction_details),
            getString(R.string.subsub_category_overview_transaction_details),
            getString(R.string.subsub_subcategory_overview_transaction_details),
            getString(R.string.page_name_account_summary_transaction_details)
        )
        showStep(R.string.ua_account_summary_transaction_details)
        observeViewModel()
    }

    private fun observeViewModel() {
        observeViewModelStates(viewModel)
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, in
        // step with the binding being cleared.
        viewModel.details.observe(viewLifecycleOwner) { transactionDetails ->
            bindDetails(transactionDetails)
        }
        viewModel.content.observe(viewLifecycleOwner) { response ->
            bindResponseDetails(response)
        }
        viewModel.empty.observe(viewLifecycleOwner) { hideExtras ->
            if (hideExtras) hideExtraRows()
        }
    }

    private fun observeViewModelStates(viewModel: TransactionDetailsViewModel) {
        // Emissions are ignored unless the view lifecycle is resumed. A true value starts the
        // progress indicator and false hides it.
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isResumed(viewLifecycleOwner) && isNotNull(isLoading)) {
                if (isLoading) startProgress() else hideProgressBar()
            }
        }
        // Any non-null emission, true or false, calls showNoInternetError.
        viewModel.progress.observe(viewLifecycleOwner) { showProgress ->
            if (isResumed(viewLifecycleOwner) && isNotNull(showProgress)) {
                showNoInternetError()
            }
        }
        viewModel.errorLiveData4.observe(viewLifecycleOwner) { errorResponse ->
            if (isResumed(viewLifecycleOwner) && errorResponse != null) {
                onErrorResponse(errorResponse)
            }
        }
        viewModel.messageLiveData.observe(viewLifecycleOwner) { message ->
            if (isResumed(viewLifecycleOwner) && message != null) {
                onError(message)
            }
        }
    }

    companion object {
        /**
         * The bundle is stored unchanged as the arguments, and a null bundle leaves arguments
         * null.
         */
        fun newInstance(bundle: Bundle?): TransactionDetailFragment {
            return TransactionDetailFragment().apply {
                arguments = bundle
            }
        }
    }
}
