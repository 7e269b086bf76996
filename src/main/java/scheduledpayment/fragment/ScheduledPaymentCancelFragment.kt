/*
 * Shows the result screen after a scheduled payment is cancelled, inside PayBillActivityNew. Once
 * the view exists, onViewCreated reads a PaymentCancellation parcelable from the arguments to fill
 * the description and set the schedule-new button's visibility. It then wires the two buttons and
 * hides the host's banner. onDestroyView brings the banner back and resets the status bar colour.
 * Both buttons choose their navigation from AppPreferences.isFromQuickView(): one branch returns
 * to the caller, the other opens the home screen or the pay-bill deep link.
 */
package scheduledpayment.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.logging.AppPreferences
import app.logging.EventBus
import app.payment.model.PaymentCancellation
import tracing.ClickTracer
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.views.OpenSansTextView
import deeplink.DeepLinkNavigationHelper

class ScheduledPaymentCancelFragment : BaseWebFragment() {

    companion object Factory {
        /**
         * The bundle is stored as the fragment's arguments. handleCancellationArguments later
         * looks in it for the "PAYMENT_CANCELLATION_MODEL" parcelable.
         */
        fun newInstance(bundle: Bundle): ScheduledPaymentCancelFragment {
            val cancelFragment = ScheduledPaymentCancelFragment()
            cancelFragment.arguments = bundle
            return cancelFragment
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_success_scheduled_payment_cancel, container, false)
    }

    /**
     * Undoes configureActivityToolbar by showing the banner again and setting a white status bar.
     * This only happens when the host is a PayBillActivityNew.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? PayBillActivityNew)?.apply {
            showBanner()
            setStatusBarColorRes(R.color.white)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These steps run after the view exists, because each one looks up views through
        // requireView().
        handleCancellationArguments(arguments)
        bindClickListeners()
        configureActivityToolbar()
    }

    fun handleCancellationArguments(args: Bundle?) {
        args?.run {
            // The same key is read twice. A missing bundle or a null model skips
            // showCancellationModel, so the layout keeps its inflated text and visibility.
            if (getParcelable<PaymentCancellation>("PAYMENT_CANCELLATION_MODEL") != null) {
                showCancellationModel(getParcelable("PAYMENT_CANCELLATION_MODEL"))
            }
        }
    }

    private fun configureActivityToolbar() {
        (activity as? PayBillActivityNew)?.apply {
            hideBanner()
            setStatusBarColorRes(R.color.default_background_color_f5)
        }
    }

    private fun bindClickListeners() {
        // From the quick view, this sets RESULT_OK with GO_BACK_HOME=true and finishes the
        // activity. Otherwise it starts the home screen with CLEAR_TASK and NEW_TASK, so the home
        // screen replaces the whole current task.
        requireView().findViewById<OpenSansTextView>(R.id.btn_keep_payment).setOnClickListener { clickedView ->
            ClickTracer.onClickEnter(clickedView)
            // The finally block pairs onClickExit with onClickEnter, even if navigation throws.
            try {
                // If baseActivity is null, nothing happens, but the click is still traced.
                baseActivity?.run {
                    if (AppPreferences.isFromQuickView()) {
                        Intent().apply {
                            putExtra("GO_BACK_HOME", true)
                            activity?.setResult(Activity.RESULT_OK, this)
                        }
                        activity?.finish()
                    } else {
                        // Inside run, this refers to the activity, which serves as the intent's
                        // context. The launch itself goes through the fragment.
                        this@ScheduledPaymentCancelFragment.startActivity(Intent(this, BaseHomeNavigationScreen::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        })
                    }
                }
            } finally {
                ClickTracer.onClickExit()
            }
        }
        requireView().findViewById<OpenSansTextView>(R.id.btn_schedule_new_payment).setOnClickListener { clickedView ->
            ClickTracer.onClickEnter(clickedView)
            try {
                // The event is posted before either navigation branch runs.
                EventBus.post(12)

                if (AppPreferences.isFromQuickView()) {
                    (activity as? PayBillActivityNew)?.popFragmentsUntilTag(getString(R.string.empty), true)
                } else {
                    baseActivity?.run {
                        // Outside the quick view, this opens the "home/paybill" deep link with an
                        // empty bundle.
                        DeepLinkNavigationHelper.startDeepLink(this, "home/paybill", Bundle())
                    }
                }
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    private fun showCancellationModel(cancelModel: PaymentCancellation?) {
        cancelModel?.apply {
            setDescription(description)
            // The view targeted here is btn_schedule_new_payment. INVISIBLE rather than GONE keeps
            // its space in the layout, so the rest of the screen does not shift.
            setKeepButtonVisibility(
                if (isScheduleNewPayment()) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            )
        }
    }

    private fun setDescription(description: String?) {
        // The description, which may be null, is passed through AppUtils.buildTrademarkText with
        // the activity context before it is shown in txt_info.
        requireView().findViewById<OpenSansTextView>(R.id.txt_info)
            .text = AppUtils.buildTrademarkText(description, baseActivityContext)
    }

    private fun setKeepButtonVisibility(viewVisibility: Int) {
        requireView().findViewById<OpenSansTextView>(R.id.btn_schedule_new_payment)
            .visibility = viewVisibility
    }
}
