/*
 * Shows an error screen in one of two modes chosen by the arguments. When "tile_clicked_is_from"
 * is present, it shows a generic error: "is_esign_load_error" picks the screen-view analytics, and
 * the OfferCategory picks the return-button text and what a tap does. Otherwise it shows a
 * setup-failed error whose button pops back to "MAFReviewFragment". The host toolbar is switched
 * to its no-progress state in onViewCreated and on every resume, and restored in onDestroyView.
 * The cached product dimension is loaded first so every analytics call includes it.
 */
package com.raldevan.mobile.phase3.offers.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsEventHelper
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.views.OpenSansTextView
import app.offers5.OfferCategory
import app.ui.base2.BaseWebFragment
import app.cache.ObjectCache
import deeplink.DeepLinkNavigationHelper

class MafApiErrorFragment : BaseWebFragment() {

    companion object {

        /**
         * The default empty bundle lacks "tile_clicked_is_from", so this fragment then opens in
         * setup-failed mode.
         */
        fun newInstance(args: Bundle = bundleOf()): MafApiErrorFragment {
            val fragment = MafApiErrorFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var contentView: View

    private var productDimension: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        contentView = inflater.inflate(R.layout.fragment_maf_api_error, container, false)
        return contentView
    }

    private fun loadProductDimension() {
        // Same cache read as the disclosure sheet; a non-String value makes the cast throw.
        ObjectCache.getInstance().get("PRODUCT_DIMENSION")?.let { pd ->
            productDimension = pd as String
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called after super, so the host gets its progress and white toolbar back when this
        // screen's view goes away.
        setToolbarVisible(true)
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, not only when the view is created.
        setToolbarVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadProductDimension()

        // Missing arguments and bundles without the key both end in setup-failed mode.
        arguments?.let { bundle ->
            if (bundle.containsKey("tile_clicked_is_from")) {
                configureErrorState(bundle)
            } else {
                showSetupFailedError()
            }
        } ?: showSetupFailedError()

        setToolbarVisible(false)
    }

    private fun configureErrorState(bundle: Bundle) {
        // A missing flag reads as false, which selects the plain error analytics names.
        val isEsignLoadError = bundle.getBoolean("is_esign_load_error")

        if (isEsignLoadError) {
            val category = getString(R.string.sub_sub_category_e3_web_view_error)
            val pagename = getString(R.string.page_name_e3_web_view_error)
            trackScreenView(category, pagename)
        } else {
            val category = getString(R.string.sub_sub_category_e3_error)
            val pagename = getString(R.string.page_name_e3_error)
            trackScreenView(category, pagename)
        }

        view?.findViewById<OpenSansTextView>(ViewIds.errorTitle)
            ?.setText(getString(R.string.sorry_something_went_wrong))

        view?.findViewById<OpenSansTextView>(ViewIds.errorDescription)
            ?.setText(getString(R.string.card_activation_api_error_desc))

        // Both branches yield null when the value is absent or not an OfferCategory; the typed
        // overload is used from API 33 on.
        val tileClicked = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable("tile_clicked_is_from", OfferCategory::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getSerializable("tile_clicked_is_from") as? OfferCategory
        }

        // Only OFFERS gets the return-to-offers text; every other category, including null, gets
        // the dashboard text.
        if (tileClicked == OfferCategory.OFFERS) {
            view?.findViewById<OpenSansTextView>(ViewIds.returnButton)?.apply {
                setText(getString(R.string.return_to_offers))
                contentDescription = getString(R.string.return_to_offers_content_desc)
            }
        } else if (tileClicked == OfferCategory.ACCOUNTS ||
            tileClicked == OfferCategory.ADDITIONAL_OFFERS
        ) {
            setDashboardButtonText()
        } else {
            setDashboardButtonText()
        }

        // requireView throws without a view; the click uses the category and bundle captured here.
        requireView().findViewById<OpenSansTextView>(ViewIds.returnButton).setOnClickListener {
            handleOffersReturn(tileClicked, bundle)
        }

    }

    private fun showSetupFailedError() {
        // Only this mode moves accessibility focus to the error title.
        view?.findViewById<OpenSansTextView>(ViewIds.errorTitle)
            ?.let(AccessibilityUtils::focusAndAnnounceAlt)

        val category = getString(R.string.sub_sub_category_maf_set_up_failed)
        val pagename = getString(R.string.page_name_maf_set_up_failed)
        trackScreenView(category, pagename)

        requireView().findViewById<OpenSansTextView>(ViewIds.returnButton)
            .setOnClickListener { navigateToReview() }
    }

    private fun setDashboardButtonText() {
        view?.findViewById<OpenSansTextView>(ViewIds.returnButton)?.apply {
            setText(getString(R.string.return_to_dashboard))
            contentDescription = getString(R.string.return_to_dashboard_btn)
        }
    }

    private fun handleOffersReturn(tileClicked: OfferCategory?, bundle: Bundle) {

        // The event is recorded before navigating, so it is sent even if the activity then
        // finishes.
        trackErrorForSource(
            offerCategory = tileClicked,
            isEsignLoadError = bundle.getBoolean("is_esign_load_error")
        )

        // ADDITIONAL_OFFERS deep links to "home"; any other value, including null, finishes the
        // host when it is an AddAuthorizedUserActivity and otherwise does nothing.
        if (tileClicked == OfferCategory.ADDITIONAL_OFFERS) {
            getBaseActivity()?.let {
                DeepLinkNavigationHelper.startDeepLink(
                    it,
                    "home",
                    bundleOf()
                )
            }
        } else {
            (activity as? AddAuthorizedUserActivity)?.finish()
        }
    }

    private fun trackErrorForSource(
        offerCategory: OfferCategory?,
        isEsignLoadError: Boolean
    ) {
        // The category picks the label and the flag picks the category; for example, ACCOUNTS with
        // the flag true sends the web-view error category with the return-to-dashboard label. Null
        // or other categories send nothing.
        when (offerCategory) {

            OfferCategory.OFFERS -> {
                if (isEsignLoadError) {
                    trackErrorEvent(
                        getString(R.string.subSub_category_e3_web_view_error),
                        getString(R.string.sub_sub_sub_category_e3_clicked_offers)
                    )
                } else {
                    trackErrorEvent(
                        getString(R.string.subSub_category_e3_error),
                        getString(R.string.sub_sub_sub_category_e3_clicked_offers)
                    )
                }
            }

            OfferCategory.ACCOUNTS,
            OfferCategory.ADDITIONAL_OFFERS -> {

                if (isEsignLoadError) {
                    trackErrorEvent(
                        getString(R.string.subSub_category_e3_web_view_error),
                        getString(R.string.sub_subcategory_clicked_return_to_dashboard)
                    )
                } else {
                    trackErrorEvent(
                        getString(R.string.subSub_category_e3_error),
                        getString(R.string.sub_subcategory_clicked_return_to_dashboard)
                    )
                }
            }

            else -> {
                // no tracking
            }
        }
    }

    /**
     * Does nothing when the host is not an AddAuthorizedUserActivity.
     */
    private fun navigateToReview() {
        (activity as? AddAuthorizedUserActivity)
            ?.popToFragment("MAFReviewFragment", true)
    }

    private fun trackErrorEvent(category: String, labelText: String) {
        context?.let { ctx ->
            AnalyticsEventHelper.trackMultipleAccountEvent(
                ctx,
                category,
                labelText,
                productDimension
            )
        }
    }

    /**
     * Only the sub-sub-category and page name vary between modes; the other fields are fixed.
     */
    private fun trackScreenView(category: String, pagename: String) {
        context?.let { ctx ->
            AnalyticsHelper.trackProductStateWithData(
                ctx,
                getString(R.string.category),
                getString(R.string.sub_category_multiple_account),
                category,
                getString(R.string.sub_sub_subcategory_empty),
                pagename,
                productDimension,
                AnalyticsEventHelper.getAbTestProperties()
            )
        }
    }

    /**
     * True shows the host's progress and a white toolbar; false hides the progress and uses the
     * default background color. The same flag goes to setFragmentLoading.
     */
    private fun setToolbarVisible(isVisible: Boolean) {
        (getBaseActivity() as? AddAuthorizedUserActivity)?.let {
            it.setFragmentLoading(isVisible)
            if (isVisible) {
                it.setProgressVisibility(View.VISIBLE)
                it.setToolbarColorIfAlive(R.color.white)
            } else {
                it.setProgressVisibility(View.GONE)
                it.setToolbarColorIfAlive(R.color.default_background_color_f5)
            }
        }
    }
}
