/*
 * Shows a bottom sheet where the user picks a rewards statement period, keeping the choice in
 * RewardsFilterBottomSheetViewModel and showing the options through RewardFilterAdapter. The
 * adapter receives this fragment as its RewardsLoadListener, and onRewardsLoaded passes the chosen
 * period to the view model. LiveData from the view model then drives the adapter's highlighted
 * row, the reset control, the header text and analytics events. Apply submits the filter and
 * closes the sheet; reset selects the last-thirty-days option.
 */
package com.raldevan.mobile.phase3.rewards.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.cashbackRewards.models.CashbackAnalyticsTracker
import com.raldevan.mobile.phase3.rewards.viewmodels.RewardsFilterBottomSheetViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.focusAndAnnounceAlt
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setButtonRoleDescription
import com.raldevan.mobile.utils.setViewEnabled
import com.raldevan.mobile.views.OpenSansTextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.rewards.RewardsLoadListener
import app.rewards.model.StatementPeriod
import rewards.adapter.RewardFilterAdapter
import androidx.recyclerview.widget.RecyclerView

class RewardsFilterBottomSheetFragment : HiltRewardsDialogBase(), RewardsLoadListener {

    /**
     * Scoped to this fragment, so the selected period outlives a recreated view for as long as the
     * fragment exists.
     */
    private val filterViewModelLazy by viewModels<RewardsFilterBottomSheetViewModel>()
    /**
     * Built on first use, so a recreated view gets the same adapter instance back.
     */
    private val adapterLazy by lazy { RewardFilterAdapter(this) }

