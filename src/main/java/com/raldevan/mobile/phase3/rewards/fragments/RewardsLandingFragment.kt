/*
 * Runs the rewards landing screen. It inflates the layout, binds a RewardOptionsAdapter to the
 * recycler view and relays LiveData from RewardsLandingViewModel into progress, error, list and
 * broadcast updates. onViewCreated gives the view model a string lookup and the period labels and
 * registers all observers before it restores the arguments bundle and builds the reward items.
 * Taps in the adapter come back through RewardsViewListener, log an analytics event and open the
 * FAQ or rewards detail activity. Views are found through findCachedView, which stores each lookup
 * in viewCache until onDestroyView clears it.
 */
package com.raldevan.mobile.phase3.rewards.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import app.rewards.PointsListener
import app.rewards.RewardsViewListener
import app.rewards.model.PointsEventType
import app.rewards.model.RewardsHistoryTab
import app.rewards.model.StatementPeriod
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.supporthelp.activity.FAQSupportActivity
import com.raldevan.mobile.phase3.rewards.activity.RewardsActivityNew
import com.raldevan.mobile.phase3.rewards.viewmodels.RewardsLandingViewModel
import com.raldevan.mobile.utils.ActivityUtils
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.FontManager
import com.raldevan.mobile.utils.TextHelper
import com.raldevan.mobile.views.OpenSansTextView
import rewards.adapter.RewardOptionsAdapter

class RewardsLandingFragment : HiltRewardsLandingFragmentBase(), RewardsViewListener {

