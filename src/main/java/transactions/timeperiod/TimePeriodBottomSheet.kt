/*
 * Shows a list of statements in a bottom sheet that opens fully expanded and cannot be dismissed
 * by swiping it down or tapping outside it. createInstance stores the arguments and a
 * StatementCallback. onViewCreated then builds a StatementPresenter, gives it those arguments and
 * wires the Reset and Apply buttons to it. The presenter calls back through StatementsView:
 * showStatements builds the adapter and sizes the list, and updateStatement passes the chosen
 * statement to the callback and closes the sheet.
 */
package transactions.timeperiod

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.statement.StatementCallback
import app.statements.StatementAdapter
import app.statements2.StatementsView
import app.statements.presenter.StatementPresenter
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.api.models.cards.Statement
import com.raldevan.mobile.utils.setViewEnabled
import com.raldevan.mobile.utils.smoothSnapToPosition
import com.raldevan.mobile.views.OpenSansTextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import tracing.ClickTracer

/**
 * Bottom Sheet to show Statement List
 *
 */

class TimePeriodBottomSheet : BottomSheetDialogFragment(), StatementsView {
    /**
     * Created in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: StatementPresenter
    /**
     * Kept only as a field and not in the arguments Bundle, so a fragment recreated through its
     * no-argument constructor has no listener, and updateStatement then only dismisses.
     */
    private var listener: StatementCallback? = null
    /**
     * Null until showStatements first runs, so the safe calls skip row notifications while no list
     * has been shown.
     */
    private var adapter: StatementAdapter? = null

    companion object {
        /**
         * creates new instance of TimePeriodBottomSheet
         */
        @JvmStatic
        fun createInstance(arguments: Bundle?, listener: StatementCallback): TimePeriodBottomSheet {
            // The arguments go to presenter.restoreState, and the listener receives the chosen
            // statement in updateStatement.
            return TimePeriodBottomSheet().apply {
                this.arguments = arguments
                this.listener = listener
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.layout_transactions_time_period, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only registers a show listener here; the sheet changes take effect when the dialog is
        // shown.
        setupBottomSheet()
        // The presenter must exist before restoreState reads the arguments, and the click
        // listeners are bound last so a tap never finds the presenter uninitialized.
        presenter = StatementPresenter(this, context)
        presenter.restoreState(arguments)
        bindClickListeners()
    }

    private fun setupBottomSheet() {
        // The adjustments run on show because the design_bottom_sheet frame is looked up through
        // the shown dialog, and its height is read at that moment.
        dialog?.setOnShowListener {
            val sheet = dialog as BottomSheetDialog
            val bottomSheet = sheet.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            BottomSheetBehavior.from(bottomSheet).apply {
                // The sheet opens expanded, is not hideable and ignores outside taps. Setting
                // peekHeight to the sheet's own height means a collapsed state still shows it at
                // full size.
                state = BottomSheetBehavior.STATE_EXPANDED
                isHideable = false
                sheet.setCanceledOnTouchOutside(false)
                peekHeight = bottomSheet.height
            }
        }
    }

    private fun bindClickListeners() {
        // Each click runs between ClickTracer enter and exit, with the exit in finally so the
        // trace stays paired if a handler throws.
        requireView().findViewById<OpenSansTextView>(ViewIds.tvReset)
            .setOnClickListener {
                ClickTracer.onClickEnter(it)
                try {
                    handleReset(it)
                } finally {
                    ClickTracer.onClickExit()
                }
            }
        requireView().findViewById<OpenSansTextView>(ViewIds.tvApply)
            .setOnClickListener {
                ClickTracer.onClickEnter(it)
                try {
                    handleApply(it)
                } finally {
                    ClickTracer.onClickExit()
                }
            }
    }

    private fun handleApply(view: View) {
        // Apply only calls presenter.showLoading; no statement is passed from this handler.
        presenter.showLoading()
    }

    private fun handleReset(view: View) {
        presenter.onRefresh()

    }

    override fun onStatementDeleted(position: Int) {
        // Only the row at this position is redrawn, and nothing happens before showStatements has
        // created the adapter.
        adapter?.notifyItemChanged(position)
    }

    override fun onStatementSelected(position: Int) {
        // Nested scrolling on the list is switched off before it smoothly snaps to the selected
        // position.
        requireView().findViewById<RecyclerView>(ViewIds.rvTimePeriods).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(ViewIds.rvTimePeriods).smoothSnapToPosition(position)
    }

    override fun showProgressBar() {
        // Only the Reset button is disabled here, and showEmptyState turns it back on; no progress
        // view is touched.
        requireView().findViewById<OpenSansTextView>(ViewIds.tvReset).setViewEnabled(false)
    }

    override fun showEmptyState() {
        requireView().findViewById<OpenSansTextView>(ViewIds.tvReset).setViewEnabled(true)
    }

    override fun showStatements(statements: List<Statement>) {
        // A new adapter is built on every call, which replaces any earlier one, and the presenter
        // is handed to it.
        adapter = StatementAdapter(statements, presenter)
        requireView().findViewById<RecyclerView>(ViewIds.rvTimePeriods).adapter = adapter
        adapter?.notifyDataSetChanged()
        // The cap is 70 percent of the full display height from system resources, for example 0.7
        // × 2000 px = 1400 px.
        val maxHeight = (0.7 * Resources.getSystem().displayMetrics.heightPixels).toInt()
        requireView().findViewById<ConstraintLayout>(ViewIds.clContainer).setMaxHeight(maxHeight)
        // With more than four statements, the list gets a fixed height equal to the cap minus the
        // header's current height, for example 1400 − 200 = 1200 px, so it scrolls inside the
        // sheet. With four or fewer, it keeps its own height and gets only a bottom padding.
        if (statements.count() > 4) {
            val recyclerViewHeight =
                maxHeight - requireView().findViewById<ConstraintLayout>(ViewIds.clHeader).height
            val layoutParams = requireView().findViewById<RecyclerView>(ViewIds.rvTimePeriods).layoutParams
            layoutParams.height = recyclerViewHeight
            requireView().findViewById<RecyclerView>(ViewIds.rvTimePeriods).layoutParams = layoutParams
        } else {
            requireView().findViewById<RecyclerView>(ViewIds.rvTimePeriods).setPadding(
                0,
                0,
                0,
                resources.getDimension(R.dimen.sixteen_dp).toInt()
            )
        }
    }

    override fun updateStatement(position: Int, statement: Statement) {
        // The callback receives the position and statement before the sheet closes, and the sheet
        // still dismisses when no listener is set.
        listener?.onStatementSelected(position, statement)
        dismiss()
    }
}
