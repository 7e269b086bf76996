/*
 * Shows a mailing address loaded from the fragment arguments and lets the user confirm it or ask
 * to update it. Confirming asks the verify view model to build a request body. That body is
 * forwarded to the account API view model, whose offline, loading and result LiveData drive the
 * error message, the progress bar and navigation. Events from the verify view model and results
 * from the API both pass through handleEvent, which picks the next screen by numeric code. Every
 * observer ignores values unless the view lifecycle is resumed.
 */
package com.raldevan.mobile.phase3.accountReinstatement.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.VerifyMailAddressBinding
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateAccountApiViewModel
import com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateVerifyMailingAddressViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import navigation.NavigationEvent

class ReinstateVerifyMailingAddressFragment : ReinstateFragmentBase() {
    /**
     * Set in onCreateView and cleared in onDestroyView, and always accessed with ?. so any call
     * after the view is gone does nothing.
     */
    private var binding: VerifyMailAddressBinding? = null

    /**
     * Both view models use viewModels() and so are scoped to this fragment instance.
     */
    private val verifyAddressViewModel by viewModels<ReinstateVerifyMailingAddressViewModel>()

    private val accountApiViewModel by viewModels<ReinstateAccountApiViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = VerifyMailAddressBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Dropping the binding keeps the destroyed view hierarchy from being held by the fragment.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The same string is passed as both title and subtitle.
        setHeader(
            getString(R.string.category_reinstatement_step3_address_verification),
            getString(R.string.category_reinstatement_step3_address_verification),
        )

