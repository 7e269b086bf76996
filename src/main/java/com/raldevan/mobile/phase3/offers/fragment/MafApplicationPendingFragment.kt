/*
 * Shows a static pending-confirmation screen, reports it to analytics and lets the user close it.
 * onViewCreated reads a product dimension from ObjectCache before sending the screen event, so the
 * event carries the cached value instead of the empty default, then moves accessibility focus to
 * the message text and wires the close button. The factory wraps the caller's bundle under
 * "CARD_SELECTED".
 */
package com.raldevan.mobile.phase3.offers.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import app.ui.base2.BaseWebFragment
import app.cache.ObjectCache
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsEventHelper
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.views.OpenSansTextView

class MafApplicationPendingFragment : BaseWebFragment() {
    private var rootView: View? = null
    /**
     * Stays empty when the cache has no entry, and the analytics event then sends the empty
     * string.
     */
    private var productDimension: String = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_m_a_f_application_pending, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadProductDimension()
        trackScreenView()
        val message = findCachedView(ViewIds.messageText) as OpenSansTextView?
        if (message != null) {
            // Focus and the announcement happen only when the layout contains the message view.
            AccessibilityUtils.focusAndAnnounceAlt(message)
        }

        (findCachedView(ViewIds.closeButton) as AppCompatButton).setOnClickListener {
            // Finishes the whole host activity, not just this fragment.
            finishHostActivity(it)
        }
    }

    private fun finishHostActivity(it: View?) {
        activity?.finish()
    }

    private fun loadProductDimension() {
        val cachedDimension = ObjectCache.getInstance().get("PRODUCT_DIMENSION")
        if (cachedDimension != null) {
            // The cached object must be a String; any other type makes this cast throw.
            productDimension = cachedDimension as String
        }
    }

    private fun trackScreenView() {
        context?.let {
            // With no attached context the event is silently skipped.
            AnalyticsHelper.trackProductStateWithData(
                it,
                getString(R.string.category),
                getString(R.string.sub_category_multiple_account),
                getString(R.string.sub_sub_category_maf_confirmation_pending),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.page_maf_confirmation_pending),
                productDimension,
                AnalyticsEventHelper.getAbTestProperties()
            )
        }
    }

    companion object Factory {
        fun newInstance(bundle: Bundle?): MafApplicationPendingFragment {
            val fragment = MafApplicationPendingFragment()
            val args = Bundle()
            // The given bundle is nested rather than used as the arguments, and a null bundle is
            // stored under the key as well.
            args.putBundle("CARD_SELECTED", bundle)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
