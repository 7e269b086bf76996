/*
 * Shows a confirmation screen whose title, description and button text come from a
 * ConfirmationModel through showScheduleModel, with a PaperlessConfirmationPresenter built in
 * onCreate and given the fragment arguments in onViewCreated. The button passes the dismissal to
 * that presenter. Of the ScheduleListView callbacks, showProgress trims the host's fragments back
 * to DocumentsStatementsFragment and hideProgress finishes the whole activity. Views come from a
 * cache tied to one view, which is cleared in onDestroyView. The host toolbar is set to one line
 * while the view exists and back to two lines when the view goes.
 */
package app.statements.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import tracing.ClickTracer
import app.models.ConfirmationModel
import app.ui.base2.BaseActivity
import app.ui.base2.BaseWebFragment
import app.ui.callback.PositionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.documentstatements.activity.DocumentsAndStatementsActivity
import com.raldevan.mobile.phase2.documentstatements.presenter.PaperlessConfirmationPresenter
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.views.OpenSansTextView
import scheduledpayment.view.CancelContract
import scheduledpayment.view.ScheduleListView

class ConfirmationFragment : BaseWebFragment(), ScheduleListView {

    /**
     * Created in onCreate, so it is already set when onViewCreated uses it; calls through it are
     * skipped while it is null.
     */
    private var presenter: CancelContract? = null
    /**
     * Set only when the attaching context implements PositionListener; otherwise it stays null and
     * the card-selection notifications are skipped.
     */
    private var listener: PositionListener? = null

    private fun setupClickListeners() {
        (findCachedView(ViewIds.confirmationButton) as AppCompatButton).setOnClickListener {
            // The try/finally keeps ClickTracer.end paired with begin even if dismissCancellation
            // throws.
            ClickTracer.begin(it)
            try {
                presenter?.dismissCancellation()
            } finally {
                ClickTracer.end()
            }
        }
    }

    override fun showProgress() {
        activity?.let {
            // Keeps the last DocumentsStatementsFragment in the manager's list, and removes
            // nothing if none is found; the host must be a DocumentsAndStatementsActivity, because
            // the cast is unchecked.
            var detailFragment: Fragment? = null
            for (fragment in (it as DocumentsAndStatementsActivity).supportFragmentManager.fragments) {
                fragment?.let { frag ->
                    if (frag is DocumentsStatementsFragment) {
                        detailFragment = frag
                    }
                }
            }
            detailFragment?.let { frag ->
                FragmentHelper.removeOtherFragments(it as AppCompatActivity, frag)
            }
        }
    }

    // Views already looked up by id
    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(viewId: Int): View? {
        // Returns the cached view, or else searches the current fragment view and caches only a
        // non-null hit; before onCreateView, or once the view is gone, it returns null and caches
        // nothing.
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also {
            viewCache[viewId] = it
        }
    }

    override fun hideProgress() {
        activity?.finish()
    }

    override fun showScheduleModel(body: ConfirmationModel) {
        body.let {
            (findCachedView(ViewIds.confirmationTitle) as OpenSansTextView).text = it.title
            (findCachedView(ViewIds.confirmationDescription) as OpenSansTextView).text = it.description
            (findCachedView(ViewIds.confirmationButton) as AppCompatButton).text = it.buttonTitle
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PositionListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = PaperlessConfirmationPresenter(app, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_confirmation, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Sends the listener a different position from the one onStart sends, and reverses the
        // one-line toolbar that onViewCreated set.
        listener?.onCardSelected(0)
        (activity as? DocumentsAndStatementsActivity)?.setPageState(BaseActivity.ToolbarMode.TWO_LINE)
        applyHostOption(BaseActivity.ToolbarMode.TWO_LINE)
        // Clearing here stops views from the destroyed hierarchy being returned once onCreateView
        // builds a new view.
        clearViewCache()
    }

    override fun onStart() {
        super.onStart()
        listener?.onCardSelected(8)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        // A missing arguments bundle is replaced by an empty one, so the presenter always gets a
        // non-null Bundle.
        presenter?.showCancellation(arguments ?: Bundle())
        (activity as? DocumentsAndStatementsActivity)?.setPageState(BaseActivity.ToolbarMode.ONE_LINE)
        applyHostOption(BaseActivity.ToolbarMode.ONE_LINE)
        showHostError("Confirmation")
    }

    companion object {

        @JvmStatic
        fun create(args: Bundle?): ConfirmationFragment {
            return ConfirmationFragment().apply {
                // Arguments are set before the fragment is added to any manager.
                arguments = args
            }
        }
    }
}
