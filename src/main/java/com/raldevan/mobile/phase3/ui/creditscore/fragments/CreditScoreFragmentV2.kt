/*
 * Shows a credit score screen that renders state pushed from CreditScoreViewModel: a waiting
 * screen or the score content, shimmer placeholders while loading, an animated score number and
 * arc, a status badge, a history chart and a list of items. onViewCreated registers every LiveData
 * observer first and only then passes the fragment arguments to the view model, so values produced
 * while handling those arguments reach the observers. Each observer ignores values while
 * isResumed(viewLifecycleOwner) is false or the value is null. Views are looked up with
 * requireView() on each use instead of being held in fields, so each lookup reflects the current
 * view hierarchy.
 */
package com.raldevan.mobile.phase3.ui.creditscore.fragments

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.ObjectCache
import app.creditscore.adapter.CreditScoreAdapter
import analytics.MedalliaManager
import app.ui.base3.Refreshable
import com.airbnb.lottie.LottieAnimationView
import com.raldevan.base.models.body.yodlee.auth.WebsiteSectionUrl
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase3.ui.creditscore.viemodels.CreditScoreViewModel
import com.raldevan.mobile.ui.onboarding.activities.VelleVelWebBrowserActivity
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.isVisible
import com.raldevan.mobile.utils.loadZoomInAnimation
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.utils.setVisibleWhen
import com.raldevan.mobile.views.CustomCreditScoreArcView
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.mobile.views.graph.view.LineChartView
import com.facebook.shimmer.ShimmerFrameLayout
import com.urbanairship.UAirship
import creditscore.ChartData
import common.result.ListItem
import lecho.lib.hellocharts.model.Viewport
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CreditScoreFragmentV2 :
    HiltCreditScoreFragmentV2(),
    Refreshable {
    /**
     * Assigned only in setupAdapter, so the submittingLiveData observer needs an item list to have
     * arrived first, or reading this lateinit property throws.
     */
    private lateinit var adapter: CreditScoreAdapter

    /**
     * Milliseconds shared by two waits: how long the confirmation banner stays down before it
     * slides up, and how long the status badge waits before it appears.
     */
    private val animationDelay = 2000L // 2 seconds

    private val viewModel: CreditScoreViewModel by viewModels()

    /**
     * Reads the chart's own maximum viewport each time it is accessed; setupChartViewport changes
     * that object in place and then applies it back to the chart.
     */
    private val chartMaximumViewport: Viewport?
        get() = requireView().findViewById<LineChartView>(ViewIds.creditScoreChart).maximumViewport

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.fragment_creditscore,
        container,
        false
    )

    /**
     * A refresh request opens the credit score terms of use page instead of reloading the score.
     */
    override fun onRefresh() {
        openTermsOfUse()
    }

    override fun onDestroy() {
        // Sent before super.onDestroy(), while the fragment is still fully alive, together with
        // whatever CardUtils reports as the current card.
        MedalliaManager.trackScreen("Credit Score Exited", CardUtils.getCurrentCard())
        super.onDestroy()
    }

    private fun setupAdapter(list: List<ListItem>) {
        // Creates a new adapter for each item list, so each emission replaces the previous adapter
        // and its contents instead of updating them.
        adapter = CreditScoreAdapter(list, this)

        val linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.creditScoreRecyclerView)?.apply {
            layoutManager = linearLayoutManager
        }
        requireView().findViewById<RecyclerView>(ViewIds.creditScoreRecyclerView)?.apply {
            // The qualified this picks the fragment's adapter field rather than the RecyclerView's
            // own adapter property, which the apply block would otherwise resolve to.
            adapter = this@CreditScoreFragmentV2.adapter
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(args: Bundle?): CreditScoreFragmentV2 = CreditScoreFragmentV2().apply {
            arguments = args
        }
    }

    private fun showBannerAnimation() {
        showStep(R.string.ua_credit_score_authorization_confirmation)

        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_category_credit_score),
            getString(R.string.sub_subcategory_authorization),
            getString(R.string.sub_sub_subcategory_confirmation),
            getString(R.string.page_name_credit_score_confirmation)
        )

        // The animations are loaded from the Urban Airship application context, so they do not
        // depend on the fragment being attached.
        val slideDown: Animation = AnimationUtils.loadAnimation(
            UAirship.getApplicationContext(),
            R.anim.slide_down
        )
        val slideUp: Animation = AnimationUtils.loadAnimation(
            UAirship.getApplicationContext(),
            R.anim.slide_up
        )

        setVisible(requireView().findViewById(ViewIds.confirmationBanner))
        requireView().findViewById<OpenSansTextView>(ViewIds.confirmationBanner).startAnimation(slideDown)
        // The banner slides down at once and slides up after animationDelay; for example it stays
        // visible for 2000 ms before being hidden.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                // The callback can run after the fragment's view is destroyed, and the
                // requireView() calls below would throw in that case, so they run only while the
                // view is attached.
                if (isViewAttached()) {
                    requireView().findViewById<OpenSansTextView>(ViewIds.confirmationBanner)
                        .startAnimation(slideUp)
                    setGone(requireView().findViewById(ViewIds.confirmationBanner))
                }
            },
            animationDelay
        )
    }

    private fun trackCreditScoreScreen() {
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_category_credit_score),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_credit_score)
        )
    }

    private fun observeViewModel() {
        viewModel.apply {
            // Every observer below has the same guard: a value is handled only while
            // isResumed(viewLifecycleOwner) is true and the value is not null, and a value skipped
            // by this guard is not retried here.
            getResponseLiveData().observe(viewLifecycleOwner) { response ->
                if (isResumed(viewLifecycleOwner) && isNotNull(response)) {
                    onErrorResponse(response)
                }
            }
            getErrorLiveData5().observe(viewLifecycleOwner) { error ->
                if (isResumed(viewLifecycleOwner) && isNotNull(error)) {
                    onError(error)
                }
            }
            getProgress().observe(viewLifecycleOwner) { showProgress ->
                if (isResumed(viewLifecycleOwner) && isNotNull(showProgress)) {
                    showNoInternetError()
                }
            }
            getBanner().observe(viewLifecycleOwner) { showBanner ->
                if (isResumed(viewLifecycleOwner) && isNotNull(showBanner)) {
                    showBannerAnimation()
                }
            }
            getCreditScoreVisible().observe(viewLifecycleOwner) { isVisible ->
                if (isResumed(viewLifecycleOwner) && isNotNull(isVisible)) {
                    if (isVisible) showScoreContent() else showWaitingScreen()
                }
            }
            getScoreRanges().observe(viewLifecycleOwner) { ranges ->
                if (isResumed(viewLifecycleOwner) && isNotNull(ranges)) {
                    requireView().findViewById<CustomCreditScoreArcView>(ViewIds.creditScoreArc)
                        ?.setCreditScoreValuesWithColors(ranges)
                }
            }
            getItemsLiveData().observe(viewLifecycleOwner) { itemList ->
                if (isResumed(viewLifecycleOwner) && isNotNull(itemList)) {
                    setupAdapter(itemList)
                }
            }

            getScoreStatus().observe(viewLifecycleOwner) { status ->
                if (isResumed(viewLifecycleOwner) && isNotNull(status)) {
                    // The triple holds, in order, the status image or animation resource, the
                    // status description and whether to play the resource as an animation.
                    showCreditScoreStatus(
                        status.first,
                        status.second,
                        status.third
                    )
                }
            }

            submittingLiveData.observe(viewLifecycleOwner) { shouldRefresh ->
                if (isResumed(viewLifecycleOwner) && isNotNull(shouldRefresh)) {
                    adapter.notifyDataSetChanged()
                }
            }

            getLoading().observe(viewLifecycleOwner) { isLoading ->
                if (isResumed(viewLifecycleOwner) && isNotNull(isLoading)) {
                    if (isLoading) {
                        showShimmerLoading()
                    } else {
                        hideShimmerLoading()
                    }
                }
            }
            getChartData().observe(viewLifecycleOwner) { data ->
                if (isResumed(viewLifecycleOwner) && isNotNull(data)) {
                    // The two observers below both target the same chart view: one sets the
                    // plotted data and the other sets its accessibility description to the summary
                    // map's toString().
                    requireView().findViewById<LineChartView>(ViewIds.creditScoreChart).setLineChartData(data)
                }
            }
            getSummaryLiveData().observe(viewLifecycleOwner) { map ->
                if (isResumed(viewLifecycleOwner) && isNotNull(map)) {
                    requireView().findViewById<LineChartView>(ViewIds.creditScoreChart).contentDescription =
                        map?.toString()
                }
            }
            getScrollPosition().observe(viewLifecycleOwner) { position ->
                if (isResumed(viewLifecycleOwner) && isNotNull(position)) {
                    // The Elvis return covers the null case that isNotNull does not rule out for
                    // the compiler.
                    scrollToPosition(position ?: return@observe)
                }
            }
            getChartVisible().observe(viewLifecycleOwner) { show ->
                if (isResumed(viewLifecycleOwner) && isNotNull(show)) {
                    // The emitted value is not used; any non-null emission resets the chart's
                    // viewport to the score bounds.
                    setupChartViewport()
                }
            }
            getLastUpdated().observe(viewLifecycleOwner) { lastUpdated ->
                if (isResumed(viewLifecycleOwner) && isNotNull(lastUpdated)) {
                    setLastUpdated(lastUpdated.first, lastUpdated.second)
                }
            }
            getNoReasons().observe(viewLifecycleOwner) { noReasons ->
                if (isResumed(viewLifecycleOwner) && isNotNull(noReasons)) {
                    // Hides the "why this" link once the view model reports that there are no
                    // reasons to explain; hideShimmerLoading shows it again.
                    setGone(requireView().findViewById(ViewIds.whyThisText))
                }
            }
            getAnimation().observe(viewLifecycleOwner) { animation ->
                if (isResumed(viewLifecycleOwner) && isNotNull(animation)) {
                    animateScore(animation.first, animation.second, animation.third)
                }
            }
        }
    }

    private fun openTermsOfUse() {
        // The safe cast yields null when nothing is cached under this key or the cached object has
        // another type, and the url extra is then null.
        val websiteSectionUrl =
            ObjectCache.instance.get("WEBSITE_SECTION_URL") as? WebsiteSectionUrl
        val intent =
            Intent(context, VelleVelWebBrowserActivity::class.java)
        intent.putExtra(
            "title",
            getString(R.string.credit_score_terms_of_use)
        )
        intent.putExtra(
            "url",
            websiteSectionUrl?.creditScoreTermsOfUse
        )
        intent.putExtra("is_base_url_not_required", false)
        launchActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the arguments are handled, so state the view model sets
        // while handling them is delivered rather than missed.
        observeViewModel()
        viewModel.handleArguments(arguments)

        requireView().findViewById<OpenSansTextView>(ViewIds.whyThisText).setOnClickListener {
            sendWhyThisEvent()
        }
    }

    /**
     * Asks the view model for a new scroll position, which reaches scrollToPosition through the
     * getScrollPosition observer, and records the click with an empty label.
     */
    private fun sendWhyThisEvent() {
        viewModel.updateScrollPosition()
        val action = getString(R.string.sub_category_clicked_why_this)
        val label = getString(R.string.empty)
        trackCreditScoreEvent(action, label)
    }

    private fun setupChartViewport() {
        chartMaximumViewport?.apply {
            // The y range runs from the first to the last value in ChartData.scores, and the x
            // range adds 0.3 beyond 0 and 5 on each side.
            bottom = ChartData.scores.first().toFloat()
            top = ChartData.scores.last().toFloat()
            left = -0.3f
            right = 5.3f
            applyChartViewport(this)
        }
    }

    /**
     * The same viewport is set as both the maximum and the current one, so the chart opens showing
     * its whole allowed range.
     */
    private fun applyChartViewport(viewport: Viewport) {
        requireView().findViewById<LineChartView>(ViewIds.creditScoreChart).setMaximumViewport(viewport)
        requireView().findViewById<LineChartView>(ViewIds.creditScoreChart).setCurrentViewport(viewport)
    }

    private fun updateScoreText(startScore: Int, endScore: Int, currentValue: Int) {
        // Uses the nullable view because animator callbacks can fire after the view is gone, when
        // requireView() would throw.
        view?.findViewById<OpenSansTextView>(ViewIds.creditScoreText)?.text = currentValue.toString()

        val minAlpha = 0.25f
        val maxAlpha = 1.0f
        // Maps the animated value linearly onto an alpha range of 0.25 to 1.0; for startScore 600,
        // endScore 700 and current 650, alpha is 50 * 0.75 / 100 + 0.25 = 0.625.
        val alphaValue =
            (currentValue - startScore) * (maxAlpha - minAlpha) / (endScore - startScore) + minAlpha
        view?.findViewById<OpenSansTextView>(ViewIds.creditScoreText)?.alpha = alphaValue
    }

    private fun setLastUpdated(visibility: Int, lastUpdated: String?) {
        // The visibility value is an Android View visibility constant taken from the first part of
        // the pair the view model sends.
        requireView().findViewById<OpenSansTextView>(ViewIds.lastUpdatedText).visibility = visibility
        requireView().findViewById<OpenSansTextView>(ViewIds.lastUpdatedText).text = lastUpdated
    }

    private fun showCreditScoreStatus(
        resourceId: Int,
        creditScoreDesc: String,
        shouldAnimate: Boolean
    ) {
        // The scope is created here and is not tied to the view lifecycle; the empty exception
        // handler drops any exception from this block, such as requireView() failing because the
        // view was destroyed during a delay.
        CoroutineScope(Dispatchers.Main + CoroutineExceptionHandler { _, _ -> }).launch {
            delay(animationDelay)

            val statusLayout = requireView().findViewById<ConstraintLayout>(ViewIds.creditScoreStatusLayout)
            // The badge appears only when there is a description and the resource id is not -1;
            // for example an empty description leaves the layout gone and ends the coroutine.
            statusLayout.setVisibleWhen {
                creditScoreDesc.isNotEmpty() && resourceId != -1
            }
            if (!statusLayout.isVisible()) {
                return@launch
            }

            requireView().findViewById<OpenSansTextView>(ViewIds.creditScoreStatusText).text =
                AppUtils.buildTrademarkText(creditScoreDesc, baseActivityContext)
            statusLayout?.startAnimation(baseActivityContext.loadZoomInAnimation())

            // Waits 500 ms after the text zooms in, so the image or animation follows the text
            // instead of appearing with it.
            delay(500)

            // The same resource id is treated as a Lottie animation when shouldAnimate is true,
            // and as a static image with the zoom-in animation otherwise.
            if (shouldAnimate) {
                requireView().findViewById<LottieAnimationView>(ViewIds.creditScoreStatusImage)
                    ?.setAnimation(resourceId)
            } else {
                requireView().findViewById<LottieAnimationView>(ViewIds.creditScoreStatusImage)
                    ?.setImageResource(resourceId)
                requireView().findViewById<LottieAnimationView>(ViewIds.creditScoreStatusImage)
                    ?.startAnimation(baseActivityContext.loadZoomInAnimation())
            }
        }
    }

    private fun animateScore(animation: ValueAnimator, startingValue: Int, newScore: Int) {
        // The cast needs an animator that produces Int values; each update rewrites the score text
        // and its alpha between startingValue and newScore.
        animation.addUpdateListener {
            val value = it.animatedValue as Int
            updateScoreText(startingValue, newScore, value)
        }
        requireView().findViewById<CustomCreditScoreArcView>(ViewIds.creditScoreArc)
            ?.animateProgress(newScore.toDouble(), 0L)
        animation.start()
    }

    /**
     * Shows the three shimmer placeholders and starts them, and hides the score details and the
     * "why this" link until loading ends; hideShimmerLoading reverses each of these steps.
     */
    private fun showShimmerLoading() {
        setVisible(requireView().findViewById(ViewIds.scoreShimmer))
        requireView().findViewById<ShimmerFrameLayout>(ViewIds.scoreShimmer).startShimmer()
        setVisible(requireView().findViewById(ViewIds.loadingLayout))
        requireView().findViewById<ShimmerFrameLayout>(ViewIds.loadingLayoutShimmer).startShimmer()
        setGone(requireView().findViewById(ViewIds.scoreDetailsLayout))
        setVisible(requireView().findViewById(ViewIds.itemsShimmer))
        requireView().findViewById<ShimmerFrameLayout>(ViewIds.itemsShimmer).startShimmer()
        setGone(requireView().findViewById(ViewIds.whyThisText))
    }

    private fun hideShimmerLoading() {
        setGone(requireView().findViewById(ViewIds.scoreShimmer))
        requireView().findViewById<ShimmerFrameLayout>(ViewIds.scoreShimmer).stopShimmer()
        setGone(requireView().findViewById(ViewIds.loadingLayout))
        requireView().findViewById<ShimmerFrameLayout>(ViewIds.loadingLayoutShimmer).stopShimmer()
        setVisible(requireView().findViewById(ViewIds.scoreDetailsLayout))
        requireView().findViewById<ShimmerFrameLayout>(ViewIds.itemsShimmer).stopShimmer()
        setGone(requireView().findViewById(ViewIds.itemsShimmer))
        setVisible(requireView().findViewById(ViewIds.whyThisText))
    }

    private fun trackCreditScoreEvent(action: String, label: String) {
        AnalyticsTracker.trackAction(
            context,
            getString(R.string.credit_score_event),
            action,
            label
        )
    }

    private fun showWaitingScreen() {
        // Shows the waiting layout in place of the score content and gives its terms-of-use text a
        // click handler that opens the same page as onRefresh.
        showStep(R.string.ua_credit_score_waiting)
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_category_credit_score_waiting),
            getString(R.string.sub_sub_category_waiting),
            getString(R.string.empty),
            getString(R.string.page_name_credit_score_waiting)
        )
        requireView().findViewById<ConstraintLayout>(ViewIds.waitingLayout).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(ViewIds.creditScoreContentLayout).visibility = View.GONE
        requireView().findViewById<OpenSansTextView>(ViewIds.termsOfUseText).setOnClickListener { openTermsOfUse() }
    }

    private fun showScoreContent() {
        // The tracking call runs each time the view model reports the score as visible, not just
        // once per fragment.
        trackCreditScoreScreen()
        showStep(R.string.ua_credit_score)
        requireView().findViewById<ConstraintLayout>(ViewIds.waitingLayout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.creditScoreContentLayout).visibility = View.VISIBLE
    }

    private fun scrollToPosition(position: Int) {
        val scrollView = requireView().findViewById<NestedScrollView>(ViewIds.creditScoreScrollView)
        // getChildAt takes an index among the RecyclerView's current child views, and the declared
        // non-null View type means an index with no child throws instead of giving null.
        val targetView:
            View = requireView().findViewById<RecyclerView>(ViewIds.creditScoreRecyclerView).getChildAt(position)
        val scrollY = targetView.y.toInt()
        // Scrolls vertically only, to the child's y offset, over 1000 ms.
        scrollView.smoothScrollTo(0, scrollY, 1000)
    }
}
