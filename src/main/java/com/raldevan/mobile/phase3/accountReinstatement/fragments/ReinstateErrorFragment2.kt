/*
 * Shows the account reinstatement error screen. Once the view exists, it passes five string
 * resources to showAlertDialog, wires the return button, hides the keyboard, switches the host
 * toolbar to one-line mode and turns the support phone number in the message into a tappable link.
 * onDestroyView puts the host toolbar back into two-line mode, so one-line mode lasts only while
 * this view exists. The binding is held only between onCreateView and onDestroyView, and every use
 * of it goes through a null-safe call.
 */
package com.raldevan.mobile.phase3.accountReinstatement.fragments

import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ReinstateErrorBinding
import app.ui.base2.BaseActivity
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.accountReinstatement.activity.ReinstateFlowActivityNew
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.FontManager
import com.raldevan.mobile.utils.SupportUtils
import tracing.ClickTracer

class ReinstateErrorFragment2 : BaseWebFragment() {

    companion object Factory {
        fun newInstance(): ReinstateErrorFragment2 {
            return ReinstateErrorFragment2()
        }
    }

    /**
     * Nullable so the view hierarchy is not kept after onDestroyView; because every access uses
     * ?., a late call after destruction does nothing.
     */
    private var binding: ReinstateErrorBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ReinstateErrorBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super.onDestroyView so the fragment stops referencing the destroyed
        // views.
        binding = null
        (host as? ReinstateFlowActivityNew)?.setFlowType(BaseActivity.ToolbarMode.TWO_LINE)
        // Reverses the ONE_LINE mode set in onViewCreated; without it the host would stay in
        // one-line mode after this screen goes away.
        applyHostOption(BaseActivity.ToolbarMode.TWO_LINE)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.category_reinstatement_error),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.category_reinstatement_error)
        )
        // Runs after onCreateView has set the binding, so the listener attaches to the inflated
        // button.
        setupClickListeners()
        activity?.let {
            AppUtils.hideKeyboard(it)
        }
        (host as? ReinstateFlowActivityNew)?.setFlowType(BaseActivity.ToolbarMode.ONE_LINE)
        applyHostOption(BaseActivity.ToolbarMode.ONE_LINE)
        setupSupportText()
    }

    private fun setupClickListeners() {
        binding?.btnReturnToDashboard?.setOnClickListener { view ->
            // The click is wrapped by the tracer's enter/exit calls
            ClickTracer.onClickEnter(view)
            // The finally block makes the exit call run even when onCloseClicked throws, so each
            // enter call is paired with an exit.
            try {
                onCloseClicked(view)
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.subcategory_reinstatement_error),
            getString(R.string.sub_sub_category_return_to_dashboard),
            getString(R.string.sub_sub_subcategory_empty)
        )
        // Tracking happens first. Finishing the host activity ends the whole flow rather than
        // returning to an earlier step, and nothing happens if the fragment is detached and
        // activity is null.
        activity?.finish()
    }

    private fun setupSupportText() {
        context?.let { context ->
            val phone: String = SupportUtils.getCustomerServicePhone() ?: "800-555-0100"

            binding?.tvReinstateErrorMessage?.run {
                // The formatted message contains the phone string, and setSpanInText attaches the
                // span to that substring. For example, with the fallback number the span covers
                // its twelve characters.
                AppUtils.setSpanInText(this,
                    getString(R.string.problem_processing_failure_desc, phone), phone,
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // The span can outlive the view, so this guard skips the call once the
                            // fragment's view is no longer attached.
                            if (!isViewAttached())
                                return
                            startPhoneCall(phone)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // Drops the default link underline and applies a semibold font, so the
                            // number stands out by colour and weight only.
                            ds.isUnderlineText = false
                            ds.typeface =
                                FontManager.getInstance().getCachedTypeface(
                                    app,
                                    "fonts/OpenSans-Semibold.ttf"
                                )
                        }
                    }, context, R.color.electric_blue
                )
            }
        }
    }

}
