/*
 * Shows a bottom sheet of offer sort choices (A to Z, distance, boosted offers) whose selection
 * state lives in a SortByPresenter built in onViewCreated and restored from the fragment
 * arguments. Each option click records an analytics action and passes index 1, 2 or 3 to the
 * presenter, while the SortByView overrides switch row borders and checkbox icons. Views are found
 * once through findCachedView and kept in viewCache until the view is destroyed. The chosen sort
 * model leaves through a listener stored statically by newInstance, after which the sheet
 * dismisses itself.
 */
package app.rewards.cashback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import butterknife.ButterKnife
import app.callbacks3.FilterSelectionListener
import app.dialog2.ActionBottomSheet
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.augeo.offer.model.AugeoFilterModel
import com.raldevan.mobile.phase2.augeo.offer.presenter.SortByPresenter
import com.raldevan.mobile.utils.ActivityUtils
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.views.OpenSansTextView
import offer.views.contracts.SelectionView
import offer.views.contracts.SortByView

class SortByBottomSheet : ActionBottomSheet(), SortByView {

    private lateinit var presenter: SelectionView
    companion object {
        /**
         * Held in the companion, so every instance shares it and a later newInstance call replaces
         * the listener for any sheet already open.
         */
        private var callbackListener: FilterSelectionListener? = null
        fun newInstance(
            bundle: Bundle,
            listener: FilterSelectionListener
        ): SortByBottomSheet {
            val sortByBottomSheet = SortByBottomSheet()
            sortByBottomSheet.arguments = bundle
            // The listener is not kept in the bundle, so a sheet created without newInstance
            // reports to whatever listener was last stored, or to none.
            callbackListener = listener
            return sortByBottomSheet
        }
    }
    private fun trackSortSelection(str: String) {
        AnalyticsTracker.trackAction(
            context,
            getString(R.string.sub_category_Offers),
            getString(R.string.sub_category_more_rewards_sort_by),
            str,
        )
    }

    private fun setOptionSelected(view: RelativeLayout, selectedView: ImageView) {
        view.setBackgroundResource(R.drawable.bg_white_border_blue)
        selectedView.setImageResource(R.drawable.ic_checkbox)
    }

    private fun setOptionUnselected(view: RelativeLayout, selectedView: ImageView) {
        view.setBackgroundResource(R.drawable.bg_white_border_grey)
        selectedView.setImageResource(R.drawable.ic_unchecked_grey)
    }

    /**
     * Marks the A to Z row unselected; hideLoadingIndicator below marks the same row selected.
     */
    override fun showLoadingIndicator() {
        val atoZView = findCachedView(ViewIds.rlAtoZSort) as RelativeLayout
        val atoZSelectedView = findCachedView(ViewIds.ivAtoZSort) as ImageView
        setOptionUnselected(atoZView, atoZSelectedView)
    }

    override fun hideLoadingIndicator() {
        val atoZView = findCachedView(ViewIds.rlAtoZSort) as RelativeLayout
        val atoZSelectedView = findCachedView(ViewIds.ivAtoZSort) as ImageView
        setOptionSelected(atoZView, atoZSelectedView)
    }

    override fun showSortOptions() {
        val distanceView = findCachedView(ViewIds.rlDistanceSort) as RelativeLayout
        val distanceSelectedView = findCachedView(ViewIds.ivDistanceSort) as ImageView
        setOptionSelected(distanceView, distanceSelectedView)
    }

    /**
     * Selects the boosted-offer row; hideNoResults undoes this with the same two views.
     */
    override fun dismissSortOptions() {
        val distanceView = findCachedView(ViewIds.rlBoostedOffer) as RelativeLayout
        val distanceSelectedView = findCachedView(ViewIds.ivBoostableSort) as ImageView
        setOptionSelected(distanceView, distanceSelectedView)
    }

    override fun resetSortOrder() {
        val distanceView = findCachedView(ViewIds.rlDistanceSort) as RelativeLayout
        val distanceSelectedView = findCachedView(ViewIds.ivDistanceSort) as ImageView
        setOptionUnselected(distanceView, distanceSelectedView)
    }

    override fun clearViewCache() = viewCache.clear()

    /**
     * The safe call skips a null listener, but the sheet still dismisses, so the choice is then
     * dropped.
     */
    override fun showSortByFilter(sortByFilterModel: AugeoFilterModel.SortByFilterModel) {
        callbackListener?.onSortBySelected(sortByFilterModel)
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_sortby_bottom_sheet, container, false)
        ButterKnife.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here keeps a recreated view from being handed views of the destroyed hierarchy
        // out of the cache.
        clearViewCache()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The comparison is also true when activity is null, so the listener is dropped then too;
        // it survives only a configuration change, letting the recreated sheet still report.
        if (activity?.isChangingConfigurations != true) {
            callbackListener = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before the click listeners below can fire, and findCachedView
        // works here because the view returned by onCreateView is already attached.
        presenter = SortByPresenter(this)
        presenter.restoreState(arguments)
        (findCachedView(ViewIds.tvSortDone) as OpenSansTextView).setOnClickListener {
            trackSortSelection(getString(R.string.sub_sub_category_clicked_done))
            presenter.onDoneClick()
        }

        (findCachedView(ViewIds.tvSortReset) as OpenSansTextView).setOnClickListener {
            // Reset chooses index 1, the same as the A to Z row, but records no analytics action.
            presenter.setSelectedIndex(1)
        }

        (findCachedView(ViewIds.rlAtoZSort) as RelativeLayout).setOnClickListener {
            trackSortSelection(getString(R.string.sub_sub_subcategory_more_rewards_selected_az))
            presenter.setSelectedIndex(1)
        }

        (findCachedView(ViewIds.rlDistanceSort) as RelativeLayout).setOnClickListener {
            trackSortSelection(getString(R.string.sub_sub_subcategory_more_rewards_selected_distance))
            presenter.setSelectedIndex(2)
        }

        (findCachedView(ViewIds.rlBoostedOffer) as RelativeLayout).setOnClickListener {
            trackSortSelection(getString(R.string.sub_sub_subcategory_selected_boosted_offers))
            presenter.setSelectedIndex(3)
        }
    }
    override fun showNoResults() {
        (findCachedView(ViewIds.rlBoostedOffer) as RelativeLayout).visibility = View.VISIBLE
    }
    /**
     * Returns a cached view or looks it up in the current view, caching only non-null results; it
     * returns null before onCreateView or for an unknown id, and the callers' casts then throw.
     */
    fun findCachedView(i: Int): View? {
        val cache = viewCache
        var v = cache[i]
        if (v == null) {
            val view: View? = view
            if (view != null) {
                val v2 = view.findViewById<View>(i)
                if (v2 != null) {
                    cache[i] = v2
                    return v2
                }
            }
            v = null
        }
        return v
    }

    override fun hideNoResults() {
        val hideOptionView = findCachedView(ViewIds.rlBoostedOffer) as RelativeLayout
        val distanceSelectedView = findCachedView(ViewIds.ivBoostableSort) as ImageView
        setOptionUnselected(hideOptionView, distanceSelectedView)
    }

    /**
     * The reset label is enabled only while a sort is applied.
     */
    override fun setSortApplied(sortApplied: Boolean) {
        ActivityUtils.setViewEnabled(
            view = findCachedView(ViewIds.tvSortReset) as OpenSansTextView,
            enable = sortApplied
        )
    }
}
