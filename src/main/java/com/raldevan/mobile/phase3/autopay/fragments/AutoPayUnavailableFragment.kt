/*
 * Shows an "AutoPay unavailable" error screen with one button that leads back to Pay Bill. When
 * the view is created it fills in the title, description and button text, wires the button and
 * calls showAlertDialog. It also switches the host toolbar to L3. onDestroyView sets a
 * PayBillActivityNew host back to L2, so the toolbar change lasts only while this view exists. A
 * button click records an analytics action and pops the back stack at once.
 */
package com.raldevan.mobile.phase3.autopay.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.AutopaySetupFailedBinding as ErrorScreenBinding
import app.ui.base2.BaseActivity
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FragmentHelper

class AutoPayUnavailableFragment : BaseWebFragment() {
    private var binding: ErrorScreenBinding? = null

    companion object {
        fun create(): AutoPayUnavailableFragment = AutoPayUnavailableFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ErrorScreenBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        (getBaseActivity() as? PayBillActivityNew)?.setViewState(BaseActivity.ToolbarMode.L2)
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
        setupBackClick()

        showAlertDialog(
            getString(R.string.category),
            getString(R.string.category_setup_autopay_unavailable),
            getString(R.string.empty),
            getString(R.string.empty),
            getString(R.string.category_setup_autopay_unavailable),
        )
        getBaseActivity()?.let { attachedHost ->
            if (attachedHost is PayBillActivityNew) {
                // Only a PayBillActivityNew host gets setViewState, but applyHostOption below runs
                // for any attached host.
                attachedHost.setViewState(BaseActivity.ToolbarMode.L3)
            }
            applyHostOption(BaseActivity.ToolbarMode.L3)
        }
    }

    private fun bindContent() {
        binding?.apply {
            tvTitle.text = getString(R.string.auto_pay_unavailable)
            tvDesc.text = getString(R.string.auto_pay_unavailable_desc)

            btnDone.text = getString(R.string.back_to_pay_bill)
            // The accessibility description is set apart from the visible label and uses its own
            // string.
            btnDone.contentDescription = getString(R.string.back_to_pay_bill_btn)
        }
    }

    private fun setupBackClick() {
        binding?.btnDone?.setOnClickListener { view ->
            handleBackClick(view)
        }
    }

    private fun AutoPayUnavailableFragment.onBackClick(view: View) {
        // When the fragment is detached, analytics is skipped, but the back-stack pop below is
        // still attempted.
        context?.let { attachedContext ->
            AnalyticsHelper.trackAction(
                attachedContext,
                getString(R.string.subcategory_setup_autopay_unavailable),
                getString(R.string.sub_subcategory_clicked_back_pay_bill),
                getString(R.string.sub_sub_subcategory_empty),
            )
        }

        getBaseActivity()?.let { attachedHost ->
            FragmentHelper.popBackStackImmediateIfNotSaved(attachedHost)
        }
    }

    private fun handleBackClick(view: View) {
        onBackClick(view)
    }
}
