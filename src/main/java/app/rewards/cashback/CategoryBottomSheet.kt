/*
 * Shows a bottom sheet with a three-column grid of reward categories, and hands the chosen filter
 * back to the caller. newInstance stores the listener in a shared companion field and sets the
 * arguments. onViewCreated gives those arguments to an AugeoCategoryFilterPresenter after the
 * grid's adapter is built from that presenter's items. Each button click runs through a
 * ClickTracer wrapper into a handler that logs an analytics action and calls the presenter. The
 * presenter reports back through the AugeoFilterView methods, and showCategoryFilter delivers the
 * result and closes the sheet.
 */
package app.rewards.cashback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import adapters.FilterCategoryAdapter
import app.callbacks3.FilterSelectionListener
import app.dialog2.ActionBottomSheet
import butterknife.ButterKnife
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.augeo.offer.model.AugeoFilterModel
import com.raldevan.mobile.phase2.augeo.offer.presenter.AugeoCategoryFilterPresenter
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.setViewEnabled
import kotlinx.android.synthetic.main.fragment_category_bottom_sheet.*
import offer.views.contracts.AugeoFilterView
import offer.views.contracts.OfferListView
import tracing.ClickTracer

class CategoryBottomSheet : ActionBottomSheet(), AugeoFilterView {

	companion object Factory {
		/**
		 * Held in the companion, so every instance shares one listener and each newInstance call
		 * replaces it. It is null before any newInstance call and after the sheet is destroyed.
		 */
		private var callbackListener: FilterSelectionListener? = null

		/**
		 * Use this rather than the constructor so the listener gets set; the bundle becomes the
		 * arguments that onViewCreated later passes to restoreState.
		 */
		fun newInstance(bundle: Bundle, listener: FilterSelectionListener): CategoryBottomSheet {
			val fragmentShare = CategoryBottomSheet()
			callbackListener = listener
			fragmentShare.arguments = bundle
			return fragmentShare
		}
	}

	private lateinit var adapter: FilterCategoryAdapter
	private lateinit var presenter: OfferListView

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.fragment_category_bottom_sheet, container, false)
		ButterKnife.bind(this, view)

		return view
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onDestroy() {
		callbackListener = null
		super.onDestroy()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The presenter must exist before setupRecycler, because the adapter takes both its items
		// and the presenter itself; activity!! throws if the fragment is not attached.
		presenter = AugeoCategoryFilterPresenter(this, activity!!.application)
		setupRecycler()
		// Runs after setupRecycler, so adapter is already initialised if restoring state reaches
		// clearFilters, which would otherwise fail on an uninitialised lateinit.
		presenter.restoreState(arguments)

		fragment_category_bottom_sheet_apply_button.setOnClickListener { traceDoneClick(this@CategoryBottomSheet, it) }
		tvCategoryReset.setOnClickListener { traceResetClick(this@CategoryBottomSheet, it) }
		fragment_category_more_rewards_clear_layout.setOnClickListener { traceSelectAllClick(this@CategoryBottomSheet, it) }
	}

	/**
	 * Each trace wrapper runs its handler between onClickEnter and onClickExit, with the exit in
	 * finally so it also runs when the handler throws.
	 */
	private fun traceResetClick(caller: CategoryBottomSheet, view: View) {
		var tracedView = view
		ClickTracer.onClickEnter(tracedView)
		try {
			handleResetClick(caller, tracedView)
		} finally {
			ClickTracer.onClickExit()
		}
	}

    private fun traceSelectAllClick(caller: CategoryBottomSheet, view: View) {
        var tracedView = view
        ClickTracer.onClickEnter(tracedView)
        try {
            handleSelectAllClick(caller, tracedView)
        } finally {
            ClickTracer.onClickExit()
        }
    }

	private fun traceDoneClick(caller: CategoryBottomSheet, view: View) {
		var tracedView = view
		ClickTracer.onClickEnter(tracedView)
		try {
			handleDoneClick(caller, tracedView)
		} finally {
			ClickTracer.onClickExit()
		}
	}

	/**
	 * Logs the given action under the more-rewards category label.
	 */
	private fun trackEvent(action: String) = AnalyticsHelper.trackAction(context, getString(R.string.sub_category_more_rewards_category), action, getString(R.string.empty))

	/**
	 * Handlers reach the sheet's members through caller; the view argument is not used.
	 */
	private fun handleDoneClick(caller: CategoryBottomSheet, view: View) {
		caller.trackEvent(caller.getString(R.string.sub_sub_category_clicked_done))
		caller.presenter.onDoneClick()
	}

    /**
     * Reset and select-all both call refreshItems and differ only in the analytics action they
     * log.
     */
    private fun handleResetClick(caller: CategoryBottomSheet, view: View) {
        caller.trackEvent(caller.getString(R.string.sub_sub_category_select_reset))
        caller.presenter.refreshItems()
    }

    private fun handleSelectAllClick(caller: CategoryBottomSheet, view: View) {
        caller.trackEvent(caller.getString(R.string.sub_sub_category_select_all))
        caller.presenter.refreshItems()
    }

	private fun setupRecycler() {
		adapter = FilterCategoryAdapter(presenter.getViewItems(), presenter)
		// Three columns per row, so seven categories, for example, fill rows of 3, 3 and 1.
		fragment_category_bottom_sheet_recycler_view.layoutManager = GridLayoutManager(context, 3)
		fragment_category_bottom_sheet_recycler_view.setHasFixedSize(true)
		fragment_category_bottom_sheet_recycler_view.adapter = adapter
	}

	/**
	 * Forwards the chosen model to the listener, a step skipped once onDestroy has cleared it,
	 * then closes the sheet.
	 */
	override fun showCategoryFilter(categoryFilterModel: AugeoFilterModel.CategoryFilterModel) {
		callbackListener?.onCategorySelected(categoryFilterModel)
		dismiss()
	}

	override fun setSelectedRange(backGroundId: Int, imageId: Int) {
		fragment_category_more_rewards_clear_layout.setBackgroundResource(backGroundId)
		category_clear_selected_image.setImageResource(imageId)
	}

	/**
	 * True only while the fragment is attached and its activity is not finishing.
	 */
	override fun hasPendingChanges() = activity != null && isAdded && !requireActivity().isFinishing

	override fun clearFilters() {
		// Rebinds every cell so the grid redraws from the adapter's current items.
		adapter.notifyDataSetChanged()
	}

    /**
     * Enables or disables the reset view through setViewEnabled.
     */
    override fun setApplyEnabled(enabled: Boolean) = tvCategoryReset.let{ button -> setViewEnabled(button, enabled) }
}