        // Observers are attached before loadArguments so whatever the verify view model publishes
        // from the arguments reaches this view.
        observeVerifyState()
        observeAccountApiState()
        verifyAddressViewModel.loadArguments(arguments)
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding?.apply {
            tvUpdateAddressBtn.setOnClickListener {
                onUpdateAddressClick(it)
            }
            // The confirm button is explicitly made clickable and enabled and given its content
            // description before the listener is set.
            tvConfirmAddressBtn.apply {
                contentDescription = getString(R.string.confirm_address_button)
                isClickable = true
                isEnabled = true
            }
            tvConfirmAddressBtn.setOnClickListener {
                onConfirmAddressClick(it)
            }
        }
    }

    private fun onUpdateAddressClick(view: View) {
        trackAddressVerificationClick(
            getString(
                R.string.sub_sub_sub_category_clicked_update_my_mailing_address,
            ),
        )
        // This click only tracks and saves state; moving to the update screen happens only when an
        // event with code 24 and a bundle arrives in handleEvent.
        verifyAddressViewModel.saveState(arguments)
    }

    private fun onConfirmAddressClick(view: View) {
        trackAddressVerificationClick(
            getString(
                R.string.sub_sub_sub_category_clicked_confirm_address,
            ),
        )
        // The result is not returned here; it comes back through observeRequestBody and then the
        // API call.
        verifyAddressViewModel.verifyAddress()
    }

    private fun observeVerifyState() {
        // Bridges the two view models: each non-null request body triggers callReinstateApi.
        verifyAddressViewModel.observeRequestBody().observe(
            viewLifecycleOwner,
        ) { request ->
            if (viewLifecycleOwner.isResumed() && request.isNotNull()) {
                accountApiViewModel.callReinstateApi(request)
            }
        }
        verifyAddressViewModel.observeAddress().observe(
            viewLifecycleOwner,
        ) {
            if (viewLifecycleOwner.isResumed()) {
                // A null address is shown as empty text.
                setAddressInfo(it ?: "")
            }
        }
        verifyAddressViewModel.observeEvents().observe(
            viewLifecycleOwner,
        ) {
            if (viewLifecycleOwner.isResumed()) {
                it?.let { event -> handleEvent(event) }
            }
        }
    }

    private fun observeAccountApiState() {
        accountApiViewModel.offlineLiveData.observe(
            viewLifecycleOwner,
        ) {
            // Only true shows the no-internet error; false and null are ignored.
            if (viewLifecycleOwner.isResumed() && it != null && it) {
                showNoInternetError()
            }
        }
        accountApiViewModel.loadingLiveData.observe(
            viewLifecycleOwner,
        ) {
            // true starts the progress indicator, false hides it, and null leaves it unchanged.
            if (viewLifecycleOwner.isResumed() && it != null) {
                if (it) {
                    startProgress()
                } else {
                    hideProgressBar()
                }
            }
        }
        accountApiViewModel.resultLiveData.observe(
            viewLifecycleOwner,
        ) { result ->
            if (viewLifecycleOwner.isResumed() && result != null) {
                handleEvent(result)
            }
        }
    }

    /**
     * Shared by verify view model events and API results. The root view is hidden from
     * accessibility before the code is checked, so this happens even for codes that fall to the
     * empty else branch.
     */
    private fun handleEvent(it: NavigationEvent) {
        binding?.root?.let { view ->
            AccessibilityUtils.hideFromAccessibility(view)
        }
        when (it.code) {
            // Code 22 opens the error screen, 24 the update screen, 25 card choice and 26 success.
            // For 24 and 26 a null bundle means nothing happens.
            22 ->
                showErrorScreen()

            24 ->
                it.bundle?.let { bundle ->
                    navigateToUpdateAddress(
                        bundle,
                    )
                }

            // Card choice receives this fragment's own arguments, not the event bundle.
            25 ->
                navigateToCardChoice()

            26 ->
                it.bundle?.let { bundle ->
                    navigateToSuccess(
                        bundle,
                    )
                }

            else -> {}
        }
    }

    fun setAddressInfo(addressInfo: String) {
        binding?.apply {
            tvAddress.text = addressInfo
            // Sets an accessibility description for the digits in the address text.
            AccessibilityUtils.setTextDigitsDescription(tvAddress)
        }
    }

    private fun trackAddressVerificationClick(subSubSubcategory: String) {
        AnalyticsTracker.trackAction(
            context,
            getString(
                R.string.subcategory_reinstatement_step3_address_verification,
            ),
            subSubSubcategory,
            getString(R.string.sub_sub_subcategory_empty),
        )
    }

    private fun navigateToCardChoice() {
        // Each navigation helper does nothing if no host activity is available.
        val activity = hostActivity ?: return
        // Added with its class name as tag, only if not already saved.
        FragmentHelper.addFragmentWithTagIfNotSaved(
            activity,
            R.id.layoutContainer,
            ReinstateCardChoiceFragment.newInstance(arguments),
            ReinstateCardChoiceFragment::class.java.name,
        )
    }

    private fun navigateToUpdateAddress(bundle: Bundle) {
        val activity = hostActivity ?: return
        // Added to the back stack, so back returns to this screen; success and error screens are
        // added only if not already saved.
        FragmentHelper.addFragmentToBackStack(
            activity,
            R.id.layoutContainer,
            ReinstateUpdateAddressFragment.newInstance(
                bundle,
            ),
        )
    }

    private fun navigateToSuccess(bundle: Bundle) {
        val activity = hostActivity ?: return
        FragmentHelper.addFragmentIfNotSaved(
            activity,
            R.id.layoutContainer,
            ReinstateSuccessFragment.newInstance(
                bundle,
            ),
        )
    }

    private fun showErrorScreen() {
        val activity = hostActivity ?: return
        FragmentHelper.addFragmentIfNotSaved(
            activity,
            R.id.layoutContainer,
            ReinstateErrorFragment2.newInstance(),
        )
    }

    private fun setHeader(
        title: String,
        subTitle: String,
    ) {
        // The header strings go to the base class's showAlertDialog together with the category and
        // empty placeholder values.
        showAlertDialog(
            getString(R.string.category),
            title,
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            subTitle,
        )
    }

    companion object {
        /**
         * The bundle becomes the fragment arguments, which loadArguments, saveState and
         * card-choice navigation later read.
         */
        fun newInstance(bundle: Bundle): ReinstateVerifyMailingAddressFragment =
            ReinstateVerifyMailingAddressFragment().apply {
                arguments = bundle
            }
    }
}