    companion object {
        /**
         * The bundle becomes the fragment arguments, which onViewCreated hands to restoreState.
         */
        fun newInstance(bundle: Bundle) =
            RewardsFilterBottomSheetFragment().apply {
                arguments = bundle
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_rewards_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the options load and the state is restored, so the
        // values those steps emit are observed.
        setupClickListeners()
        setupDialogShowListener()
        observeViewModel()
        setupRecyclerView()
        // Options are set before restoreState, so the adapter already has its rows when a restored
        // index is selected.
        loadPeriodOptions()
        filterViewModelLazy.restoreState(arguments)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only forwards the period; the view model decides the index and the reset state that the
     * observers then apply.
     */
    override fun onRewardsLoaded(rewardsFilterPeriod: StatementPeriod) {
        filterViewModelLazy.selectPeriod(rewardsFilterPeriod)
    }

    private fun setupClickListeners() {
        val applyBtn = requireView().findViewById<OpenSansTextView>(R.id.btn_apply_filter)
        // Only the apply control gets a button role description; reset gets just a click listener.
        applyBtn.setButtonRoleDescription()
        requireView().findViewById<OpenSansTextView>(R.id.tvReset)
            .setOnClickListener { onResetClicked() }
        applyBtn.setOnClickListener { onApplyClicked() }
    }

    private fun setupDialogShowListener() {
        // Expansion waits until the dialog is shown, when the sheet has been measured; with no
        // dialog nothing is registered.
        dialog?.setOnShowListener { expandBottomSheet() }
    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rv_filter_options).apply {
            adapter = adapterLazy
            // Without an animator, selection changes redraw rows with no change animation.
            itemAnimator = null
        }
    }

    private fun setTimePeriodHeader() {
        // In the cashback header the reset control is removed entirely, not just disabled.
        requireView().findViewById<OpenSansTextView>(R.id.tvReset).visibility = View.GONE
        requireView().findViewById<OpenSansTextView>(R.id.tv_time_period_camel_case).apply {
            focusAndAnnounceAlt()
            text = getString(R.string.time_period_camel_case)
        }
    }

    private fun loadPeriodOptions() {
        filterViewModelLazy.apply {
            setOptions(resources.getStringArray(R.array.rewards_period).toList())
            // The list is read back from the view model after setOptions, and a null list leaves
            // the adapter unchanged.
            filterOptions?.let { adapterLazy.setFilters(it) }
        }
    }

    private fun expandBottomSheet() {
        // The cast needs a BottomSheetDialog and throws for any other dialog or for null.
        val bottomSheetDialog = dialog as BottomSheetDialog
        // Non-breaking space as the dialog title
        bottomSheetDialog.setTitle("\u00a0")
        val bottomSheet =
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Setting the peek height to the full height makes the collapsed state as tall as the
        // expanded one, so the sheet has no shorter resting height.
        behavior.peekHeight = bottomSheet.height
    }

    /**
     * Each observer ignores null values and any update that arrives while the view lifecycle is
     * not resumed.
     */
    private fun observeViewModel() {
        filterViewModelLazy.apply {
            observePeriodIndex().observe(
                viewLifecycleOwner
            ) { index ->
                if (viewLifecycleOwner.isResumed() && index.isNotNull()) {
                    adapterLazy.selectFilter(index!!)
                }
            }
            toggleState.observe(viewLifecycleOwner) { enabled ->
                if (viewLifecycleOwner.isResumed() && enabled.isNotNull()) {
                    if (enabled!!) showResetEnabled() else showResetDisabled()
                }
            }
            cashbackVisibility.observe(viewLifecycleOwner) { isFromCbr ->
                if (viewLifecycleOwner.isResumed() && isFromCbr.isNotNull() && isFromCbr!!) {
                    showCbrHeader()
                }
            }
            analytics.observe(viewLifecycleOwner) { tracker ->
                if (viewLifecycleOwner.isResumed() && tracker.isNotNull()) {
                    trackCashbackAction(tracker!!)
                }
            }
        }
    }

    private fun onResetClicked() {
        selectLastThirtyDays()
    }

    private fun onApplyClicked() {
        applyFilterAndDismiss()
    }

    private fun applyFilterAndDismiss() {
        // Submitted before dismissing, while the fragment is still attached.
        filterViewModelLazy.submitFilter()
        dismiss()
    }

    private fun selectLastThirtyDays() {
        // Adapter position 1 and LastThirtyDays are set together so the list and the view model
        // show the same choice.
        adapterLazy.selectFilter(1)
        filterViewModelLazy.updatePeriod(StatementPeriod.LastThirtyDays)
    }

    private fun showResetDisabled() {
        showFilterTitleResetHidden()
    }

    private fun showResetEnabled() {
        showFilterTitleResetShown()
    }

    private fun showCbrHeader() {
        setTimePeriodHeader()
    }

    private fun trackCashbackAction(tracker: CashbackAnalyticsTracker) {
        handleTracker(tracker)
    }

    /**
     * Differs from showFilterTitleResetShown only in leaving the reset control disabled.
     */
    private fun showFilterTitleResetHidden() {
        requireView().findViewById<OpenSansTextView>(R.id.tv_time_period_camel_case).apply {
            focusAndAnnounceAlt()
            text = getString(R.string.rewards_filter_title)
        }
        requireView().findViewById<OpenSansTextView>(R.id.tvReset).apply {
            visibility = View.VISIBLE
            setViewEnabled(false)
        }
    }

    private fun showFilterTitleResetShown() {
        requireView().findViewById<OpenSansTextView>(R.id.tv_time_period_camel_case).apply {
            focusAndAnnounceAlt()
            text = getString(R.string.rewards_filter_title)
        }
        requireView().findViewById<OpenSansTextView>(R.id.tvReset).apply {
            visibility = View.VISIBLE
            setViewEnabled(true)
        }
    }

    private fun handleTracker(tracker: CashbackAnalyticsTracker) {
        // Only the earned and redeemed tracker types send events; any other type is ignored.
        when (tracker) {
            is CashbackAnalyticsTracker.PointsEarnedTrackAction -> {
                trackEarnedRewards(tracker.filerPeriod, tracker.productName)
            }

            is CashbackAnalyticsTracker.PointsRedeemedTrackAction -> {
                trackRedeemedRewards(tracker.filerPeriod, tracker.productName)
            }

            else -> Unit
        }
    }

    private fun trackEarnedRewards(filterPeriod: String, productName: String?) {
        // isAdded is checked because getString and the app instance need an attached fragment; for
        // example, PointsEarnedTrackAction with a null productName sends nothing.
        if (isAdded && productName != null) {
            AnalyticsHelper.trackProductAction(
                getAppInstance(),
                getString(R.string.sub_category_filter_earned_rewards),
                filterPeriod,
                String.getEmptyString(),
                productName
            )
        }
    }

    private fun trackRedeemedRewards(filterPeriod: String, productName: String?) {
        // Same guards as the earned case, with the redeemed sub-category string.
        if (isAdded && productName != null) {
            AnalyticsHelper.trackProductAction(
                getAppInstance(),
                getString(R.string.sub_category_filter_redeemed_rewards),
                filterPeriod,
                String.getEmptyString(),
                productName
            )
        }
    }
}
