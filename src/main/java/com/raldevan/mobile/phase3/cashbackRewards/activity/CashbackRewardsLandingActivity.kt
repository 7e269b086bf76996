/*
 * Runs the cashback rewards landing screen: onCreate inflates the binding, registers observers on
 * two activity-scoped view models, then has the cashback view model read the launching intent and
 * start loading. Each LiveData emission drives a show or hide method that swaps shimmers, tiles
 * and buttons. CashbackLandingUiActions values are dispatched to one layout per card kind (X5
 * auto, X5 manual, non-X5, error) or to the redemption-button setup. Every redemption path ends in
 * openRedemptionWebPage, whose result onActivityResult hands to the fragment in layoutContainer.
 * The collapsing app bar's scroll offset picks the toolbar and status bar colors, using the
 * product color when one parsed.
 */
package com.raldevan.mobile.phase3.cashbackRewards.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.rewards.RewardsProductFirebaseContentModel
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.cashbackRewards.fragments.CashbackRewardsFragment
import com.raldevan.mobile.phase3.cashbackRewards.models.CashbackLandingUiActions
import com.raldevan.mobile.phase3.cashbackRewards.viewmodel.CashbackRewardsActivityViewModel
import com.raldevan.mobile.phase3.cashbackRewards.viewmodel.RewardsRedemptionUrlApiViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.UiStyleHelper
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isNotNullOrEmpty
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.isSpace
import com.raldevan.mobile.utils.isX5SourceCode
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setVisibleWhen
import com.google.android.material.appbar.AppBarLayout
import selection.SelectionListener as RewardsDetailsListener
import app.binding.CashbackRewardsLandingBinding
import app.rewards.PointsListener as RedemptionLoaderListener
import app.ui.callback.AccountActionListener
import app.ui.base2.BaseActivity as ToolbarConfig
import tracing.ClickTracer

/**
 * Implements the app-bar offset listener and two listener interfaces whose callbacks,
 * onPointsSelected and onSelected, each receive a View visibility constant.
 */
