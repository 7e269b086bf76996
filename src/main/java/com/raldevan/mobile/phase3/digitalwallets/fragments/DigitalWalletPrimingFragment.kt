package com.raldevan.mobile.phase3.digitalwallets.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.api.ApiServiceProvider
import app.binding.DigitalWalletConfirmationBinding
import com.raldevan.mobile.phase3.digitalwallets.viewmodels.DigitalWalletConfirmationViewModel
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed

/**
 * Offers to add the eligible card to Google Pay after a confirmation. The view model checks the
 * cards' wallet eligibility and provisions the selected card; this screen shows the check, the
 * priming page, the provisioning progress and the success page. Skip, Done and any error close
 * the host screen.
 */
class DigitalWalletPrimingFragment : DigitalWalletFragmentBase() {

    companion object {
        fun newInstance(bundle: Bundle?): DigitalWalletPrimingFragment {
            val fragment = DigitalWalletPrimingFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val viewModel: DigitalWalletConfirmationViewModel by viewModels()
    private var binding: DigitalWalletConfirmationBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DigitalWalletConfirmationBinding.inflate(inflater, container, false)
        return binding?.rootView
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The wallet client needs the activity, and every wallet call needs the cards API helper,
        // so both are set before the eligibility check starts.
        viewModel.setCardsApiHelper(ApiServiceProvider.getInstance(app).cardHelper)
        activity?.let { viewModel.digitalWalletPresenter.setUpGPayClient(it) }
        showPage(priming = false, success = false)
        setupClickListeners()
        observeConnectivity()
        observeViewModel()
        viewModel.checkEligibility()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.handleActivityResult(requestCode, data)
    }

    private fun setupClickListeners() {
        binding?.apply {
            googleWalletPriming.btnAddToGPay.setOnClickListener { onAddToGooglePay() }
            googlePayButton.setOnClickListener { onAddToGooglePay() }
            googleWalletPriming.txtSkip.setOnClickListener { closeScreen() }
            skipText.setOnClickListener { closeScreen() }
            walletEnabledSuccess.doneButton.setOnClickListener { closeScreen() }
        }
    }

    /**
     * The view model uses enabledState as the gate for every wallet call, so it follows the
     * connectivity, seeded with the current state.
     */
    private fun observeConnectivity() {
        connectionLiveData.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                viewModel.enabledState.value = it
            }
        }
        viewModel.enabledState.value = context?.isConnected()
    }

    private fun observeViewModel() {
        viewModel.walletCheckLiveData.observe(viewLifecycleOwner) { checking ->
            if (checking.isNotNull()) {
                binding?.walletPrimeProgress?.contentLayout?.visibility =
                    if (checking) View.VISIBLE else View.GONE
            }
        }
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { loading ->
            if (loading.isNotNull()) {
                binding?.progressBinding?.container?.visibility =
                    if (loading) View.VISIBLE else View.GONE
            }
        }
        // A false first value means the card is not in the wallet yet, so the priming page shows.
        viewModel.walletCheckResultLiveData.observe(viewLifecycleOwner) { result ->
            if (result.isNotNull() && !result.first) {
                showPage(priming = true, success = false)
            }
        }
        viewModel.walletAddedLiveData.observe(viewLifecycleOwner) { added ->
            if (added == true) {
                showPage(priming = false, success = true)
            }
        }
        viewModel.snackBarLiveData.observe(viewLifecycleOwner) { message ->
            if (message.isNotNull()) {
                showSnackBar(message)
            }
        }
        viewModel.notEligibleLiveData.observe(viewLifecycleOwner) { notEligible ->
            if (notEligible == true) {
                showNoInternetError()
            }
        }
        // 0 is an error or no eligible card, -1 a card already in the wallet: nothing to offer.
        viewModel.errorCodeLiveData.observe(viewLifecycleOwner) { errorCode ->
            if (errorCode.isNotNull()) {
                closeScreen()
            }
        }
    }

    private fun onAddToGooglePay() {
        viewModel.selectedCard?.let { viewModel.startGPayProvisioning(it) }
    }

    private fun showPage(priming: Boolean, success: Boolean) {
        binding?.apply {
            primingLayout.visibility = if (priming) View.VISIBLE else View.GONE
            googleWalletPriming.layoutContainer.visibility = if (priming) View.VISIBLE else View.GONE
            walletEnabledSuccess.confirmationLayout.visibility = if (success) View.VISIBLE else View.GONE
        }
    }

    private fun closeScreen() {
        activity?.finish()
    }
}
