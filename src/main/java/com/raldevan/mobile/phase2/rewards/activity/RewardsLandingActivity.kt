/*
 * Shows a rewards landing screen with a collapsing app bar, product artwork, an available-points
 * summary and a redeem button. onCreate creates RewardsLandingPresenter, gives it the intent, asks
 * it for the detail, and only then wires the views. The presenter fills the screen through
 * RewardsContentView callbacks: startProgress and hideProgressBar swap shimmer placeholders and
 * content, showContent* set text, showProductContent loads images with Glide, and
 * restoreContentState adds RewardsLandingFragment. Redeem and the earn tile both open
 * WebActivityNew with URL, toolbar-title and navigation-fragment extras. Results from the
 * redemption page are forwarded to the fragment in fragmentContainer.
 */
package com.raldevan.mobile.phase2.rewards.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.ui.base2.BaseActivity.ToolbarMode
import app.ui.callback.AccountActionListener
import com.apptimize.Apptimize
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.rewards.RewardsProductFirebaseContentModel
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.phase2.rewards.presenter.RewardsLandingPresenter
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.rewards.fragments.RewardsLandingFragment
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.TextHelper
import com.raldevan.mobile.utils.setVisibleOrGoneWhen
import com.google.android.material.appbar.AppBarLayout
import app.rewards.view.RewardsContentView
import app.rewards.view.RewardsDetailView
import kotlinx.android.synthetic.main.activity_rewards_landing.*
import app.rewards.PointsListener
import retrofit2.Response
import kotlin.math.abs