class CashbackRewardsLandingActivity :
    CashbackRewardsLandingHiltActivity(),
    AppBarLayout.OnOffsetChangedListener,
    RedemptionLoaderListener,
    RewardsDetailsListener {

    /**
     * Every view access goes through binding?., so any call made before onCreate inflates it
     * changes nothing instead of throwing.
     */
    private var _binding: CashbackRewardsLandingBinding? = null
    private val binding: CashbackRewardsLandingBinding?
        get() = _binding
    /**
     * Both view models come from viewModels(), so they are scoped to this activity and keep their
     * LiveData across configuration changes.
     */
    private val cashbackViewModel: CashbackRewardsActivityViewModel by viewModels()
    private val redemptionViewModel: RewardsRedemptionUrlApiViewModel by viewModels()
    /**
     * Set to true only after a product status bar color parses; nothing shown resets it.
     * updateToolbarAlpha relies on it to know statusBarColor holds a real color.
     */
    private var statusBarTinted: Boolean = false
    /**
     * Starts as a color resource id, not a color value. It is formatted as a color only after a
     * successful parse replaces it, because statusBarTinted guards that use.
     */
    private var statusBarColor: Int = R.color.colorPrimaryNew
    /**
     * Holds the latest buttonText emission, written by setRedemptionUrl.
     */
    private var redemptionUrl: String = ""

    /**
     * Redemption display state is wired first, so the in-progress value is seeded before the other
     * observers are added.
     */
    private fun observeRedemptionModel() {
        val model = redemptionViewModel
        observeRedemptionDisplay()
        // Only true shows the no-internet error; false is ignored and hides nothing.
        model.getShowDialog().observe(this) { value ->
            if (isResumed && value != null) {
                if (value) showNoInternetError()
            }
        }
        // Loading true shows the shared progress bar and false hides it, through the same callback
        // the listener interface uses.
        model.getLoading().observe(this) { value ->
            if (isResumed && value != null) {
                if (value) {
                    onPointsSelected(View.VISIBLE)
                } else onPointsSelected(View.GONE)
            }
        }
        model.getErrorMessage().observe(this) { value ->
            if (isResumed) {
                // A null message falls back to the generic ErrorMessage text.
                showSnackBar(value ?: ErrorMessage)
            }
        }
        model.getRedemptionUrlLiveData().observe(this) { value ->
            if (isResumed) {
                // Every URL emission opens the web page with RedemptionRequestCode, so the result
                // returns through onActivityResult.
                openRedemptionWebPage(value, getString(R.string.redeem_my_points), RedemptionRequestCode)
            }
        }
    }

    override fun onPointsSelected(visibility: Int) {
        binding?.progressBar?.progressBar?.visibility = visibility
    }

    /**
     * Example: totalScrollRange 400 and verticalOffset -150 give 0.375, which tints the toolbar;
     * offset -100 gives 0.25 and keeps it transparent. A null layout divides by 1 instead.
     */
    override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
        val integer = layout?.totalScrollRange

        val scrollRange = (integer?.toFloat() ?: 1f)
        updateToolbarAlpha(kotlin.math.abs(verticalOffset) / scrollRange)
    }

    fun setMessageText(message: String) {
        // Requesting accessibility focus makes screen readers move to the subtitle once it is
        // shown.
        binding?.defaultSubTitle?.apply {
            text = message
            visibility = View.VISIBLE
            AccessibilityUtils.requestAccessibilityFocus(this)
        }
    }

    /**
     * This runs when getRefresh() emits true: content and detail layouts are hidden while the
     * page shimmer runs, and scheduleSessionRefresh is called first.
     */
    fun showErrorState() {
        scheduleSessionRefresh()
        binding?.apply {
            layoutRewardsShimmer.root.visibility = View.VISIBLE
            layoutRewardsShimmer.shimmerMain.startShimmer()
            cvRewards.visibility = View.GONE
            layoutProductDescription.visibility = View.GONE
            layoutRewardsDetails.visibility = View.GONE
        }
    }

    /**
     * Only the details layout follows the argument; the product description is decided by the
     * card's source code every time.
     */
    override fun onSelected(visibility: Int) {
        binding?.apply {
            layoutRewardsDetails.visibility = visibility
            // layoutProductDescription follows the source code alone, not the visibility argument.
            layoutProductDescription.setVisibleWhen { cashbackViewModel.currentCard.sourceCode.isX5SourceCode() }
        }
    }

    /**
     * Hides both cashback tiles and the fragment container behind the rewards shimmer.
     * hideLoadingState restores only the shimmer and container; the tiles come back through the
     * landing actions.
     */
    private fun showLoadingState() {
        binding?.apply {
            otherCashbackTile.root.visibility = View.GONE
            earnedCashbackTile.root.visibility = View.GONE
            tvAutoRedemption.visibility = View.GONE
            tvAutoRedemptionLink.visibility = View.GONE
            layoutAvailableRewardsShimmer.root.visibility = View.VISIBLE
            layoutAvailableRewardsShimmer.rewardsShimmerLayout.startShimmer()
            layoutAvailableRewardsShimmer.redeemRewardsBtn.setVisibleWhen { cashbackViewModel.currentCard.sourceCode.isX5SourceCode() }
            layoutContainer.visibility = View.GONE
        }
    }

    /**
     * With primaryOnly the other-tile shimmer is hidden and earnedLastTile keeps its visibility;
     * otherwise earnedLastTile is hidden and the other-tile shimmer shown.
     */
    private fun showRewardsPanel(primaryOnly: Boolean) {
        binding?.layoutOtherEarnedTileShimmer?.apply {
            root.visibility = View.VISIBLE
            earnedViewShimmer.startShimmer()
            if (primaryOnly) {
                otherTileShimmer.root.visibility = View.GONE
            } else {
                earnedLastTile.root.visibility = View.GONE
                otherTileShimmer.root.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Forwards every result, including the redemption web page's request code 105, to whatever
     * fragment is in layoutContainer, so CashbackRewardsFragment can react to it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        val fragment: Fragment? = FragmentHelper.findFragment(this, R.id.layoutContainer)
        fragment?.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Finishes directly rather than calling super, so fragment back stack entries are not popped
     * first.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        _binding = CashbackRewardsLandingBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // Observers are registered before initFromIntent and observeMonetaryRewards, so the first
        // emissions those calls trigger already have listeners.
        observeRewardsGate()
        observeLandingState()
        observeRedemptionModel()
        // This call takes a color resource and resolves to the inherited overload, not the private
        // one taking the content model.
        applyStatusBarColor(R.color.colorPrimaryNew)
        cashbackViewModel.initFromIntent(intent)
        cashbackViewModel.observeMonetaryRewards()
        setupViews()
    }

    /**
     * setupBackToolbar runs before super.onDestroy so it still acts on a live activity.
     */
    override fun onDestroy() {
        setupBackToolbar()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        setupDefaultToolbar()
    }

    private fun observeLandingState() {
        val model = cashbackViewModel
        // A null value is ignored; true and false switch between the page shimmer and the loaded
        // content.
        model.getRefresh().observe(this) { value ->
            if (isResumed && value != null) {
                if (value) showErrorState() else hideErrorState()
            }
        }
        // Only true acts; false leaves the unavailable text in place.
        model.getCtaLoading().observe(this) { shouldShow ->
            if (isResumed && shouldShow.isNotNull()) {
                if (shouldShow) showUnavailableState()
            }
        }
        model.loading.observe(this) { shouldShow ->
            if (isResumed && shouldShow.isNotNull()) {
                if (shouldShow) showLoadingState() else hideLoadingState()
            }
        }
        // The pair destructures as (primaryOnly, isVisible); isVisible false hides the whole
        // earned-tile shimmer whatever primaryOnly is.
        model.getResultPair().observe(this) { (primaryOnly, isVisible) ->
            if (isResumed) {
                if (isVisible) showRewardsPanel(primaryOnly) else hideRewardsPanel()
            }
        }
        // The product name only feeds analytics here; getSelectedSubCategory rereads it later for
        // click tracking.
        model.productName.observe(this) { value ->
            if (isResumed) showSubCategoryHelp(value)
        }
        model.buttonText.observe(this) {
            if (isResumed) setRedemptionUrl(it)
        }
        model.subtitle.observe(this) { value ->
            if (isResumed) setMessageText(value.orEmpty())
        }
        model.getLandingUi().observe(this) { value ->
            if (isResumed && value.isNotNull()) handleLandingActions(value)
        }
        model.retry.observe(this) { value ->
            if (isResumed && value != null) {
                if (value) showNoInternetError()
            }
        }
        model.firebaseContent.observe(this) { value ->
            if (isResumed && value != null) loadProductImage(value)
        }
        // Each bundle emission shows the details layout and adds a CashbackRewardsFragment built
        // from it.
        model.getBundle().observe(this) {
            if (isResumed) {
                binding?.layoutRewardsDetails?.visibility = View.VISIBLE
                loadFragment(it)
            }
        }
        // The cashback model's errors use the same ErrorMessage fallback as the redemption
        // model's.
        model.getErrorMessage().observe(this) { value ->
            if (isResumed) showSnackBar(value ?: ErrorMessage)
        }
    }

    /**
     * Null until productName has a value; the analytics helpers then skip their tracking calls.
     */
    private fun getSelectedSubCategory(): String? = cashbackViewModel.productName.value

    override fun getAppBarLevel(): ToolbarConfig.ToolbarMode = ToolbarConfig.ToolbarMode.DEFAULT

    override fun getPresenter(): AccountActionListener? = null

    override fun getToolbarTitle(): String = getString(R.string.rewards)

    override fun getSubtitle(): String = ""

    override fun getScreenName(): String = CashbackRewardsLandingActivity::class.java.name

    /**
     * Example: a status bar color "#1A2B3C" parses, tints the bar and sets statusBarTinted; an
     * empty string or one such as "notacolor" that parseColor rejects falls back to the primary
     * color resource.
     */
    private fun applyStatusBarColor(rewardsProductFirebaseContentModel: RewardsProductFirebaseContentModel) {
        if (rewardsProductFirebaseContentModel.statusBarColor.isNotEmpty()) {
            try {
                statusBarColor = Color.parseColor(rewardsProductFirebaseContentModel.statusBarColor)
                UiStyleHelper.applyStatusBar(
                    this,
                    UiStyleHelper.formatHexColor(statusBarColor),
                    true
                )
                statusBarTinted = true
            } catch (_: IllegalArgumentException) {
                applyStatusBarColor(R.color.colorPrimaryNew)
            }
        } else {
            applyStatusBarColor(R.color.colorPrimaryNew)
        }
    }

    /**
     * Unlike showRewardsPanel, hides every tile inside the shimmer group and stops its animation.
     */
    private fun hideRewardsPanel() {
        binding?.layoutOtherEarnedTileShimmer?.apply {
            root.visibility = View.GONE
            earnedViewShimmer.stopShimmer()
            earnedLastTile.root.visibility = View.GONE
            otherTileShimmer.root.visibility = View.GONE
        }
    }

    /**
     * Both redeem buttons start hidden; only the landing actions make one visible.
     */
    private fun setupViews() {
        binding?.layoutAppBar?.addOnOffsetChangedListener(this)
        binding?.backButton?.setOnClickListener { view -> trackEvent(view) { trackCloseClick() } }
        binding?.apply {
            btnRedeemRewards.visibility = View.GONE
            btnRedeemRewardsManual.visibility = View.GONE
        }
    }

    private fun setRedemptionUrl(url: String) {
        redemptionUrl = url
    }

    /**
     * Only reports an analytics product action, and only when a sub-category name is known; it
     * shows nothing on screen.
     */
    private fun showHelpDialog(activityName: String?, title: String) {
        if (activityName != null) {
            AnalyticsHelper.trackProductAction(
                this,
                getString(R.string.subcategory_available_rewards),
                title,
                String.getEmptyString(),
                activityName
            )
        }
    }

    /**
     * Reveals the card and container before adding the fragment, so the fragment is laid out in a
     * visible container.
     */
    private fun loadFragment(bundle: Bundle) {
        binding?.apply {
            cvRewards.visibility = View.VISIBLE
            layoutContainer.visibility = View.VISIBLE
        }
        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.layoutContainer,
            CashbackRewardsFragment.newInstance(bundle)
        )
    }

    /**
     * Glide is bound to the activity, so the image load follows this activity's lifecycle.
     */
    private fun loadProductImage(rewardsProductFirebaseContentModel: RewardsProductFirebaseContentModel) {
        binding?.ivCollapsingToolbar?.apply {
            Glide.with(this@CashbackRewardsLandingActivity)
                .load(
                    rewardsProductFirebaseContentModel.productBackgroundImage
                )
                .into(this)
        }
        applyStatusBarColor(rewardsProductFirebaseContentModel)
    }

    /**
     * The web screen reads the URL, toolbar title and target fragment from these string extras, so
     * the keys must match what WebActivityNew expects.
     */
    private fun openRedemptionWebPage(url: String?, toolbarTitle: String?, requestCode: Int) {
        val intent = Intent(this, WebActivityNew::class.java)
        intent.putExtra("URL", url)
        intent.putExtra("ToolBar", toolbarTitle)
        intent.putExtra("web_activity_navigation_fragment", "rewards_redemption_fragment")
        startActivityForResult(intent, requestCode)
    }

    /**
     * Both analytics calls run only when a sub-category is selected; otherwise nothing is tracked.
     */
    private fun showAutoRedemptionHelp() {
        getSelectedSubCategory()?.let {
            showHelpDialog(
                it,
                getString(R.string.sub_sub_category_clicked_whats_this)
            )
            AnalyticsHelper.trackProductState(
                this,
                getString(R.string.category),
                getString(R.string.category_cashback_rewards_help),
                String.getEmptyString(),
                String.getEmptyString(),
                getString(R.string.category_cashback_rewards_help),
                it
            )
        }
    }

    private fun showSubCategoryHelp(activityName: String?) {
        if (activityName != null) {
            AnalyticsHelper.trackProductState(
                this,
                getString(R.string.category),
                getString(R.string.sub_category_available_rewards),
                String.getEmptyString(),
                String.getEmptyString(),
                getString(R.string.sub_category_available_rewards),
                activityName
            )
        }
    }

    /**
     * Manual X5 cards show the accrued amount and twelve-month value but hide the auto-redemption
     * texts and the other-cashback tile.
     */
    private fun showX5ManualLanding(cashbackLanding: String?, actionTitle: String?) {
        binding?.apply {
            llAvailableRewards.visibility = View.VISIBLE
            updateRedemptionContent(cashbackLanding, actionTitle)
            tvEarnedLast12Months.visibility = View.GONE
            tvAutoRedemption.visibility = View.GONE
            tvAutoRedemptionLink.visibility = View.GONE
            otherCashbackTile.root.visibility = View.GONE
        }
    }

    /**
     * Non-X5 cards show only the twelve-month figure, in tvCashbackAmount, on the other-cashback
     * tile, and hide the X5 earned tile and redeem button.
     */
    private fun showNonX5Landing(cashbackLanding: String?) {
        binding?.apply {
            llAvailableRewards.visibility = View.VISIBLE
            tvEarnedLast12Months.visibility = View.VISIBLE
            otherCashbackTile.root.visibility = View.VISIBLE
            setUnavailableMessage(cashbackLanding)
            earnedCashbackTile.root.visibility = View.GONE
            tvAutoRedemption.visibility = View.GONE
            tvAutoRedemptionLink.visibility = View.GONE
            btnRedeemRewards.visibility = View.GONE
        }
    }

    /**
     * A null value is not treated as isSpace, so tvCashbackAmount is set to null and shows no text
     * rather than the unavailable message.
     */
    private fun setUnavailableMessage(cashbackLanding: String?) {
        if (cashbackLanding?.isSpace() == true) {
            binding?.tvCashbackAmount?.text = getString(R.string.temporarily_unavailable)
        } else {
            binding?.tvCashbackAmount?.text = cashbackLanding
        }
    }

    private fun showUnavailableState() {
        binding?.apply {
            tvCashbackAmount.text = getString(R.string.temporarily_unavailable)
            // For non-X5 cards this label is hidden here and shown again a few lines below, so
            // only X5 cards end with it gone.
            tvEarnedLast12Months.setGone()
            if (cashbackViewModel.currentCard.sourceCode.isX5SourceCode()) {
                earnedCashbackTile.root.visibility = View.VISIBLE
                earnedCashbackTile.tvCashbackUnavailable.visibility = View.VISIBLE
            } else {
                tvEarnedLast12Months.visibility = View.VISIBLE
                otherCashbackTile.root.visibility = View.VISIBLE
            }
        }
    }

    /**
     * hasCta only controls the auto-redemption texts and the redeem-button swap; the button label
     * and the help link's click handler are set either way.
     */
    private fun showX5AutoLanding(cashbackLanding: String?, actionTitle: String?, hasCta: Boolean) {
        binding?.apply {
            llAvailableRewards.visibility = View.VISIBLE
            updateRedemptionContent(cashbackLanding, actionTitle)
            if (hasCta) {
                tvAutoRedemption.visibility = View.VISIBLE
                tvAutoRedemptionLink.visibility = View.VISIBLE
                btnRedeemRewardsManual.visibility = View.GONE
                btnRedeemRewards.visibility = View.VISIBLE
            }
            tvEarnedLast12Months.visibility = View.GONE
            otherCashbackTile.root.visibility = View.GONE
            btnRedeemRewards.text = getString(R.string.go_to_rewards_site)
            binding?.tvAutoRedemptionLink?.setOnClickListener { view -> trackEvent(view) { trackAutoHelpClick() } }
        }
    }

    /**
     * Arguments arrive from HandleRedemptionSiteCTA: redemptionUrl, redemptionOption, isVisible,
     * isFromDeeplink and isFiservApiSuccess, in that order.
     */
    private fun handleRedemptionCta(
        cashbackLanding: String?,
        actionTitle: String?,
        x5Landing: Boolean,
        hasCta: Boolean,
        isAutoRedemption: Boolean
    ) {
        // Both buttons stay hidden unless the URL is non-empty and the x5Landing flag is true.
        if (cashbackLanding.isNotNullOrEmpty() && x5Landing) {
            handleX5RedemptionUrl(cashbackLanding, actionTitle, hasCta, isAutoRedemption)
        } else {
            binding?.apply {
                btnRedeemRewards.visibility = View.GONE
                btnRedeemRewardsManual.visibility = View.GONE
            }
        }
    }

    private fun handleX5RedemptionUrl(
        cashbackLanding: String?,
        actionTitle: String?,
        hasCta: Boolean,
        isAutoRedemption: Boolean
    ) {
        if (isAutoRedemption) {
            // The product description shows only for X5 source codes; when isAutoRedemption is
            // false its visibility is left unchanged.
            binding?.layoutProductDescription.setVisibleWhen { cashbackViewModel.currentCard.sourceCode.isX5SourceCode() }
        }
        // The comparison is exact and case-sensitive, so "manual" would take the go-to-site
        // branch.
        if (actionTitle == MANUAL) {
            binding?.apply {
                btnRedeemRewardsManual.visibility = View.VISIBLE
                btnRedeemRewards.visibility = View.GONE
                if (hasCta) {
                    // With hasCta true the web page opens at once, without waiting for a button
                    // click.
                    openRedemptionWebPage(
                        cashbackLanding,
                        getString(R.string.redeem_my_points),
                        RedemptionRequestCode
                    )
                }
                // The listener captures this URL, so a later action replaces it only by calling
                // this method again.
                btnRedeemRewardsManual.setOnClickListener { view ->
                    trackEvent(view) { trackRedeemClick(cashbackLanding) }
                }
            }
        } else {
            binding?.apply {
                btnRedeemRewardsManual.visibility = View.GONE
                btnRedeemRewards.visibility = View.VISIBLE
                if (hasCta) {
                    openRedemptionWebPage(
                        cashbackLanding,
                        getString(R.string.redeem_my_points),
                        RedemptionRequestCode
                    )
                }
                btnRedeemRewards.setOnClickListener { view ->
                    trackEvent(view) { trackGoToSiteClick(cashbackLanding) }
                }
            }
        }
    }

    private fun trackCloseClick() {
        finish()
    }

    /**
     * Tracks the help analytics, then opens the auto-redemption help page with startActivity, so
     * no result comes back.
     */
    private fun trackAutoHelpClick() {
        showAutoRedemptionHelp()
        val intent = Intent(this, WebActivityNew::class.java)
        intent.putExtra("web_activity_navigation_fragment", "auto_redemption_help_fragment")
        intent.putExtra("ToolBar", getString(R.string.auto_redemption_help_toolbar_title))
        startActivity(intent)
    }

    /**
     * Both redeem clicks track an analytics action with the current sub-category, then open the
     * same URL and request code.
     */
    private fun trackRedeemClick(url: String?) {
        showHelpDialog(getSelectedSubCategory(), getString(R.string.sub_sub_category_redeem_rewards))
        openRedemptionWebPage(url, getString(R.string.redeem_my_points), RedemptionRequestCode)
    }

    private fun trackGoToSiteClick(url: String?) {
        showHelpDialog(getSelectedSubCategory(), getString(R.string.sub_sub_category_clicked_goto_rewards_site))
        openRedemptionWebPage(url, getString(R.string.redeem_my_points), RedemptionRequestCode)
    }

    /**
     * A blank title shows the unavailable text but still sets the twelve-month description. Only
     * when both are present is earnedCashbackTile made visible. Example: title "$12.00" with a blank
     * description shows "$12.00" plus the unavailable marker.
     */
    private fun updateRedemptionContent(title: String?, description: String?) {
        when {
            title?.isSpace() == true -> {
                binding?.tvCashbackAmount?.text = getString(R.string.temporarily_unavailable)
                binding?.earnedCashbackTile?.tvCashbackValue?.text = description
                if (description?.isSpace() == true) {
                    binding?.earnedCashbackTile?.tvCashbackUnavailable?.visibility = View.VISIBLE
                }
            }
            // Here tvCashbackValue keeps its old text and the earned tile's root visibility is
            // left unchanged.
            description?.isSpace() == true -> {
                binding?.earnedCashbackTile?.tvCashbackUnavailable?.visibility = View.VISIBLE
                binding?.tvCashbackAmount?.text = title
            }
            else -> {
                binding?.earnedCashbackTile?.root?.visibility = View.VISIBLE
                binding?.earnedCashbackTile?.tvCashbackValue?.text = description
                binding?.tvCashbackAmount?.text = title
                binding?.earnedCashbackTile?.tvCashbackUnavailable?.visibility = View.GONE
            }
        }
    }

    // Tints the toolbar once the app bar has collapsed past 30 %.
    private fun updateToolbarAlpha(offset: Float) {
        // Collapsing tints the toolbar with the primary color; expanding restores the product
        // color only when one parsed, and otherwise leaves the status bar as it was.
        if (offset >= 0.3f) {
            toolbar.setBackgroundColor(getColor(R.color.colorPrimaryNew))
            applyStatusBarColor(R.color.colorPrimaryNew)
        } else {
            toolbar.setBackgroundColor(Color.TRANSPARENT)
            if (statusBarTinted) {
                UiStyleHelper.applyStatusBar(
                    this,
                    UiStyleHelper.formatHexColor(statusBarColor),
                    true
                )
            }
        }
    }

    /**
     * An empty bundle still adds the fragment, so the container shows the fragment's content while
     * details and description stay hidden.
     */
    private fun showLandingError() {
        binding?.apply {
            layoutRewardsDetails.visibility = View.GONE
            layoutProductDescription.visibility = View.GONE
            loadFragment(bundleOf())
        }
    }

    /**
     * Parameters map by position: for X5 auto, amountAccrued is the title, amountLast12Months the
     * description and isFromObserve the hasCta flag.
     */
    private fun handleLandingActions(actions: CashbackLandingUiActions?) {
        if (actions != null) {
            when (actions) {
                is CashbackLandingUiActions.CashbackLandingErrorUi -> showLandingError()
                is CashbackLandingUiActions.X5AutoLandingUi -> showX5AutoLanding(
                    actions.amountAccrued,
                    actions.amountLast12Months,
                    actions.isFromObserve
                )
                is CashbackLandingUiActions.X5ManualLandingUi -> showX5ManualLanding(
                    actions.amountAccrued,
                    actions.amountLast12Months
                )
                is CashbackLandingUiActions.NonX5LandingUi -> showNonX5Landing(actions.amountLast12Months)
                is CashbackLandingUiActions.HandleRedemptionSiteCTA -> handleRedemptionCta(
                    actions.redemptionUrl,
                    actions.redemptionOption,
                    actions.isVisible,
                    actions.isFromDeeplink,
                    actions.isFiservApiSuccess
                )
            }
        } else {
            // A null action shows the generic error text instead of changing the layout.
            showSnackBar(ErrorMessage)
        }
    }

    /**
     * The current isConnected() value seeds redemptionLoading right away; later helper emissions
     * replace it only while resumed.
     */
    private fun observeRewardsGate() {
        helper.observe(this) { value ->
            if (isResumed) cashbackViewModel.redemptionLoading.value = value
        }
        cashbackViewModel.redemptionLoading.value = isConnected()
    }

    /**
     * Same pattern for the redemption model's in-progress flag, seeded from isConnected() after
     * the observer is added.
     */
    private fun observeRedemptionDisplay() {
        helper.observe(this) { value ->
            if (isResumed) redemptionViewModel.getInProgress().value = value
        }
        redemptionViewModel.getInProgress().value = isConnected()
    }

    private fun hideLoadingState() {
        binding?.apply {
            layoutAvailableRewardsShimmer.root.visibility = View.GONE
            layoutAvailableRewardsShimmer.rewardsShimmerLayout.stopShimmer()
            layoutContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Stops both shimmers and shows the card and container; the details and description layouts
     * come back only through getBundle or onSelected.
     */
    fun hideErrorState() {
        binding?.apply {
            layoutRewardsShimmer.shimmerMain.stopShimmer()
            layoutAvailableRewardsShimmer.rewardsShimmerLayout.stopShimmer()
            layoutRewardsShimmer.root.visibility = View.GONE
            layoutAvailableRewardsShimmer.root.visibility = View.GONE
            cvRewards.visibility = View.VISIBLE
            layoutContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Public wrapper so fragments hosted here can show a snackbar through the inherited
     * showSnackbar.
     */
    fun showSnackBar(message: String) {
        super.showSnackbar(message)
    }

    /**
     * The finally block clears the click trace even when the handler throws, so tracing state
     * never leaks into the next click.
     */
    private inline fun trackEvent(view: View, block: (View) -> Unit) {
        ClickTracer.onClickViewTrack(view)
        try {
            block(view)
        } finally {
            ClickTracer.onClickViewUntrack()
        }
    }

    companion object {
        /**
         * One request code is shared by every redemption web launch, so forwarded results cannot
         * tell which button started them.
         */
        private const val RedemptionRequestCode = 105
        private const val ErrorMessage = "We were unable to process your request. Please try again."
        /**
         * Matched against HandleRedemptionSiteCTA.redemptionOption to pick the manual redeem
         * button.
         */
        private const val MANUAL = "Manual"
    }
}
