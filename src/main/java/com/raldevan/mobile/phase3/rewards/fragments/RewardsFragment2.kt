/*
 * Turns RewardsViewModel LiveData into the earned-points screen: each observer sets one view or
 * hands a value to the adapter or the host. onViewCreated attaches the list and the filter tap,
 * gives the view model the period list, registers every observer and only then loads the arguments
 * and starts the filter observation. Tapping the filter row makes the view model post a navigation
 * bundle, and the bottom sheet opens only from that observer. The adapter gets no listener, so no
 * row tap is handled here.
 */
package com.raldevan.mobile.phase3.rewards.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.rewards.PointsEarned
import com.raldevan.mobile.phase3.rewards.dialog.RewardsFilterBottomSheetFragment
import com.raldevan.mobile.phase3.rewards.viewmodels.RewardsViewModel
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.views.OpenSansTextView
import rewards.adapter.RewardsAdapter

/**
 * Rewards earned for one card and one filter period (RewardsActivityNew shows it for
 * PointsEarned).
 */
class RewardsFragment2 : HiltRewardsFragment2Base() {

    companion object {
        /**
         * The bundle becomes the fragment's arguments, which loadArguments reads in onViewCreated;
         * a null bundle leaves the fragment with no arguments.
         */
        fun newInstance(bundle: Bundle?): RewardsFragment2 {
            val fragment = RewardsFragment2()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * viewModels() scopes the view model to this fragment, so its state outlives configuration
     * changes but is not shared with other fragments.
     */
    private val viewModel: RewardsViewModel by viewModels()
    /**
     * Created with the fragment rather than its view, so the same adapter is attached again to
     * each new RecyclerView in onViewCreated.
     */
    private val adapter = RewardsAdapter<PointsEarned>(null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_rewards, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rvRewards).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@RewardsFragment2.adapter
        }
        requireView().findViewById<LinearLayout>(R.id.layoutRewardsFilter)
            .setOnClickListener { onFilterClicked() }
        // The period list must be set before the arguments are read, since the period label is
        // taken from it. Observers come first so every value the load posts reaches them.
        viewModel.setRewardsPeriodList(resources.getStringArray(R.array.rewards_period).toList())
        observeViewModel()
        viewModel.loadArguments(arguments)
        viewModel.observeRewardsFilter()
    }

    /**
     * Runs on every resume, not only the first, so the card title is posted again whenever the
     * screen comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel.updateCardTitle()
    }

    /**
     * Nothing opens here directly: the bottom sheet appears only when the navigation bundle
     * observer receives the bundle that saveState posts.
     */
    private fun onFilterClicked() {
        viewModel.applyFilter()
        // saveState hands the filter arguments back through the navigation bundle.
        viewModel.saveState()
    }

    private fun observeViewModel() {
        viewModel.getSubtitle().observe(viewLifecycleOwner) { subtitle ->
            textView(R.id.tvRewardsSubtitle).text = subtitle
        }
        viewModel.getPeriodLabel().observe(viewLifecycleOwner) { label ->
            textView(R.id.tvPeriodLabel).text = label
        }
        // Any posted total makes the view visible again, even after the redeemed flag hid it.
        viewModel.getRewardsFilterPeriodLiveData().observe(viewLifecycleOwner) { total ->
            textView(R.id.tvRewardsTotal).apply {
                text = total
                visibility = View.VISIBLE
            }
        }
        // The redeemed flag is raised when there is no total to show.
        viewModel.getRedeemedFlag().observe(viewLifecycleOwner) { noTotal ->
            if (noTotal == true) textView(R.id.tvRewardsTotal).visibility = View.GONE
        }
        // Points redemptions outside cashback cover a fixed 60 days, so they get no filter.
        viewModel.getNoRewardsFlag().observe(viewLifecycleOwner) { fixedPeriod ->
            requireView().findViewById<LinearLayout>(R.id.layoutRewardsFilter).visibility =
                if (fixedPeriod == true) View.GONE else View.VISIBLE
        }
        // The pair is (show, text): showEmptyMessage either shows the text in place of the list or
        // hides the text and shows the list; a null value changes nothing.
        viewModel.getMessageFlag().observe(viewLifecycleOwner) { message ->
            if (message.isNotNull()) showEmptyMessage(message.first, message.second)
        }
        // The pair's two parts go to setRewards unchanged; a null value leaves the list as it is.
        viewModel.getEarnedPoints().observe(viewLifecycleOwner) { points ->
            if (points.isNotNull()) adapter.setRewards(points.first, points.second)
        }
        // Passes the title pair to showHostMessage from the base class; a null value does nothing.
        viewModel.getCardTitle().observe(viewLifecycleOwner) { title ->
            if (title.isNotNull()) showHostMessage(title.first, title.second)
        }
        // LiveData hands the latest bundle to a new observer when the view starts, before it is
        // resumed, so the isResumed check keeps a recreated view from reopening the sheet.
        viewModel.getNavigationBundle().observe(viewLifecycleOwner) { bundle ->
            if (bundle.isNotNull() && isResumed) {
                RewardsFilterBottomSheetFragment.newInstance(bundle)
                    .show(parentFragmentManager, "RewardsFilterBottomSheetFragment")
            }
        }
        // Raised while the rewards request for a new period runs.
        viewModel.getErrorFlag().observe(viewLifecycleOwner) { busy ->
            requireView().findViewById<FrameLayout>(R.id.flRewardsProgress).visibility =
                if (busy == true) View.VISIBLE else View.GONE
        }
        // Only true shows the no-internet error; false or null leaves the screen unchanged.
        viewModel.getRetryFlag().observe(viewLifecycleOwner) { noNetwork ->
            if (noNetwork == true) showNoInternetError()
        }
    }

    /**
     * The message and the list never show together: show = true hides the list, and false hides
     * the message.
     */
    private fun showEmptyMessage(show: Boolean, message: String) {
        textView(R.id.tvNoRewardsMessage).apply {
            text = message
            visibility = if (show) View.VISIBLE else View.GONE
        }
        requireView().findViewById<RecyclerView>(R.id.rvRewards).visibility =
            if (show) View.GONE else View.VISIBLE
    }

    /**
     * requireView throws once the view is gone, so this is only valid between onCreateView and
     * onDestroyView.
     */
    private fun textView(id: Int): OpenSansTextView = requireView().findViewById(id)
}
