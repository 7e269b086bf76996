/*
 * Shows the primer screen that comes before instant bank account verification. It inflates a view
 * binding, fills the account details text from the view model's LiveData, records a page-view
 * analytics state and wires three buttons. The observer is attached before the view model is
 * restored from the fragment arguments. Those same arguments are forwarded to YodleeWebFragment
 * when the user starts verification. The binding exists only between onCreateView and
 * onDestroyView, and every use goes through binding?.let.
 */
package com.raldevan.mobile.phase3.instantverification.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.instantverification.viewmodels.InstantVerificationStartViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import app.binding.InstantVerificationStartBinding

class InstantVerificationStartFragment : InstantVerificationHiltFragmentA() {
    /**
     * Nullable so the view tree is not kept after onDestroyView, and so later calls to
     * setDetailsText or setupClickListeners do nothing once it is cleared.
     */
    private var binding: InstantVerificationStartBinding? = null
    private val viewModel: InstantVerificationStartViewModel by viewModels()

    companion object {
        // The bundle is later passed unchanged to restoreState and to
        // YodleeWebFragment.newInstance.
        fun newInstance(bundle: Bundle) =
            InstantVerificationStartFragment().apply {
                arguments = bundle
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccessibilityUtils.setupForAccessibility(childFragmentManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = InstantVerificationStartBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Drops the reference to the destroyed view hierarchy before the superclass tears the view
        // down.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeAccountDetails()

        context?.let {
            AnalyticsHelper.trackStateWithSubCategories(
                it,
                getString(R.string.category),
                getString(R.string.category_bank_account_instant_verification_primer),
                getString(R.string.sub_subcategory_empty),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.category_bank_account_instant_verification_primer)
            )
        }

        // Runs after observeAccountDetails, so any message the view model posts while restoring
        // already has an observer to receive it.
        viewModel.restoreState(arguments)

        // Works here because onCreateView has already set binding; if binding were null, no
        // buttons would be wired.
        setupClickListeners()

        showHostMessage(getString(R.string.instant_verification), "")
    }

    private fun observeAccountDetails() {
        viewModel.getBankAccountMessage().observe(viewLifecycleOwner) { accountDetails ->
            if (viewLifecycleOwner.isResumed() && accountDetails.isNotNull()) {
                setDetailsText(accountDetails)
            }
        }
    }

    private fun setDetailsText(accountDetails: String) {
        binding?.let {
            it.tvBankAccountDetails.text = accountDetails
            // Called after the text is assigned, so it sees the new account details.
            AccessibilityUtils.setSpelledContentDescription(it.tvBankAccountDetails)
        }
    }

    private fun setupClickListeners() {
        binding?.let {
            it.btnStartVerify.setOnClickListener { startClickListener() }
            it.btnNotNow.setOnClickListener { notNowClickListener() }
            it.viewPrivacyPolicy.setOnClickListener { privacyClickListener() }
        }
    }

    private fun startClickListener() {
        context?.let {
            AnalyticsHelper.trackAction(
                it,
                getString(R.string.subcategory_bank_account_instant_verification_primer),
                getString(R.string.sub_sub_category_clicked_start_instant_verification),
                getString(R.string.empty)
            )
        }
        // Analytics is recorded first, and only when a context is attached; navigation happens
        // either way.
        navigateToYodlee()
    }

    private fun notNowClickListener() {
        context?.let {
            AnalyticsHelper.trackAction(
                it,
                getString(R.string.subcategory_bank_account_instant_verification_primer),
                getString(R.string.sub_sub_category_clicked_not_now),
                getString(R.string.empty)
            )
        }
        dismiss()
    }

    private fun privacyClickListener() {
        openWebPageWithoutCookiesRemoteConfig(
            getString(R.string.privacy),
            CommonUtils.getPrivacyPolicyUrl(),
            true,
            true
        )
    }

    private fun dismiss() {
        // Goes back through the host activity; when the fragment is detached, activity is null and
        // nothing happens.
        activity?.onBackPressed()
    }

    private fun navigateToYodlee() {
        // Places the web fragment in fl_container under a fixed tag and passes it this fragment's
        // arguments bundle.
        FragmentHelper.addFragmentWithTagIfNotSaved(
            getHostActivity(),
            R.id.fl_container,
            YodleeWebFragment.newInstance(arguments),
            "YodleeWebFragment"
        )
    }
}
