/*
 * Shows the rewards landing screen for a card product and starts its points redemption flow. The
 * screen has a header, a points balance, an optional promotional tile and a result fragment.
 * RewardsLandingActivityViewModel supplies loading, product, balance, error and bundle data.
 * RewardsRedemptionUrlApiViewModel turns the current card into a redemption URL. onCreate attaches
 * every observer before the view model handles the intent and requests the product, and each
 * observer acts only while isResumed reports true. A redemption URL opens WebActivityNew for a
 * result with request code 101, and that result is passed on to the fragment in fragmentContainer.
 */
package com.raldevan.mobile.phase3.rewards.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.apptimize.Apptimize
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.rewards.RewardsProductFirebaseContentModel
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.cashbackRewards.viewmodel.RewardsRedemptionUrlApiViewModel
import com.raldevan.mobile.phase3.rewards.fragments.RewardsLandingFragment
import com.raldevan.mobile.phase3.rewards.viewmodels.RewardsLandingActivityViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.TextHelper
import com.raldevan.mobile.utils.empty
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isNotNullOrEmpty
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setVisibleOrGoneWhen
import com.google.android.material.appbar.AppBarLayout
import app.binding.RewardsLandingBinding
import tracing.ClickTracer
import app.rewards.PointsListener
import app.ui.callback.AccountActionListener
import app.ui.base2.BaseActivity.ToolbarMode
import kotlin.math.abs

/**
 * Listens to app bar offsets so it can recolour the toolbar while the header collapses. As a
 * PointsListener, onPointsSelected shows or hides the progress overlay.
 */
