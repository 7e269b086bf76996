/*
 * Shows a card's cashback reward options in a list and sends taps either to an FAQ screen or to a
 * rewards detail activity. On view creation it gives the shared view model a string lookup and
 * period labels, starts the network, response, loading and rewards observers, restores state from
 * the arguments, then builds options and starts filter and product observation. Most observers act
 * only when isResumed passes for the view's lifecycle. Progress changes go to the hosting activity
 * through optional listener interfaces captured in onAttach.
 */
package com.raldevan.mobile.phase3.cashbackRewards.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.binding.CashbackRewardsLandingBinding2 as CashbackRewardsLandingBinding
import app.rewards.PointsListener
import app.rewards.RewardsViewListener
import app.rewards.model.PointsEventType
import app.rewards.model.RewardsHistoryTab
import app.rewards.model.StatementPeriod
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.supporthelp.activity.FAQSupportActivity
import com.raldevan.mobile.phase3.cashbackRewards.viewmodel.CashbackRewardsLandingViewModel
import com.raldevan.mobile.phase3.rewards.activity.RewardsActivityNew
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.isX5SourceCode
import rewards.RewardOptionsAdapter
import selection.SelectionListener

class CashbackRewardsFragment : CashbackDetailFragmentBase(), RewardsViewListener {

