/*
 * Hosts the offer detail screen and a How It Works page in one container, switching the toolbar
 * title, info icon and action button between them. onCreate adds the detail fragment. The info
 * icon pushes OfferRedeemInfoFragment and hides the icon and action button. Back, dismiss and
 * account actions all go through navigateBack, which pops to details while either fragment type is
 * on top and finishes the activity otherwise.
 */
package com.raldevan.mobile.phase2.augeo.offerdetail.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.offerdetail.OfferDetailFragment
import app.offerdetail.OfferDetailFragmentType
import app.ui.base2.BaseActivity
import app.ui.base2.BaseActivity.ToolbarMode
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.augeo.offerdetail.fragment.OfferRedeemInfoFragment
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FragmentHelper
import tracing.ClickTracer

class OfferDetailActivityNew : BaseActivity(), AccountActionListener {

    /**
     * Applied to the action button when leaving How It Works; nothing here reassigns it, so it
     * always keeps its initial value 0.
     */
    private var buttonVisibility: Int = 0


    override fun getPresenter(): AccountActionListener = this

    override fun getAppBarLevel(): ToolbarMode = ToolbarMode.TWO_LINE

    override fun getSubtitle(): String = ""

    override fun getToolbarTitle(): String = getString(R.string.offers_details)

    override fun getScreenName(): String = "OfferDetailActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offer_detail_new)

        (findViewById<View>(R.id.default_right_icon) as AppCompatImageView).visibility = View.VISIBLE
        (findViewById<View>(R.id.default_right_icon) as AppCompatImageView).setImageResource(R.drawable.ic_auto_pay_info)
        (findViewById<View>(R.id.default_right_icon) as AppCompatImageView).setOnClickListener(clickListener)
        // The action button that Back from How It Works shows again is the offer's Shop Now.
        (findViewById<View>(ViewIds.actionButton) as Button).setOnClickListener { findViewById<View>(R.id.button_shop).performClick() }

        // The intent extras pass straight to the detail fragment, which becomes the first
        // back-stack entry in fl_container.
        val mFrag = OfferDetailFragment.newInstance(intent.extras)
        FragmentHelper.addFragmentToBackStack(this, R.id.fl_container, mFrag)
        applyStatusBarColor(R.color.white)
    }

    override fun showNoInternetError() {

    }

    override fun onBackPressed() {
        navigateBack(this)
    }

    /**
     * The ClickTracer exit call sits in finally, so it pairs with the enter call even if
     * showHowItWorks throws.
     */
    private val clickListener = View.OnClickListener { view ->
        ClickTracer.onClickEnter(view)
        try {
            if (view.id == R.id.default_right_icon) {
                showHowItWorks()
            }
        } finally {
            ClickTracer.onClickExit()
        }
    }

    /**
     * Records analytics first, then retitles the toolbar. It hides the button and icon before
     * pushing the info fragment; restoreOfferDetailsToolbar shows them again.
     */
    private fun showHowItWorks() {
        val howItWorks = getString(R.string.sub_sub_sub_category_how_it_works)
        val howItWorksPage = getString(R.string.page_name_more_rewards_how_it_works)
        trackMoreRewardsHowItWorks(howItWorks, howItWorksPage)
        trackScreenAction(R.string.ua_offer_details_how_it_works)
        setLevel2Titles(getString(R.string.header_how_it_works), "")
        (findViewById<View>(ViewIds.actionButton) as Button).visibility = View.GONE
        (findViewById<View>(R.id.default_right_icon) as AppCompatImageView).visibility = View.GONE
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        FragmentHelper.addFragmentToBackStack(this, R.id.fl_container, OfferRedeemInfoFragment.newInstance(null))

    }

    /**
     * Pops one entry immediately, then resets the title and shows the icon, frame layout and
     * action button again.
     */
    private fun restoreOfferDetailsToolbar() {
        FragmentHelper.popBackStackImmediate2(this)
        setLevel2Titles(getString(R.string.offers_details), "")
        (findViewById<View>(R.id.default_right_icon) as AppCompatImageView).visibility = View.VISIBLE
        (findViewById<View>(ViewIds.frameLayout) as FrameLayout).visibility = View.VISIBLE
        (findViewById<View>(ViewIds.actionButton) as Button).visibility = buttonVisibility
    }

    /**
     * Account actions reuse the Back path.
     */
    override fun onAccountAction() {
        onBackPressed()
    }

    private fun trackMoreRewardsHowItWorks(screenAction: String, fileName: String) {
        AnalyticsHelper.trackStateWithSubCategories(
            application, getString(R.string.category),
            getString(R.string.sub_sub_category_more_rewards), getString(R.string.sub_sub_category_offers_details), screenAction, fileName
        )
    }

    fun closeScreen() {
        finish()
    }

    override fun onDismiss() {
        navigateBack(this)
    }

    /**
     * An OfferRedeemInfoFragment or OfferDetailFragmentType on top is popped, with the toolbar
     * reset. Anything else, including an empty container, finishes the activity.
     */
    fun navigateBack(activity: OfferDetailActivityNew) {
        when (FragmentHelper.findFragmentById2(activity, R.id.fl_container)) {
            is OfferRedeemInfoFragment -> restoreOfferDetailsToolbar()
            is OfferDetailFragmentType -> restoreOfferDetailsToolbar()
            else -> closeScreen()
        }
    }
}