class RewardsLandingActivityNew :
    RewardsLandingActivityBase(),
    AppBarLayout.OnOffsetChangedListener,
    PointsListener {
    override fun getPresenter(): AccountActionListener? = null

    override fun getAppBarLevel(): ToolbarMode = ToolbarMode.DEFAULT

    override fun getSubtitle(): String = ""

    /**
     * Assigned in onCreate. Every access goes through binding?, so a call made while it is null
     * changes no views.
     */
    private var binding: RewardsLandingBinding? = null
    private val viewModel: RewardsLandingActivityViewModel by viewModels()
    private val redemptionViewModel: RewardsRedemptionUrlApiViewModel by viewModels()

    // Decides the colours of the header's back arrow and titles.
    private var headerTheme: String = ""

    companion object {}

    override fun getToolbarTitle(): String = getString(R.string.rewards)

    /**
     * Called by the points balance observer, which passes either the balance text or the fallback
     * label, always with the redeem points button text.
     */
    private fun setHeaderText(
        title: String,
        buttonText: String,
    ) {
        binding?.let {
            it.tvAvailableRewards.text = title
            it.btnRedeemRewards.text = buttonText
        }
    }

    /**
     * Sends nothing when the name is null. Otherwise the product full name goes in the last
     * argument and empty strings fill two of the middle slots.
     */
    private fun trackPageEvent(fullname: String?) {
        fullname?.let {
            AnalyticsHelper.trackProductState(
                this,
                getString(R.string.category),
                getString(R.string.sub_category_available_rewards),
                String.empty(),
                String.empty(),
                getString(R.string.sub_category_available_rewards),
                it,
            )
        }
    }

    /**
     * Replaces the balance text, ends the header shimmer and reveals the product description. It
     * then adds the result fragment with apiFailure set to true, so the fragment receives the
     * failure case.
     */
    private fun showUnavailableState() {
        binding?.run {
            tvAvailableRewards.text = getString(R.string.temporarily_unavailable)
            layoutRewardsHeaderShimmer.rewardsHeaderShimmer.stopShimmer()
            layoutProductDescription.visibility = View.VISIBLE
            layoutRewardsHeaderShimmer.root.visibility = View.GONE
        }
        showResultFragment(bundleOf("apiFailure" to true))
    }

    /**
     * Makes the container and card visible before the fragment built from the bundle is handed to
     * FragmentHelper. Both the failure path and the view model's bundle observer reach this.
     */
    private fun showResultFragment(bundle: Bundle) {
        binding?.let {
            it.fragmentContainer.visibility = View.VISIBLE
            it.cvRewards.visibility = View.VISIBLE
        }
        FragmentHelper.addFragmentIfNotSaved(
            this@RewardsLandingActivityNew,
            R.id.fragmentContainer,
            RewardsLandingFragment.create(bundle),
        )
    }

    override fun getScreenName(): String = RewardsLandingActivityNew::class.java.name

    override fun onOffsetChanged(
        appBarLayout: AppBarLayout?,
        verticalOffset: Int,
    ) {
        // Example: with a scroll range of 200 and an offset of -60, ratio = 60 / 200 = 0.3, which
        // selects the primary colour. A null layout divides by 1, so any offset of at least 1
        // counts as collapsed.
        val totalScrollRange = appBarLayout?.totalScrollRange
        updateToolbarColor(abs(verticalOffset) / (totalScrollRange?.toFloat() ?: 1f))
    }

    private fun updateToolbarColor(ratio: Float) {
        // At 30 percent of the scroll range or more, the toolbar and status bar take the primary
        // colour. Below that the toolbar is transparent over the header image. A NaN ratio fails
        // the comparison and takes the transparent branch.
        if (ratio >= 0.3f) {
            toolbar.setBackgroundColor(getColor(R.color.colorPrimaryNew))
            applyStatusBarColor(R.color.colorPrimaryNew)
        } else {
            toolbar.setBackgroundColor(0)
            applyStatusBarColor(R.color.color_blue_c4)
        }
    }

    /**
     * Fed by the card subtitle observer, which turns null into an empty string. The subtitle is
     * made visible and given a spelled-out content description for accessibility.
     */
    fun showSubtitle(subtitle: String) {
        binding?.defaultSubTitle?.apply {
            text = subtitle
            visibility = View.VISIBLE
            AccessibilityUtils.setSpelledContentDescription(this)
        }
    }

    /**
     * Besides scheduling a session refresh, it hides the fragment and card while both shimmer
     * layouts run. hideLoading reverses each of these view changes.
     */
    override fun showLoading() {
        scheduleSessionRefresh()
        binding?.let {
            it.layoutRewardsShimmer.root.visibility = View.VISIBLE
            it.layoutAvailableRewardsShimmer.root.visibility = View.VISIBLE
            it.layoutRewardsShimmer.layoutShimmerMain.startShimmer()
            it.layoutAvailableRewardsShimmer.layoutAvailableRewardsShimmerMain.startShimmer()
            it.fragmentContainer.visibility = View.GONE
            it.cvRewards.visibility = View.GONE
        }
    }

    override fun hideLoading() {
        binding?.let {
            it.layoutRewardsShimmer.layoutShimmerMain.stopShimmer()
            it.layoutAvailableRewardsShimmer.layoutAvailableRewardsShimmerMain.stopShimmer()
            it.layoutRewardsShimmer.root.visibility = View.GONE
            it.layoutAvailableRewardsShimmer.root.visibility = View.GONE
            it.fragmentContainer.visibility = View.VISIBLE
            it.cvRewards.visibility = View.VISIBLE
        }
    }

    /**
     * Turns false as soon as finish() has been called. Analytics and header theming check it
     * first.
     */
    fun isActivityAlive() = !this.isFinishing

    fun showSnackBar(message: String) {
        super.showSnackbar(message)
    }

    /**
     * Registers this activity as the offset listener and wires the back and redeem buttons through
     * the click tracing wrappers. It binds the promotional tile and starts the header shimmer,
     * which bindProductContent or showUnavailableState later stops.
     */
    private fun setupViews() {
        // The header is coloured by setPendingUrl, when the product name arrives.
        binding?.layoutAppBar?.addOnOffsetChangedListener(this)
        binding?.backButton?.setOnClickListener { v -> handleCloseClick(v) }
        binding?.btnRedeemRewards?.setOnClickListener { v -> handleRedeemClick(v) }
        bindEarn10xTile()
        binding
            ?.layoutRewardsHeaderShimmer
            ?.root
            ?.visibility = View.VISIBLE
        binding
            ?.layoutRewardsHeaderShimmer
            ?.rewardsHeaderShimmer
            ?.startShimmer()
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun onRedeemClicked(view: View) {
        trackRedeemClick()
        redeemWithCard()
    }

    /**
     * Analytics are sent only while the activity is not finishing and a product name exists. The
     * web screen opens in every case, with the tile URL, which is null when there is no model.
     */
    private fun onEarn10xClicked(
        earn10XPointModel: AccountsAdapterModel.Earn10xPointModel?,
        view: View,
    ) {
        if (isActivityAlive()) {
            viewModel.getProductFullNameText()?.let { viewPage ->
                AnalyticsHelper.trackProductAction(
                    this,
                    getString(R.string.subcategory_available_rewards),
                    getString(R.string.sub_sub_category_clicked_book_earn_points),
                    String.empty(),
                    viewPage,
                )
            }
        }
        val intent =
            Intent(this, WebActivityNew::class.java).apply {
                putExtra("URL", earn10XPointModel?.url)
                putExtra("ToolBar", getString(R.string.rewards))
                putExtra(
                    "web_activity_navigation_fragment",
                    "WANDER_REWARD_10X_FRAGMENT",
                )
            }
        startActivity(intent)
    }

    /**
     * The finally block makes ClickTracer.endClick run even if the handler throws, so every
     * beginClick is paired with an end.
     */
    private fun handleCloseClick(view: View) {
        ClickTracer.beginClick(view)
        try {
            onCloseClicked(view)
        } finally {
            ClickTracer.endClick()
        }
    }

    private fun handleRedeemClick(view: View) {
        ClickTracer.beginClick(view)
        try {
            onRedeemClicked(view)
        } finally {
            ClickTracer.endClick()
        }
    }

    /**
     * Same begin/end pairing as the other handlers. The tile model is captured when the listener
     * is set in bindEarn10xTile.
     */
    private fun handleEarn10xClick(
        earn10XPointModel: AccountsAdapterModel.Earn10xPointModel?,
        view: View,
    ) {
        ClickTracer.beginClick(view)
        try {
            onEarn10xClicked(earn10XPointModel, view)
        } finally {
            ClickTracer.endClick()
        }
    }

    /**
     * Hides the product description until the header content loads. It fills the tile from the
     * view model's model and sets the icon only when a drawable resource id exists.
     */
    private fun bindEarn10xTile() {
        binding?.layoutProductDescription?.visibility = View.GONE
        val earn10XPointModel = viewModel.getEarn10xPointModel()

        binding?.earn10XTile?.run {
            // Clips the detail view's content to the outline of its background.
            detail.outlineProvider = ViewOutlineProvider.BACKGROUND
            detail.clipToOutline = true

            header.text = earn10XPointModel?.title
            description.text = earn10XPointModel?.description
            link.text = earn10XPointModel?.linkText
        }
        earn10XPointModel?.iconDrawable?.let { resId ->
            binding?.earn10XTile?.cardMemberIcon?.setImageDrawable(ContextCompat.getDrawable(this, resId))
        }

        // The same visibility check is used both to show the tile and to decide whether its
        // impression is tracked.
        binding?.earn10XTile?.container?.setVisibleOrGoneWhen(
            condition = { isSpecialRewardsTileVisible(earn10XPointModel) },
        )

        if (isSpecialRewardsTileVisible(earn10XPointModel)) {
            viewModel.getProductFullNameText()?.let { viewPage ->
                AnalyticsHelper.trackProductState(
                    this,
                    getString(R.string.category),
                    getString(R.string.sub_category_available_rewards),
                    getString(R.string.sub_subcategory_earned_10x_points_tile),
                    String.empty(),
                    getString(R.string.pagename_available_rewards_with_special_code),
                    viewPage,
                )
            }
        }
        binding
            ?.earn10XTile
            ?.container
            ?.setOnClickListener { v -> handleEarn10xClick(earn10XPointModel, v) }
    }

    /**
     * Elvis binds tighter than &&, so this reads (url non-empty, or false when null) && flag. With
     * a null model or URL the result is false and the feature flag is not queried.
     */
    private fun isSpecialRewardsTileVisible(earn10XPointModel: AccountsAdapterModel.Earn10xPointModel?) =
        earn10XPointModel?.url?.isNotEmpty() ?: false &&
            Apptimize.isFeatureFlagOn(
                "special_rewards_tile_visibility",
            )

    /**
     * The resulting URL arrives through getRedemptionUrlLiveData, observed in
     * observeRedemptionUrl.
     */
    private fun redeemWithCard() {
        val card = viewModel.getCurrentCard()
        redemptionViewModel.getRedemptionUrl(card)
    }

    /**
     * Launches the web screen on the redemption fragment for a result. onActivityResult forwards
     * that result to the hosted fragment.
     */
    private fun openWebForResult(
        url: String?,
        toolbarTitle: String,
        requestCode: Int,
    ) {
        val intent =
            Intent(this, WebActivityNew::class.java).apply {
                putExtra("URL", url)
                putExtra("ToolBar", toolbarTitle)
                putExtra(
                    "web_activity_navigation_fragment",
                    "rewards_redemption_fragment",
                )
            }
        startActivityForResult(intent, requestCode)
    }

    /**
     * Values emitted by helper are copied into the redemption view model's in-progress value while
     * resumed. It is then seeded once with the current connectivity, so it holds a value before
     * helper emits.
     */
    private fun observeRedemptionEvents() {
        helper.observe(this) {
            if (isResumed(this)) {
                redemptionViewModel.getInProgress().value = it
            }
        }
        redemptionViewModel
            .getInProgress()
            .value = isConnected()
    }

    /**
     * Same pattern as observeRedemptionEvents, but it writes the landing view model's
     * fetchTrigger.
     */
    private fun observeViewModelFlags() {
        helper.observe(this) {
            if (isResumed(this)) {
                viewModel.fetchTrigger.value = it
            }
        }
        viewModel.fetchTrigger.value = isConnected()
    }

    /**
     * Every observer returns early when not resumed. Nullable boolean values are ignored when
     * null, so a null loading value leaves the shimmer as it is.
     */
    private fun observeViewModel() {
        val viewModel = this.viewModel
        viewModel.observeLoading().observe(this) { isLoading ->
            if (isResumed(this) && isLoading != null) {
                if (isLoading) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }
        }
        // The full product name drives the page analytics event. The short product name observed
        // next drives the header theme.
        viewModel.observeProductFullName().observe(this) { status ->
            if (isResumed(this)) {
                trackPageEvent(status)
            }
        }
        viewModel.observeProductName().observe(this) {
            if (isResumed(this)) {
                setPendingUrl(it)
            }
        }
        viewModel.observeCardSubtitle().observe(this) { subtitle ->
            if (isResumed(this)) {
                showSubtitle(subtitle ?: "")
            }
        }
        viewModel.observeErrorMessage().observe(this) { message ->
            if (isResumed(this)) {
                showSnackbar(message ?: "We were unable to process your request. Please try again.")
            }
        }
        // Any value of the flag switches to the unavailable state. Its content is not read.
        viewModel.observeErrorFlag().observe(this) { showError ->
            if (isResumed(this)) {
                showUnavailableState()
            }
        }
        viewModel.observeNetworkErrorFlag().observe(this) { isNetworkError ->
            if (isResumed(this) && isNetworkError != null) {
                if (isNetworkError) showNoInternetError()
            }
        }
        viewModel.observeContentModel().observe(this) { model ->
            if (isResumed(this) && model != null) {
                bindProductContent(model)
            }
        }
        // A null balance shows the fallback label instead. The button text is set in both cases.
        viewModel.observePointsBalance().observe(this) { header ->
            if (isResumed(this)) {
                val label = header ?: "Temporarily Unavailable"
                val buttonText = getString(R.string.redeem_points)
                setHeaderText(label, buttonText)
            }
        }
        viewModel.observeBundle().observe(this) {
            if (isResumed(this)) {
                showResultFragment(it)
            }
        }
        // A true flag starts redemption straight away, the same as tapping the redeem button but
        // without the click analytics.
        viewModel.observeDeepLinkFlag().observe(this) { shouldLoad ->
            if (isResumed(this) && shouldLoad.isNotNull()) {
                if (shouldLoad) redeemWithCard()
            }
        }
    }

    /**
     * Stores the product name as the header theme and applies it immediately.
     */
    private fun setPendingUrl(subtitle: String) {
        headerTheme = subtitle
        applyHeaderTheme()
    }

    /**
     * The logo is loaded into a custom target so that success and failure both end the header
     * shimmer and reveal the description. Only success sets the logo image. The background image
     * loads straight into the collapsing toolbar view.
     */
    private fun bindProductContent(model: RewardsProductFirebaseContentModel) {
        val glideTarget =
            object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?,
                ) {
                    binding?.run {
                        layoutRewardsHeaderShimmer.rewardsHeaderShimmer.stopShimmer()
                        layoutProductDescription.visibility = View.VISIBLE
                        layoutRewardsHeaderShimmer.root.visibility = View.GONE
                        ivProductLogo.setImageDrawable(resource)
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    binding?.run {
                        layoutRewardsHeaderShimmer.rewardsHeaderShimmer.stopShimmer()
                        layoutProductDescription.visibility = View.VISIBLE
                        layoutRewardsHeaderShimmer.root.visibility = View.GONE
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            }

        Glide
            .with(this)
            .load(model.productLogo)
            .into(glideTarget)

        binding?.ivCollapsingToolbar?.let { imageView ->
            Glide
                .with(this)
                .load(model.productBackgroundImage)
                .into(imageView)
        }

        // An empty description hides its text view. Otherwise only the text is set, leaving
        // visibility unchanged.
        if (CommonUtils.isStringEmpty(model.productDescription)) {
            binding?.tvProductDescription?.visibility = View.GONE
        } else {
            binding?.tvProductDescription?.text = model.productDescription
        }
    }

    /**
     * Wires in-progress forwarding first, then observes the dialog, loading, error and URL values
     * of the redemption view model.
     */
    private fun observeRedemptionUrl() {
        val model = redemptionViewModel
        observeRedemptionEvents()
        model.getShowDialog().observe(this) { showDialog ->
            if (isResumed(this) && showDialog != null) {
                if (showDialog) showNoInternetError()
            }
        }
        // Loading shows the progress overlay through onPointsSelected, and finished loading hides
        // it.
        model.getLoading().observe(this) { isLoading ->
            if (isResumed(this) && isLoading != null) {
                if (isLoading) {
                    onPointsSelected(View.VISIBLE)
                } else {
                    onPointsSelected(View.GONE)
                }
            }
        }
        model.getErrorMessage().observe(this) { message ->
            if (isResumed(this)) {
                showSnackBar(message ?: "We were unable to process your request. Please try again.")
            }
        }
        // The else branch runs when the URL is empty or the activity is not resumed, and shows the
        // generic error text.
        model.getRedemptionUrlLiveData().observe(this) { url ->
            if (isResumed(this) && isNotNullOrEmpty(url)) {
                openWebForResult(
                    url,
                    getString(R.string.redeem_my_points),
                    101,
                )
            } else {
                showSnackBar("We were unable to process your request. Please try again.")
            }
        }
    }

    /**
     * A dark content theme gives a black back arrow and black_23 titles, and a light one gives
     * white. A theme matching neither leaves the current colours, as does a finishing activity.
     */
    private fun applyHeaderTheme() {
        if (isActivityAlive()) {
            if (TextHelper.isDarkContentTheme(headerTheme)) {
                application?.let { app ->
                    binding?.run {
                        backButton.setImageDrawable(ContextCompat.getDrawable(app, R.drawable.ic_back_arrow_black_23))
                        defaultTitle
                            .setTextColor(ContextCompat.getColor(app, R.color.black_23))
                        defaultSubTitle
                            .setTextColor(ContextCompat.getColor(app, R.color.black_23))
                    }
                }
            } else if (TextHelper.isLightContentTheme(headerTheme)) {
                application?.let { app ->
                    binding?.run {
                        backButton.setImageDrawable(ContextCompat.getDrawable(app, R.drawable.ic_back_arrow_white))
                        defaultTitle
                            .setTextColor(ContextCompat.getColor(app, R.color.white))
                        defaultSubTitle
                            .setTextColor(ContextCompat.getColor(app, R.color.white))
                    }
                }
            }
        }
    }

    private fun trackRedeemClick() {
        viewModel.getProductFullNameText()?.let { fullName ->
            AnalyticsHelper.trackProductAction(
                this,
                getString(R.string.subcategory_available_rewards),
                getString(R.string.sub_sub_category_redeem_rewards),
                String.empty(),
                fullName,
            )
        }
    }

    /**
     * Sets the progress overlay visibility to View.VISIBLE or View.GONE, as passed in by the
     * redemption loading observer.
     */
    override fun onPointsSelected(visibility: Int) {
        binding
            ?.progressBar
            ?.container
            ?.visibility = visibility
    }

    /**
     * Each result is passed to whatever fragment currently sits in fragmentContainer, including
     * the redemption result for request code 101. Nothing is forwarded when the container is
     * empty.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment: Fragment? =
            FragmentHelper.findFragmentById2(this, R.id.fragmentContainer)
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Back closes the activity directly rather than popping fragments.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is created before observers are attached, so their view updates have a
        // layout to act on.
        binding = RewardsLandingBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        observeViewModelFlags()
        observeViewModel()
        observeRedemptionUrl()
        // Observers are attached before the intent is handled and the product is requested, so
        // every state these calls produce has a listener. setupViews runs last.
        viewModel.handleIntent(intent)
        viewModel.observeRewardsProduct()
        setupViews()
    }

    /**
     * The back toolbar is set up before the base class tears down.
     */
    override fun onDestroy() {
        setupBackToolbar()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the default toolbar is restored each time the screen becomes
        // visible.
        setupDefaultToolbar()
    }
}
