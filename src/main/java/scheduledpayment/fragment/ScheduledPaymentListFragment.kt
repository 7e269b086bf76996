/*
 * Shows the scheduled-payments list as the FlowView side of ScheduledPaymentListPresenter.
 * onViewCreated creates the presenter, restores the arguments, resets the flow, prepares the
 * recycler and retry tap, and then calls showBack. After that the presenter drives the screen
 * through callbacks: it supplies the adapter, toggles the failure and loader sections, opens
 * dialogs and the card bottom sheet, and pushes cancel fragments. showLoader schedules a
 * back-stack pop one second later, and hideLoader finishes the activity. Activity results go back
 * to the presenter.
 */
package scheduledpayment.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.logging.EventBus
import app.schedule.ScheduledPaymentAdapter
import tracing.ClickTracer
import app.dialog2.TwoActionConfirmationDialog
import app.dialog3.ConfirmationDialogModel
import app.flow.FlowStepView
import app.flow.FlowView
import app.ui.base2.BaseActivity
import app.ui.base2.BaseWebFragment
import app.ui.listener.ValueListener
import app.ui.plastic.CardImageHelper
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.scheduledPayments.presenter.ScheduledPaymentListPresenter
import com.raldevan.mobile.phase3.autopay.fragments.AutoPayCancelFragment
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.isActivityAlive
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.views.OpenSansTextView
import ui.cards.selection.CardSelectionBottomSheet

class ScheduledPaymentListFragment : BaseWebFragment(), FlowView {

    companion object Factory {
        fun newInstance(args: Bundle?): ScheduledPaymentListFragment {
            val scheduledPaymentListFragment = ScheduledPaymentListFragment()
            scheduledPaymentListFragment.arguments = args
            return scheduledPaymentListFragment
        }
    }

    /**
     * Created in onViewCreated. Before that it is null, so every ?. call on it is skipped.
     */
    private var presenter: FlowStepView? = null

    /**
     * Used by showLoader: 1_000L milliseconds is one second before the back stack is popped.
     */
    private val refreshDelayMillis = 1_000L

