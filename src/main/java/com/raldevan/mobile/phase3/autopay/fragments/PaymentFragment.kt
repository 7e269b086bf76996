/*
 * Shows the failed-autopay-setup screen inside a pay-bill host: onCreateView inflates the binding,
 * then onViewCreated fills the description from the arguments, wires the Done button, shows an
 * alert dialog and sets the toolbar to L3. Tapping Done records an analytics action and then, if a
 * base activity exists, posts an event and hands the tag-matched pay-bill fragment to
 * FragmentHelper. onDestroyView sets the toolbar back to L2.
 */
package com.raldevan.mobile.phase3.autopay.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base2.BaseActivity
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.getEmptyString
import app.binding.AutopaySetupFailedBinding
import app.logging.EventBus
import tracing.ClickTracer

class PaymentFragment : BaseWebFragment() {
  /**
   * Set in onCreateView and cleared in onDestroyView; every use goes through a safe call, so those
   * uses do nothing while no view exists.
   */
  private var binding: AutopaySetupFailedBinding? = null

  companion object {
    /**
     * The args bundle supplies the failure message under the key read by setFailureText.
     */
    fun newInstance(args: Bundle): PaymentFragment {
      val fragment = PaymentFragment()
      fragment.arguments = args
      return fragment
    }

    private fun handleDoneClick(fragment: PaymentFragment, view: View) {
      AnalyticsHelper.trackAction(
        fragment.context,
        fragment.getString(R.string.sub_category_setup_autopay_failed),
        fragment.getString(R.string.sub_sub_category_clicked_done),
        fragment.getString(R.string.sub_sub_subcategory_empty)
      )
      // Analytics is tracked even when there is no base activity; only the return step depends on
      // it.
      fragment.baseActivity?.let {
        fragment.returnToPayBill()
      }
    }

    // Runs the click handler between the click tracer's enter and exit calls.
    @JvmStatic
    private fun onDoneClick(
      fragment: PaymentFragment,
      view: View,
    ) {
      ClickTracer.onClickEnter(view)
      try {
        handleDoneClick(fragment, view)
      } finally {
        ClickTracer.onClickExit()
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = AutopaySetupFailedBinding.inflate(inflater, container, false)
    return binding?.root
  }

  override fun onDestroyView() {
    // Clearing the binding here drops view references that the fragment would otherwise keep after
    // its view is gone.
    binding = null
    // Undoes the L3 mode set in onViewCreated, but only when the host is PayBillActivityNew.
    baseActivity?.let {
      if (it is PayBillActivityNew) it.setViewState(BaseActivity.ToolbarMode.L2)
    }
    super.onDestroyView()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    arguments?.let { setFailureText(it) }
    bindClickListener()
    showAlertDialog(
      getString(R.string.category),
      getString(R.string.category_setup_autopay_failed),
      getString(R.string.empty),
      getString(R.string.empty),
      getString(R.string.category_setup_autopay_failed)
    )
    baseActivity?.let {
      if (it is PayBillActivityNew) it.setViewState(BaseActivity.ToolbarMode.L3)
    }
    applyHostOption(BaseActivity.ToolbarMode.L3)
  }

  private fun setFailureText(bundle: Bundle) {
    // A missing key gives the empty-string default instead of null.
    binding?.tvDesc?.text = bundle.getString("BUNDLE_KEY_AUTOPAY_FAIL", String.getEmptyString())
  }
  private fun bindClickListener() {
    binding?.btnDone?.setOnClickListener { view -> onDoneClick(this, view) }
  }

  private fun returnToPayBill() {
    EventBus.post(12)
    // No fragment with that tag yields null, which is passed on unchanged.
    val payBillFragment = activity?.supportFragmentManager?.findFragmentByTag(getString(R.string.pay_bill))
    FragmentHelper.removeOtherFragments(baseActivity, payBillFragment)
  }
}