    companion object {
        /**
         * The bundle becomes the fragment arguments, which onViewCreated later passes to
         * restoreFromBundle.
         */
        fun create(bundle: Bundle): RewardsLandingFragment {
            return RewardsLandingFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Maps a view id to the view found in the current view hierarchy; it must be emptied when the
     * view is destroyed, or lookups would return views from a discarded hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private val viewModel: RewardsLandingViewModel by viewModels()
    /**
     * Set only when the host context implements PointsListener; otherwise it stays null and
     * progress changes are not forwarded.
     */
    private var listener: PointsListener? = null
    /**
     * Created once per fragment instance with this fragment as its listener, so it outlives view
     * recreation and is attached again by setupRecyclerView.
     */
    private var adapter = RewardOptionsAdapter(this)

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun startProgress() {
        super.startProgress()
        listener?.onPointsSelected(View.VISIBLE)
    }

    /**
     * Unlike startProgress, this does not call the base implementation; it only tells the host to
     * hide its indicator.
     */
    override fun hideProgressBar() {
        listener?.onPointsSelected(View.GONE)
    }

    override fun findCachedView(
        id: Int
    ): View? {
        // Only non-null results are cached, so an id missing from the layout is searched for again
        // on every call; before the view exists, or after it is destroyed, view is null and only
        // already cached entries are returned.
        return viewCache[id] ?: (view?.findViewById<View?>(id))?.apply {
            viewCache[id] = this
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PointsListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rewards_landing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets the view model turn string resource ids into text through this fragment's
        // getString.
        viewModel.setStringValue { getString(it) }
        viewModel.setRewardsPeriodList(resources.getStringArray(R.array.rewards_period).toList())
        setupTitle()
        observeConnectivity()
        observeViewModel()
        // Runs after the observers above are registered, so items built from the restored product
        // flow to the adapter through rewardItems.
        viewModel.restoreFromBundle(arguments)
        viewModel.rewardsProduct?.let(viewModel::buildRewardItems)
        viewModel.observePeriodChanges()
        viewModel.observeProductChanges()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for request code 101 reloads the rewards, whatever resultCode is.
        if (requestCode == 101) {
            viewModel.callGetRewardsService()
        }
    }

    override fun onStart() {
        super.onStart()
        // The refresh flag is true while the fragment is started and is reset in onStop.
        viewModel.setPendingRefresh(true)
    }

    override fun onStop() {
        super.onStop()
        viewModel.setPendingRefresh(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * start of [RewardsViewListener]
     */

    override fun onRewardSelected(rewardOptionType: RewardsHistoryTab) {
        // Only the FAQ tab is handled here; every other tab is ignored.
        when (rewardOptionType) {
            RewardsHistoryTab.FrequentlyAskedQuestions -> {
                val specialCode = viewModel.getProductTitle()
                val rewardEvent = getString(R.string.sub_sub_category_clicked_faq)
                trackRewardsEvent(specialCode, rewardEvent)
                // These keys go to FAQSupportActivity as intent extras; documentPath is the brand
                // name derived from the product name, and isFrom is fixed at 1.
                Bundle().apply {
                    putString("collectionPath", "FAQs")
                    putString("documentPath", TextHelper.getBrandName(viewModel.rewardsProduct?.rewardsProductName))
                    putString("documentId", "QnA")
                    putBoolean("hasCategory", false)
                    putString("rewardProductName", viewModel.rewardsProduct?.rewardsProductName)
                    putString("rewardProductNameSpecialCode", viewModel.getProductTitle());
                    putInt("isFrom", 1)
                }.let {
                    openFaqActivity(it)
                }
            }

            else -> Unit
        }
    }

    /**
     * PointsEarned and PointsRedeemed each log their own event; every type, including those that
     * log nothing, still opens the rewards activity.
     */
    override fun onRewardDetailsLoaded(rewardsType: PointsEventType) {
        if (rewardsType == PointsEventType.PointsEarned) {
            val specialCode = viewModel.getProductTitle()
            val rewardEvent = getString(R.string.sub_sub_category_clicked_clicked_earned)
            trackRewardsEvent(specialCode, rewardEvent)
        }

        if (rewardsType == PointsEventType.PointsRedeemed) {
            val specialCode = viewModel.getProductTitle()
            val rewardEvent = getString(R.string.sub_sub_category_clicked_redeemed)
            trackRewardsEvent(specialCode, rewardEvent)
        }

        openRewardsActivity(rewardsType)
    }

    /**
     * end of [RewardsViewListener]
     */

    private fun setupTitle() {
        findCachedView(ViewIds.tvToolbarTitle)?.let {
            // Assumes the toolbar title is an OpenSansTextView; any other view type makes this
            // cast throw.
            val textView = it as OpenSansTextView
            textView.text = getString(R.string.rewards)
            val font = FontManager.getInstance().getCachedTypeface(textView.context, "fonts/OpenSans-Bold.ttf")
            textView.typeface = font
            // getDimension already returns pixels, so the PX unit keeps the size from being scaled
            // a second time.
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textView.resources.getDimension(R.dimen.text_size_eighteen_sp)
            )
            textView.setTextColor(getColorCompat(R.color.black_23))
        }

        // The recycler view is bound only as part of title setup, so it depends on setupTitle
        // running in onViewCreated.
        setupRecyclerView()
    }

    private fun openRewardsActivity(rewardsType: PointsEventType) {
        val intent = Intent(activity, RewardsActivityNew::class.java).apply {
            putExtra("reward_type", rewardsType)
            putExtra("rewards_product", viewModel.rewardsProduct)
            putExtra("card_id", viewModel.cardId)
            // The detail screen always opens filtered to the last thirty days.
            putExtra(
                "selected_rewards_filter_period",
                StatementPeriod.LastThirtyDays
            )
        }

        activity?.startActivity(intent)
    }

    private fun openFaqActivity(bundle: Bundle) {
        val intent = Intent(activity, FAQSupportActivity::class.java).apply {
            putExtras(bundle)
        }

        activity?.startActivity(intent)
    }

    private fun setupRecyclerView() {
        // Non-null cast: this throws if the layout lacks rvRewardOptions or the view is not a
        // RecyclerView.
        val recyclerView = findCachedView(ViewIds.rvRewardOptions) as RecyclerView
        recyclerView.adapter = adapter
    }

    private fun observeConnectivity() {
        // Connectivity changes update loggedIn only while the view lifecycle is resumed.
        connectionLiveData.observe(viewLifecycleOwner) {
            if (ActivityUtils.isResumed(viewLifecycleOwner)) {
                viewModel.loggedIn.value = it
            }
        }
        // Seeds loggedIn with the current connectivity right away; it becomes null when no context
        // is attached.
        viewModel.loggedIn.value =
            context?.let { ActivityUtils.isConnected(it) }
    }

    private fun observeViewModel() {
        with(viewModel) {
            loading.observe(viewLifecycleOwner) {
                if (ActivityUtils.isResumed(viewLifecycleOwner) &&
                    ActivityUtils.isNotNull(it)
                ) {
                    // A true value shows progress through startProgress and also tells the host;
                    // false only hides the host indicator.
                    if (it) startProgress() else hideProgressBar()
                }
            }
            loginRequired.observe(viewLifecycleOwner) {
                if (ActivityUtils.isResumed(viewLifecycleOwner) &&
                    ActivityUtils.isNotNull(it)
                ) {
                    // Any non-null value shows the no-internet error, including false.
                    showNoInternetError()
                }
            }
            responseUpdates.observe(viewLifecycleOwner) {
                if (ActivityUtils.isResumed(viewLifecycleOwner) && it != null) {
                    onErrorResponse(it)
                }
            }
            messageUpdates.observe(viewLifecycleOwner) {
                if (ActivityUtils.isResumed(viewLifecycleOwner) && it != null) {
                    onError(it)
                }
            }
            periodLabel.observe(viewLifecycleOwner) {
                if (ActivityUtils.isResumed(viewLifecycleOwner) &&
                    ActivityUtils.isNotNull(it)
                ) {
                    applyRewardPeriod(it)
                }
            }
            rewardItems.observe(viewLifecycleOwner) {
                if (ActivityUtils.isResumed(viewLifecycleOwner) &&
                    ActivityUtils.isNotNull(it)
                ) {
                    adapter.setRewardOptions(it)
                }
            }
            productsUpdated.observe(viewLifecycleOwner) {
                if (ActivityUtils.isResumed(viewLifecycleOwner) &&
                    ActivityUtils.isNotNull(it)
                ) {
                    sendRewardsPointsBroadcast()
                }
            }
            apiFailure.observe(viewLifecycleOwner) {
                if (ActivityUtils.isResumed(viewLifecycleOwner) &&
                    ActivityUtils.isNotNull(it)
                ) {
                    // The safe casts skip a view that is missing or of another type; on API
                    // failure both the message and the redeem button are hidden.
                    val tvMessage = findCachedView(ViewIds.tvMessage) as? OpenSansTextView
                    tvMessage?.let { ActivityUtils.setGone(it) }
                    val btnRedeemPoints = findCachedView(ViewIds.btnRedeemPoints) as? OpenSansTextView
                    btnRedeemPoints?.let { ActivityUtils.setGone(it) }
                }
            }
        }
    }

    private fun sendRewardsPointsBroadcast() {
        // A local broadcast with no extras, delivered only to receivers registered with
        // LocalBroadcastManager in this app.
        val intent = Intent("com.raldevan.mobile.REWARDS_POINTS")
        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
    }

    private fun applyRewardPeriod(rewardPeriod: String) {

    }

    private fun trackRewardsEvent(specialCode: String?, rewardEvent: String) {
            // Nothing is tracked when the product title is null; for example, a null
            // getProductTitle makes an FAQ tap open the FAQ screen without logging an event.
            specialCode?.let {
                AnalyticsTracker.trackProductAction(
                    context,
                    getString(R.string.subcategory_available_rewards),
                    rewardEvent,
                    ActivityUtils.getEmptyString(String),
                    it
                )
            }
        }
}
