/*
 * Shows a bottom sheet listing statements and reports the position and statement the user confirms
 * to a callback before closing. The view model loads statements from the fragment arguments and
 * drives the sheet through observed streams. The list builds the adapter, index changes redraw
 * single rows, scroll requests snap the list, and a boolean enables or disables the reset button.
 * Button clicks are wrapped in tracing and forwarded to the view model, whose selected-statement
 * stream calls the callback and dismisses. The binding exists only between onCreateView and
 * onDestroyView, so every view access uses null-safe calls.
 */
package com.raldevan.mobile.phase3.transaction.fragments

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.binding.TimePeriodBinding
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Statement
import com.raldevan.mobile.phase3.transaction.viewmodels.TimePeriodTransactionBottomSheetFragmentViewModel
import com.raldevan.mobile.phase3.transaction.viewmodels.TransactionActivityViewModel
import com.raldevan.mobile.utils.smoothSnapToPosition
import com.raldevan.mobile.utils.setViewEnabled
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import statements.StatementsAdapter
import tracing.ClickTracer

class TimePeriodTransactionBottomSheetFragment : HiltBottomSheetDialogFragment() {

    private val viewModelLazy by viewModels<TimePeriodTransactionBottomSheetFragmentViewModel>()

    private var binding: TimePeriodBinding? = null
    private var adapter: StatementsAdapter? = null
    /**
     * Holds the selection callback in a field, not in the arguments, so it is null after
     * recreation until onAttach fills it.
     */
    private var onButtonDoneClicked: ((Int, Statement) -> Unit)? = null

    companion object {
        fun newInstance(
            bundle: Bundle?,
            buttonDoneClicked: (Int, Statement) -> Unit
        ): TimePeriodTransactionBottomSheetFragment {
            val fragment = TimePeriodTransactionBottomSheetFragment()
            // This bundle is what loadStatements receives in onViewCreated.
            fragment.arguments = bundle
            fragment.onButtonDoneClicked = buttonDoneClicked
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A sheet the system recreates has no callback from newInstance; it reports the choice to
        // the host screen's view model, as the callback given to newInstance does.
        if (onButtonDoneClicked == null) {
            onButtonDoneClicked = ViewModelProvider(requireActivity())[TransactionActivityViewModel::class.java]::selectStatement
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = TimePeriodBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // After this, queued observers or clicks that touch binding become no-ops instead of
        // reaching a destroyed view.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener fires when the dialog appears, after the sheet view exists, so
        // configureBottomSheet can find it.
        setupDialogShowListener()
        viewModelLazy.loadStatements(arguments)
        bindClickListeners()
        observeViewModel()
    }

    private fun notifyItemChanged(position: Int) {
        // Both the current and the previous index arrive here, so the newly chosen row and the old
        // one each redraw.
        adapter?.notifyItemChanged(position)
    }

    private fun scrollToPosition(position: Int) {
        // Nested scrolling is turned off before snapping.
        binding?.timePeriods?.isNestedScrollingEnabled = false
        binding?.timePeriods?.smoothSnapToPosition(position)
    }

    private fun showErrorText() {
        binding?.reset?.setViewEnabled(true)
    }

    private fun hideErrorText() {
        binding?.reset?.setViewEnabled(false)
    }

    private fun finishWithSelection(position: Int, statement: Statement) {
        // The sheet dismisses even if no callback was set.
        onButtonDoneClicked?.invoke(position, statement)
        dismiss()
    }

    private fun bindClickListeners() {
        binding?.apply {
            // The reset button clears the selection in the view model, and the done button asks it
            // to post the chosen statement.
            reset.setOnClickListener { view -> trackDoneClick(view) }
            done.setOnClickListener { view -> trackCancelClick(view) }
        }
    }

    private fun setupDialogShowListener() {
        dialog?.setOnShowListener { configureBottomSheet() }
    }

    private fun configureBottomSheet() {
        // Both casts throw if the dialog is not a BottomSheetDialog or the sheet view is missing.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isHideable = false
        bottomSheetDialog.setCanceledOnTouchOutside(false)
        // A peek height equal to the full height means the collapsed state is as tall as the
        // expanded one; with isHideable false, dragging down cannot shrink or hide the sheet.
        behavior.peekHeight = bottomSheet.height
    }

    // Click handling is wrapped in enter/exit tracing calls
    private fun trackDoneClick(view: View) {
        ClickTracer.onClickEnter(view)
        try {
            handleDoneClick(view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun trackCancelClick(view: View) {
        ClickTracer.onClickEnter(view)
        try {
            handleCancelClick(view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun handleDoneClick(view: View) {
        viewModelLazy.resetSelection()
    }

    private fun handleCancelClick(view: View) {
        viewModelLazy.postSelectedStatement()
    }

    private fun observeViewModel() {
        viewModelLazy.apply {
            getStatementsLiveData().observe(viewLifecycleOwner, ::populateStatements)
            getScrollToLiveData().observe(viewLifecycleOwner, ::scrollToPosition)
            // The pair carries the position first and the statement second.
            getSelectedStatementLiveData().observe(viewLifecycleOwner) {
                finishWithSelection(it.first, it.second)
            }
            getCurrentIndexLiveData().observe(viewLifecycleOwner, ::notifyItemChanged)
            getPreviousSelectedLiveData().observe(viewLifecycleOwner, ::notifyItemChanged)
            getPreviousEnabledLiveData().observe(viewLifecycleOwner) {
                // True enables the reset button and false disables it.
                if (it) {
                    showErrorText()
                } else {
                    hideErrorText()
                }
            }
        }
    }

    private fun populateStatements(list: List<Statement>) {
        // A fresh adapter is built for each emitted list; a row tap sends its position to the view
        // model, which answers through the index streams above.
        adapter = StatementsAdapter(list) { position -> viewModelLazy.selectPosition(position) }
        binding?.timePeriods?.adapter = adapter
        adapter?.notifyDataSetChanged()
        val maxHeight =
            (Resources.getSystem().displayMetrics.heightPixels * 0.7).toInt()
        binding?.rootContainer?.setMaxHeight(maxHeight)
        // With more than four statements the list gets a fixed height of the cap minus the header,
        // e.g. 1400 − 200 = 1200 px; the header counts as 0 if not yet measured.
        if (list.size > 4) {
            val params = binding?.timePeriods?.layoutParams
            if (params != null) {
                params.height = (maxHeight - (binding?.header?.height ?: 0))
            }
            binding?.timePeriods?.layoutParams = params
        } else {
            // With four or fewer the list keeps its own height and gets sixteen-dp bottom padding.
            binding?.timePeriods?.setPadding(
                0,
                0,
                0,
                resources.getDimension(R.dimen.sixteen_dp).toInt()
            )
        }
    }
}