class RewardsLandingActivity: RewardsLandingActivityBase(),
    AppBarLayout.OnOffsetChangedListener, PointsListener, RewardsContentView {
    /**
     * Created in onCreate before setupViews, because setupEarn10xTile reads the earn model from
     * it.
     */
    private lateinit var presenter: RewardsDetailView
    /**
     * Written by showContentBody and read by applyToolbarColors to choose the header colours.
     */
    private var productName : String = ""



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rewards_landing)
        // The presenter must exist before setupViews, since the tile setup queries it.
        presenter = RewardsLandingPresenter(application, this)
        presenter.openRewardsIntent(intent)
        presenter.showRewardsDetail()
        setupViews()
    }

    /**
     * The card placeholder and its shimmer stay in place until the Glide target in
     * showProductContent finishes, whether it succeeds or fails.
     */
    private fun setupViews() {
        applyToolbarColors()
        appbar.addOnOffsetChangedListener(this)
        ivRewardsBack.setOnClickListener { finishActivity() }
        btnRedeem.setOnClickListener { onRedeemClicked() }
        setupEarn10xTile()
        ivRewardsCardPlaceholder.visibility = View.VISIBLE
        shimmerLayoutRewards.startShimmer()
    }
    private fun setupEarn10xTile() {
        // The body stays hidden until the logo load completes or fails in showProductContent. A
        // null model leaves the tile texts empty and the icon unset.
        llRewardsBody.visibility = View.GONE
        val earn10xPointModel = presenter.getEarn10xPointModel()
        clEarn10xTile?.outlineProvider = ViewOutlineProvider.BACKGROUND
        clEarn10xTile?.clipToOutline = true
        tvEarn10xTitle.text = earn10xPointModel?.title
        tvEarn10xDescription.text = earn10xPointModel?.description
        tvEarn10xLinkText.text = earn10xPointModel?.linkText
        earn10xPointModel?.iconDrawable?.let {
            ivEarn10xIcon.setImageDrawable(ContextCompat.getDrawable(this, it))
        }
        // The tile is shown only when it has a link and its feature flag is on
        earn10xTileContainer?.setVisibleOrGoneWhen {
            earn10xPointModel?.let { model ->
                val url = (model as? AccountsAdapterModel.Earn10xPointModel)?.url
                url?.isNotEmpty() == true && Apptimize.isFeatureFlagOn("special_rewards_tile_visibility")
            } ?: false
        }
        // The same model, which may be null, is passed on. A null model puts a null URL extra.
        earn10xTileContainer?.setOnClickListener { onEarnTileClicked(earn10xPointModel) }
    }
    private fun finishActivity(){
        this.finish()
    }
    override fun showNoInternetError() {}
    override fun onBackPressed() {
        finish()
    }

    override fun hideContent() {
        finish()
    }

    /**
     * verticalOffset runs from 0 (expanded) to -totalScrollRange (collapsed). For example, with a
     * range of 600 and an offset of -240, progress is 0.4. A null layout divides by 1.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val scrollRange: Int = appBarLayout?.totalScrollRange ?: 1
        val scrollProgress = abs(verticalOffset).toFloat() / scrollRange
        applyStatusBarColorForOffset(scrollProgress)
    }

    override fun getPresenter(): AccountActionListener {
        TODO("Not yet implemented")
    }

    /**
     * Reports false once the activity is finishing; applyToolbarColors skips its work in that
     * state.
     */
    override fun isViewAttached(): Boolean {
        return !isFinishing
    }

    companion object {}

    /**
     * Schedules a session refresh, shows the title and content placeholders with shimmer, and
     * hides the fragment container and the redeem card. hideProgressBar undoes each of these
     * steps.
     */
    override fun startProgress() {
        scheduleSessionRefresh()
        llPlaceholderTitle.visibility = View.VISIBLE
        llPlaceholderContent.visibility = View.VISIBLE
        shimmerLayoutDetail.startShimmer()
        shimmerLayoutAvailable.startShimmer()
        flRewardsFragmentContainer.visibility = View.GONE
        cvRedeem.visibility = View.GONE

    }

    override fun startActivityProgress() {
    }

    override fun hideProgressBar() {
        shimmerLayoutDetail.stopShimmer()
        shimmerLayoutAvailable.stopShimmer()
        llPlaceholderTitle.visibility = View.GONE
        llPlaceholderContent.visibility = View.GONE
        flRewardsFragmentContainer.visibility = View.VISIBLE
        cvRedeem.visibility = View.VISIBLE
    }

    override fun onErrorResponse(response: Response<*>?) {
    }

    override fun onNetworkError() {
    }

    override fun getAppBarLevel(): ToolbarMode {
        return ToolbarMode.L1
    }

    override fun getSubtitle(): String {
        return ""
    }
    override fun getToolbarTitle(): String {
        return getString(R.string.rewards)
    }

    override fun getScreenName(): String {
        return "RewardsLandingActivity"
    }

    override fun showSnackBar(msg: String?) {
        super.showSnackbar(msg)
    }

    override fun onError(error: String?) {
    }

    override fun showContentTitle(title: String?) {
        tvRewardsTitle.text = title
        tvRewardsTitle.visibility = View.VISIBLE
        // The spelled description is set after the text, so it reflects the new title.
        AccessibilityUtils.setSpelledContentDescription(tvRewardsTitle)
    }

    override fun showContentBody(rewardsProductName: String) {
        // Only stores the name; nothing on screen is recoloured here.
        productName = rewardsProductName
    }

    override fun showProductContent(rewardsProductFirebaseContentModel: RewardsProductFirebaseContentModel) {
        // Ready and failed both stop the shimmer and reveal the body. Only ready sets the card
        // image, so on failure ivRewardsCard stays unset and the placeholder is hidden.
        val target = object : CustomTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                shimmerLayoutRewards.stopShimmer()
                llRewardsBody.visibility = View.VISIBLE
                ivRewardsCardPlaceholder.visibility = View.GONE
                ivRewardsCard.setImageDrawable(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                shimmerLayoutRewards.stopShimmer()
                llRewardsBody.visibility = View.VISIBLE
                ivRewardsCardPlaceholder.visibility = View.GONE
            }
        }
        Glide.with(this).load(rewardsProductFirebaseContentModel.productLogo).into(
            target
        )
        Glide.with(this).load(rewardsProductFirebaseContentModel.productBackgroundImage).into(ivRefer10xBackground)
        // An empty description hides the flash text. Otherwise the text is set, but its visibility
        // is not changed here.
        if (CommonUtils.isStringEmpty(rewardsProductFirebaseContentModel.productDescription)) {
            tvRewardsFlashText.visibility = View.GONE
        } else {
            tvRewardsFlashText.text = rewardsProductFirebaseContentModel.productDescription
        }
    }

    override fun showContentPair(availableRewards: String, redeemRewardsBtnTitle: String) {
        tvRewardsAvailable.text = availableRewards
        btnRedeem.text = redeemRewardsBtnTitle
    }

    private fun onRedeemClicked() {
        // A null product gives a null URL, which is passed through as is. 101 is the request code
        // that onActivityResult sees.
        val url = presenter.getRewardsProduct()?.redemptionUrl
        openRedemptionPage(url, getString(R.string.redeem_my_points),
            101
        )
    }

    /**
     * The tile and redemption pages share the same extra keys and differ in URL, title and
     * navigation-fragment value. Only redemption expects a result.
     */
    private fun onEarnTileClicked(earn10xPointModel: AccountsAdapterModel.Earn10xPointModel?) {
        val intent = Intent(this, WebActivityNew::class.java)
        intent.putExtra(
            "URL",
            earn10xPointModel?.url
        )
        intent.putExtra(
            "ToolBar",
            getString(R.string.rewards)
        )
        intent.putExtra(
            "web_activity_navigation_fragment",
            "WANDER_REWARD_10X_FRAGMENT"
        )
        startActivity(intent)
    }

    private fun openRedemptionPage(url: String?, title: String, requestCode: Int) {
        val intent = Intent(this, WebActivityNew::class.java)
        intent.putExtra(
            "URL",
            url
        )
        intent.putExtra(
            "ToolBar",
            title
        )
        intent.putExtra(
            "web_activity_navigation_fragment",
            "rewards_redemption_fragment"
        )
        startActivityForResult(
            intent,
            requestCode
        )
    }
    /**
     * The first product check applies the dark back arrow and text colours, and the second applies
     * white. Any other product name keeps the layout's defaults.
     */
    private fun applyToolbarColors() {
        if (isViewAttached()) {
            if (TextHelper.isWander(productName)) {
                val context = application
                if (context != null) {
                    this.ivRewardsBack.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_back_arrow_black_23))
                    this.tvRewardsHeading.setTextColor(ContextCompat.getColor(context, R.color.black_23))
                    this.tvRewardsTitle.setTextColor(ContextCompat.getColor(context, R.color.black_23))
                }
            } else if (TextHelper.isSixFlags(productName)) {
                val context = application
                if (context != null) {
                    this.ivRewardsBack.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_back_arrow_white))
                    this.tvRewardsHeading.setTextColor(ContextCompat.getColor(context, R.color.white))
                    this.tvRewardsTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
                }
            }
        }
    }

    /**
     * Every result, whatever its request code, is forwarded to the fragment in
     * R.id.fragmentContainer.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        FragmentHelper.findFragmentById<Fragment>(
            this,
            R.id.fragmentContainer
        ).onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    private fun applyStatusBarColorForOffset(onOffset: Float){
        // At 30% collapse or more, the toolbar and status bar take colorPrimaryNew. Below that,
        // for example at 0.2, the toolbar background goes transparent and the status bar turns
        // color_blue_c4.
        if (onOffset >= 0.3f) {
            tbb.setBackgroundColor(
                getColor(
                    R.color.colorPrimaryNew
                )
            )
            applyStatusBarColor(R.color.colorPrimaryNew)
        } else {
            tbb.setBackgroundColor(0x00)
            applyStatusBarColor(R.color.color_blue_c4)
        }
    }


    /**
     * Shows the container and redeem card directly and adds a RewardsLandingFragment built from
     * the bundle.
     */
    override fun restoreContentState(bundle: Bundle) {
        flRewardsFragmentContainer.visibility = View.VISIBLE
        cvRedeem.visibility = View.VISIBLE
        FragmentHelper.addFragmentIfNotSaved(this,
            R.id.fragmentContainer,
            RewardsLandingFragment.create(bundle)
        )
    }

    override fun onDestroy() {
        // The presenter is told before super.onDestroy runs.
        presenter.onRefresh2()
        super.onDestroy()
        setupBackToolbar()
    }

    override fun onStart() {
        super.onStart()
        setupDefaultToolbar()
    }

    override fun onPointsSelected(type: Int) {
        // The value is used directly as a visibility, so callers must pass View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        flPointsContainer.visibility = type
    }
}
