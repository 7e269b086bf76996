package com.raldevan.mobile.ui.home.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.bottomsheet.showCLITotalMonthlyIncomeBottomSheetInfo
import app.dialog2.TwoActionConfirmationDialog
import app.dialog3.ConfirmationDialogModel
import app.ui.listener.ValueListener
import com.raldevan.mobile.R
import com.raldevan.mobile.ui.home.activities.CLIOfferActivity
import com.raldevan.mobile.ui.home.model.CLIDataModel
import com.raldevan.mobile.ui.home.viewmodel.CLILandingViewModel
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.setVisibleWhen
import com.raldevan.mobile.views.OpenSansTextView

/**
 * The credit line increase offer: shows the pre-approved amount and fee, takes the customer's
 * income and submits the request. An approval shows the confirmation with the new credit line;
 * a decline moves on to the application letter.
 */
class CLIOfferFragment : TaskFragmentBase() {

    private val viewModel: CLILandingViewModel by viewModels()

    private fun isViewResumed() =
        viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    private fun incomeText(): String =
        view?.findViewById<EditText>(R.id.etCliIncome)?.text?.toString().orEmpty()

    private fun bindClickListeners(view: View) {
        view.findViewById<OpenSansTextView>(R.id.tvCliSubmit).setOnClickListener {
            view.findViewById<OpenSansTextView>(R.id.tvCliIncomeError).visibility = View.GONE
            viewModel.validateIncome(incomeText())
        }
        view.findViewById<OpenSansTextView>(R.id.tvCliDone).setOnClickListener {
            activity?.finish()
        }
        view.findViewById<View>(R.id.ivIncomeInfo).setOnClickListener {
            context?.showCLITotalMonthlyIncomeBottomSheetInfo(
                arguments?.getString("CARD_PRODUCT_FOR_CLI_OFFER").orEmpty()
            )
        }
    }

    private fun showOffer(data: CLIDataModel) {
        view?.apply {
            findViewById<OpenSansTextView>(R.id.tvCliDescription).text = viewModel.buildDescriptionSpan(data)
            val feeView = findViewById<OpenSansTextView>(R.id.tvCliFee)
            // The fee line shows only when the offer carries a fee.
            feeView.setVisibleWhen { !data.shouldHideView }
            feeView.text = data.feeText
        }
    }

    private fun showIncomeError(message: String) {
        view?.findViewById<OpenSansTextView>(R.id.tvCliIncomeError)?.apply {
            text = message
            visibility = View.VISIBLE
        }
    }

    private fun showConfirmation(message: Triple<String, String, String>) {
        view?.apply {
            findViewById<ConstraintLayout>(R.id.clCliOffer).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clCliConfirmation).visibility = View.VISIBLE
            findViewById<OpenSansTextView>(R.id.tvCliConfirmationHeader).text = message.first
            findViewById<OpenSansTextView>(R.id.tvCliConfirmationBody).text = message.second
            findViewById<OpenSansTextView>(R.id.tvCliNewCreditLine).text = message.third
        }
    }

    private fun showConfirmIncomeDialog(model: ConfirmationDialogModel) {
        activity?.let { host ->
            TwoActionConfirmationDialog(
                TwoActionConfirmationDialog.create(host),
                host,
                model,
                object : ValueListener {
                    // Negative: go back and edit the income.
                    override fun onPositionChanged(position: Int) {
                    }

                    // Positive: the income is confirmed and submitted as typed.
                    override fun onPositionReset(position: Int) {
                        viewModel.submitIncome(incomeText())
                    }
                }
            ).showDialog()
        }
    }

    private fun openApplicationLetter(bundle: Bundle) {
        (activity as? AppCompatActivity)?.let {
            FragmentHelper.replaceFragmentWithTag(
                it,
                R.id.layout_container,
                CliApplicationLetterFragment.newInstance(bundle),
                "CliApplicationLetterFragment"
            )
        }
    }

    private fun observeViewModel() {
        viewModel.cliDataLive.observe(viewLifecycleOwner) { data ->
            if (data != null) showOffer(data)
        }
        viewModel.incomeValidationLive.observe(viewLifecycleOwner) { message ->
            if (isViewResumed() && message != null) showIncomeError(message)
        }
        viewModel.incomeErrorLive.observe(viewLifecycleOwner) { message ->
            if (isViewResumed() && message != null) showIncomeError(message)
        }
        viewModel.confirmDialogLive.observe(viewLifecycleOwner) { model ->
            if (isViewResumed() && model != null) showConfirmIncomeDialog(model)
        }
        viewModel.cardConfirmationLive.observe(viewLifecycleOwner) { message ->
            if (isViewResumed() && message != null) showConfirmation(message)
        }
        viewModel.bundleLive.observe(viewLifecycleOwner) { bundle ->
            if (isViewResumed() && bundle != null) openApplicationLetter(bundle)
        }
        viewModel.serviceErrorLive.observe(viewLifecycleOwner) { error ->
            if (isViewResumed() && error == true) {
                showSnackBar(getString(R.string.unable_to_process_request))
            }
        }
        viewModel.observeLoadingIndicator().observe(viewLifecycleOwner) { isLoading ->
            if (isViewResumed() && isLoading != null) {
                view?.findViewById<ProgressBar>(R.id.pbCliOffer)?.setVisibleWhen { isLoading }
            }
        }
        viewModel.observeNoInternetDialog().observe(viewLifecycleOwner) { noInternet ->
            if (isViewResumed() && noInternet == true) showNoInternetError()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_cli_offer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? CLIOfferActivity)?.setAppBarVisible(true)
        bindClickListeners(view)
        observeViewModel()
        viewModel.initFromArguments(arguments)
    }

    companion object {
        fun newInstance(bundle: Bundle?): CLIOfferFragment {
            return CLIOfferFragment().apply {
                arguments = bundle
            }
        }
    }
}