    companion object {
        fun newInstance(bundle: Bundle?): CashbackRewardsFragment {
            val fragment = CashbackRewardsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Scoped to this fragment through viewModels(), so it survives view recreation while the
     * fragment lives.
     */
    private val viewModel: CashbackRewardsLandingViewModel by viewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView, so every access goes through a safe call
     * and does nothing once the view is gone.
     */
    private var binding: CashbackRewardsLandingBinding? = null
    /**
     * Built with this fragment as its RewardsViewListener, so taps in the list come back to
     * onRewardSelected and onRewardDetailsLoaded; it lives longer than any single view.
     */
    private val adapter = RewardOptionsAdapter(this)

    /**
     * Assigned in onAttach only when the host implements the interface; while null, progress
     * forwarding is skipped.
     */
    private var rewardsListener: PointsListener? = null
    private var cashbackListener: SelectionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CashbackRewardsLandingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Filter-driven reloads are enabled only between onStart and onStop.
        viewModel.setReloadOnFilterChange(true)
    }

    override fun onStop() {
        super.onStop()
        viewModel.setReloadOnFilterChange(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model resolves string ids through this lambda, which uses the fragment's
        // getString.
        viewModel.setStringValue { stringId ->
            getString(stringId)
        }
        viewModel.setRewardPeriodList(resources.getStringArray(R.array.rewards_period).toList())
        // Network Observer
        observeNetworkState()
        setupRecyclerView()
        observeViewModel()

        // Must run before the next step, which reads currentRewardsProduct; if restoring leaves it
        // null, no options are built here.
        viewModel.restoreState(arguments)

        viewModel.currentRewardsProduct?.let { product ->
            viewModel.buildRewardOptions(product)
        }
        viewModel.observeRewardsFilter()

        viewModel.observeRewardsProduct()
    }

    private fun setupRecyclerView() {
        binding?.rewardOptions?.adapter = adapter
    }

    private fun observeNetworkState() {
        // Connectivity changes reach the view model only when isResumed passes; changes in other
        // states are dropped.
        connectionLiveData.observe(viewLifecycleOwner) { isConnected ->
            if (isResumed(viewLifecycleOwner)) {
                viewModel.networkConnected.value = isConnected
            }
        }
        // Seeds the current connectivity at setup; it is null when there is no context.
        viewModel.networkConnected.value = context?.isConnected()
    }

    private fun observeResponseAndErrors(model: CashbackRewardsLandingViewModel) {
        model.response.observe(viewLifecycleOwner) { response ->
            if (isResumed(viewLifecycleOwner) && response != null) {
                handleApiResponse(response)
            }
        }
        model.message.observe(viewLifecycleOwner) { error ->
            if (isResumed(viewLifecycleOwner) && error != null) {
                onError(error)
            }
        }
    }

    private fun observeViewModel() {
        observeResponseAndErrors(viewModel)
        viewModel.loading.observe(viewLifecycleOwner) { shouldStart ->
            if (isResumed(viewLifecycleOwner) && shouldStart.isNotNull()) {
                if (shouldStart) {
                    startProgress()
                } else {
                    hideProgressBar()
                }
            }
        }

        viewModel.noNetwork.observe(viewLifecycleOwner) { show ->
            if (isResumed(viewLifecycleOwner) && show != null) {
                if (show)
                    showNoInternetError()
            }
        }

        // The Pair holds the items and a flag. When the flag is true, items are replaced only if
        // the state is exactly STARTED, so a flagged emission that arrives while RESUMED is
        // ignored. When the flag is false, items are replaced only when isResumed passes.
        viewModel.rewards.observe(viewLifecycleOwner) {
            if (it.isNotNull()) {
                if (it.second) {
                    if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.STARTED) {
                        adapter.replaceItems(it.first)
                    }
                } else {
                    if (isResumed(viewLifecycleOwner)) {
                        adapter.replaceItems(it.first)
                    }
                }
            }
        }

        // Any non-null value, true or false, triggers the broadcast.
        viewModel.dataLoaded.observe(viewLifecycleOwner) { showRewards ->
            if (isResumed(viewLifecycleOwner) && showRewards.isNotNull()) {
                sendRewardsPointsBroadcast()
            }
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) { errorMsg ->
            if (isResumed(this)) {
                showSnackBar(
                    errorMsg
                        ?: "We were unable to process your request. Please try again."
                )
            }
        }
    }

    private fun sendRewardsPointsBroadcast() {
        // Sent in-process through LocalBroadcastManager; nothing is sent when the fragment has no
        // context.
        Intent("com.raldevan.mobile.REWARDS_POINTS").also { intent ->
            context?.let {
                LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
            }
        }
    }

    override fun onRewardSelected(rewardOptionType: RewardsHistoryTab) {
        // Only the FAQ tab is handled; other tabs do nothing here.
        if (rewardOptionType == RewardsHistoryTab.FrequentlyAskedQuestions) {

            trackRewardsEvent(
                viewModel.getRewardsTitle(),
                getString(R.string.sub_sub_category_clicked_faq)
            )

            // These keys become the FAQ activity's extras; only documentPath depends on the card.
            Bundle().apply {
                putString("collectionPath", "FAQs")
                putString("documentPath", getDocumentPath())
                putString("documentId", "QnA")
                putBoolean("hasCategory", false)
                putInt("isFrom", 1)
                openFaqActivity(this)
            }
        }
    }

    private fun getDocumentPath(): String {
        // A card for which isX5SourceCode returns true gives "X5_CBR"; any other card gives
        // "NonX5_CBR".
        return CardUtils.getCardById(viewModel.getCardId())
            .run {
                if (this.isX5SourceCode()) "X5_CBR" else "NonX5_CBR"
            }
    }

    override fun startProgress() {
        super.startProgress()
        rewardsListener?.onPointsSelected(View.VISIBLE)
    }

    /**
     * Tells the host to hide the points view and show the cashback section; each call is skipped
     * if that listener is absent.
     */
    override fun hideProgressBar() {
        rewardsListener?.onPointsSelected(View.GONE)
        cashbackListener?.onSelected(View.VISIBLE)
    }

    override fun onRewardDetailsLoaded(rewardsType: PointsEventType) {
        // The two event types are tracked separately; any other type is not tracked but still
        // opens the activity.
        if (rewardsType == PointsEventType.PointsEarned) {

            trackRewardsEvent(
                viewModel.getRewardsTitle(),
                getString(R.string.sub_sub_category_clicked_clicked_earned)
            )
        }
        if (rewardsType == PointsEventType.PointsRedeemed) {

            trackRewardsEvent(
                viewModel.getRewardsTitle(),
                getString(R.string.sub_sub_category_clicked_redeemed)
            )
        }
        openRewardsActivity(rewardsType)
    }

    private fun trackRewardsEvent(rewardProduct: String?, subSubCategory: String) {
        // The analytics event is dropped when the rewards title is null.
        rewardProduct?.let { rewardsProduct ->
            AnalyticsHelper.trackProductAction(
                context,
                getString(R.string.subcategory_available_rewards),
                subSubCategory,
                String.getEmptyString(),
                rewardsProduct
            )
        }
    }

    private fun openRewardsActivity(rewardsType: PointsEventType) {
        val openRewardsIntent = Intent(activity, RewardsActivityNew::class.java).apply {
            putExtra("reward_type", rewardsType)
            putExtra("rewards_product", viewModel.currentRewardsProduct)
            putExtra("is_from_cashback_rewards", true)
            putExtra("card_id", viewModel.getCardId())
            // The detail screen always opens on the last-thirty-days period, whatever filter is
            // active here.
            putExtra("selected_rewards_filter_period", StatementPeriod.LastThirtyDays)
        }
        activity?.startActivity(openRewardsIntent)
    }

    private fun openFaqActivity(bundle: Bundle?) {
        val openFaqIntent = Intent(activity, FAQSupportActivity::class.java).apply {
            putExtras(bundle)
        }
        activity?.startActivity(openFaqIntent)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Either listener can be missing, since the host may implement one interface, both or
        // neither.
        if (context is PointsListener) {
            rewardsListener = context
        }
        if (context is SelectionListener) {
            cashbackListener = context
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 105 refetches rewards whatever the resultCode is.
        if (requestCode == 105) {
            viewModel.callGetRewardsService(true)
        }
    }
}