    /**
     * Pops the back stack only while the host activity is still alive.
     */
    private fun refreshIfNeeded(host: BaseActivity) {
        // This is checked again when the delayed task runs, because the activity can die during
        // the one-second wait.
        if (host.isActivityAlive()) {
            FragmentHelper.popBackStackImmediateIfNotSaved(host)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_scheduled_payment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter gets the application and this fragment as its view. It must exist before
        // restoreArguments and resetFlow are called.
        presenter = ScheduledPaymentListPresenter(requireActivity().application, this)
        presenter?.restoreArguments(arguments)
        showAlertDialog(getString(R.string.category), getString(R.string.subcategory_scheduled_payments),
                getString(R.string.sub_subcategory_empty), getString(R.string.sub_sub_subcategory_empty), getString(R.string.subcategory_scheduled_payments))
        presenter?.resetFlow()
        setupRecyclerAndButtons()
        presenter?.showBack()
    }

    private fun setupRecyclerAndButtons() {
        // Only the vertical, non-reversed layout manager is set here. The adapter arrives later
        // through showDetails.
        view?.findViewById<RecyclerView?>(R.id.recycler)?.let { recycler ->
            recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        // Tapping the failure layout calls presenter.showNext, wrapped in click tracing.
        view?.findViewById<RelativeLayout?>(R.id.reltfailed)?.setOnClickListener { trackRetryClick(this, it) }
    }


    override fun swipeUp() {

    }

    /**
     * When loading ends, the loader becomes INVISIBLE (it keeps its space), and reltfailed is made
     * unfocusable for accessibility.
     */
    override fun setProgressVisible(isProgress: Boolean) {
        if (isProgress) {
            requireView().findViewById<AppCompatImageView>(R.id.img_loader).visibility = View.VISIBLE
        } else {
            AccessibilityUtils.setUnfocusableAccessibility(requireView().findViewById(R.id.reltfailed))
            requireView().findViewById<AppCompatImageView>(R.id.img_loader).visibility = View.INVISIBLE
        }
    }

    override fun showChoice(cardImageUrl: String, cardType: String, isVisa: Boolean) {
        CardImageHelper.loadCardImage(context, requireView().findViewById(R.id.ivCardImage), cardImageUrl, cardType, isVisa)
    }

    override fun showMessage(detail: String) {
        requireView().findViewById<OpenSansTextView>(R.id.tv_header).let {
            it.text = detail
            AccessibilityUtils.setSpelledContentDescription(it)
        }
    }

    override fun restoreState(bundle: Bundle) {
        // The bottom sheet is shown on the parent fragment manager under the tag
        // "CardSelectionBottomSheet".
        CardSelectionBottomSheet.newInstance(bundle).show(parentFragmentManager, "CardSelectionBottomSheet")
    }

    /**
     * The dialog is built and shown only while baseActivity is non-null. Otherwise the listener is
     * never called.
     */
    override fun bindModels(dialogModel: ConfirmationDialogModel, listner: ValueListener) {
        baseActivity?.let { TwoActionConfirmationDialog(TwoActionConfirmationDialog.create(
            baseActivityContext), it, dialogModel, listner).showDialog() }
    }

    override fun launchForResult(intent: Intent, requestCode: Int) {
        // Slides the new screen in, as the app's other web screens do.
        startActivityForResult(intent, requestCode)
        // This runs right after the launch so the transition applies to the screen just started.
        // It is skipped when activity is null.
        activity?.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    override fun showLoader() {
        // No loader is displayed. If the host is alive now, a pop is posted to the main looper
        // after refreshDelayMillis, and refreshIfNeeded checks the host again when it fires.
        baseActivity?.let {host ->
            if (host.isActivityAlive()) {
                Handler(Looper.getMainLooper())
                        .postDelayed({ refreshIfNeeded(host) }, refreshDelayMillis)
            }
        }
    }

    override fun hideLoader() {
        // Finishes the host activity rather than hiding a view.
        activity?.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // super runs first, then the presenter receives the same request code, result code and
        // data.
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun finishFlow() {

    }

    /**
     * Pushes a ScheduledPaymentCancelFragment with the bundle into layout_container. The
     * back-stack tag is the pay_bill string.
     */
    override fun restoreTitled(bundle: Bundle, title: String) {
        baseActivity?.let {
            FragmentHelper.addFragmentWithTagToBackStack(it, R.id.layout_container,
                    ScheduledPaymentCancelFragment.newInstance(bundle), getString(R.string.pay_bill))
        }

    }

    /**
     * If the view is gone, the adapter is not attached but is still notified.
     */
    override fun showDetails(scheduledPaymentListAdapter: ScheduledPaymentAdapter) {
        view?.findViewById<RecyclerView?>(R.id.recycler)?.let {
            it.adapter = scheduledPaymentListAdapter
        }
        scheduledPaymentListAdapter.notifyDataSetChanged()
    }

    /**
     * true hides the failure section and the loader layout. false shows both, plus txt_more_info.
     * Each false call replaces that text's click listener.
     */
    override fun setNextEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            view?.findViewById<LinearLayoutCompat?>(R.id.section_failed)?.let { setGone(it) }
            view?.findViewById<ConstraintLayout?>(R.id.layout_scheduled_loader)?.let { setGone(it) }
        } else {
            view?.findViewById<LinearLayoutCompat?>(R.id.section_failed)?.let { setVisible(it) }
            view?.findViewById<ConstraintLayout?>(R.id.layout_scheduled_loader)?.let { setVisible(it) }
            view?.findViewById<OpenSansTextView?>(R.id.txt_more_info)?.apply {
                setVisible(this)
                setOnClickListener { trackMoreInfoClick(this@ScheduledPaymentListFragment, it) }
            }
        }
    }

    /**
     * Pushes AutoPayCancelFragment using the state-loss-tolerant helper, so it can run after state
     * is saved. The title becomes the tag.
     */
    override fun saveTitled(bundleOf: Bundle, title: String) {
        baseActivity?.let {
            FragmentHelper.addFragmentWithTagToBackStackAllowingStateLoss(it, R.id.layout_container,
                    AutoPayCancelFragment.newInstance(bundleOf), title)
        }
    }

    private fun onRetryClicked(fragment: ScheduledPaymentListFragment, v: View) {
        fragment.presenter?.showNext()
    }

    private fun onMoreInfoClicked(fragment: ScheduledPaymentListFragment, v: View) {
        // Schedules the delayed back-stack pop, then posts the event.
        fragment.showLoader()
        EventBus.post(22)
    }

    /**
     * The finally block closes the trace even if the retry throws.
     */
    private fun trackRetryClick(fragment: ScheduledPaymentListFragment, v: View) {
        ClickTracer.onClickEnter(v)
        try {
            onRetryClicked(fragment, v)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun trackMoreInfoClick(fragment: ScheduledPaymentListFragment, v: View) {
        ClickTracer.onClickEnter(v)
        try {
            onMoreInfoClicked(fragment, v)
        } finally {
            ClickTracer.onClickExit()
        }
    }
}
