/*
 * Shows a decline letter as HTML in a WebView and lets the user share it or close the screen,
 * recording analytics for both. onViewCreated hides the host activity's loading chrome, reads a
 * product dimension from ObjectCache, hands the fragment arguments to MAFApplicationDeclinedVM,
 * then wires clicks and observers. The view model's declineLetterData feeds loadHtml, and
 * declineLetterOutput becomes a share intent. onResume hides the chrome again and onDestroyView
 * restores it.
 */
package com.raldevan.mobile.phase3.offers.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.cache.ObjectCache
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFApplicationDeclinedVM
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity
import com.raldevan.mobile.utils.AnalyticsEventHelper
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.focusAndAnnounceAlt
import com.raldevan.mobile.views.OpenSansTextView
import app.ui.base2.BaseWebFragment

class OfferDeclineLetterFragment : BaseWebFragment() {

    /**
     * Stays empty unless the cache holds a value, and is sent with every analytics call made here.
     */
    private var productDimension: String = ""

    private val viewModel by viewModels<MAFApplicationDeclinedVM>()

    private fun loadProductDimension() {
        val appKeyValueDimensions = ObjectCache.getInstance().get("PRODUCT_DIMENSION")
        // With no cached entry, productDimension keeps its previous value.
        if (appKeyValueDimensions != null) {
            productDimension =
                appKeyValueDimensions as String
        }
    }

    private fun observeViewModel() {
        viewModel.declineLetterData.observe(viewLifecycleOwner) {
            // Values that arrive while the view is started but not yet resumed are passed over by
            // this check.
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (it != null) loadHtml(it)
            }
        }

        viewModel.declineLetterOutput.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                // A share activity is started once for each emitted output value.
                val intent: Intent = CommonUtils.createShareIntent(it)
                startActivity(intent)
            }
        }
    }

    private fun setClickListeners() {
        // Analytics is recorded before finish(), because showDeclineDialog skips tracking once the
        // activity is finishing.
        requireView().findViewById<OpenSansTextView>(ViewIds.okButton).setOnClickListener {
            showDeclineDialog()
            activity?.finish()
        }

        requireView().findViewById<AppCompatImageView>(ViewIds.shareIcon).setOnClickListener {
            // The result comes back through the declineLetterOutput observer, not as a return
            // value.
            viewModel.pushDeclineLetter()
        }
    }

    private fun loadHtml(html: String) {
        requireView().findViewById<WebView>(ViewIds.declineLetterWebView).loadData(html, "text/html", "UTF-8")
    }

    private fun setHostChromeVisible(visible: Boolean) {
        // A null host or any other activity type leaves the chrome untouched.
        val hostActivity = getHostActivity() ?: return
        if (hostActivity !is AddAuthorizedUserActivity) return

        // true restores the loading flag, progress bar and white toolbar; false clears them and
        // uses the f5 background colour.
        if (visible) {
            hostActivity.setFragmentLoading(true)
            hostActivity.setProgressVisibility(View.VISIBLE)
            hostActivity.setToolbarColorIfAlive(R.color.white)
        } else {
            hostActivity.setFragmentLoading(false)
            hostActivity.setProgressVisibility(View.GONE)
            hostActivity.setToolbarColorIfAlive(R.color.default_background_color_f5)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_maf_decline_letter, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restores the host's chrome when this view goes away.
        setHostChromeVisible(true)
    }

    override fun onResume() {
        super.onResume()
        // Repeated on every resume, not only at first creation, so the chrome stays hidden each
        // time the fragment returns.
        setHostChromeVisible(false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setHostChromeVisible(false)
        // Must run before showMultipleAccountLetter so that state tracking carries the cached
        // dimension.
        loadProductDimension()
        requireView().findViewById<OpenSansTextView>(ViewIds.titleText)?.let {
            it.focusAndAnnounceAlt()
        }

        // Null arguments skip loading the view model.
        arguments?.let {
            viewModel.loadFromBundle(it)
        }

        showMultipleAccountLetter()
        setClickListeners()
        // Observers are registered last, after the view model has received the arguments.
        observeViewModel()
    }

    private fun showDeclineDialog() {
        // Tracks only while attached and while the activity is not finishing.
        if (isAdded && activity?.isFinishing != true) {
            context?.let {
                AnalyticsHelper.trackProductActionWithExtras(
                    it,
                    getString(R.string.sub_category_maf_account_esign),
                    getString(R.string.sub_sub_category_maf_decline_letter),
                    getString(R.string.sub_sub_sub_category_clicked_ok),
                    productDimension,
                    AnalyticsEventHelper.getAbTestProperties()
                )
            }
        }
    }

    private fun showMultipleAccountLetter() {
        // Screen action is tracked first, then product state with the multiple-account category
        // strings.
        trackScreenAction(R.string.ua_multiple_account_esign_decline_letter)
        val category = getString(R.string.sub_category_multiple_account)
        val subCategory = getString(R.string.sub_sub_category_maf_confirmation_decline)
        val page = getString(R.string.page_maf_confirmation_decline)

        showLetterDialog(category, subCategory, page, productDimension)
    }

    /**
     * The sub-sub-subcategory is always the empty-string resource.
     */
    private fun showLetterDialog(category: String, subCategory: String, pageName: String, productDimension: String) {
        context?.let {
            AnalyticsHelper.trackProductStateWithData(
                it,
                getString(R.string.category),
                category,
                subCategory,
                getString(R.string.sub_sub_subcategory_empty),
                pageName,
                productDimension,
                AnalyticsEventHelper.getAbTestProperties()
            )
        }
    }

    companion object {
        /**
         * The bundle is stored as the fragment arguments; null is accepted and simply leaves the
         * view model unloaded.
         */
        fun newInstance(bundle: Bundle?): OfferDeclineLetterFragment {
            return OfferDeclineLetterFragment().apply { arguments = bundle }
        }
    }
}
