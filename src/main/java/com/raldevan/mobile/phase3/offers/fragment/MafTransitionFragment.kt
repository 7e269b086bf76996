/*
 * Shows a short transition screen in a multi-account offer flow and then moves to a follow-up
 * screen chosen by the transition view model. When the view is created, it seeds the
 * fragment-scoped view model from the arguments and the account data shared with the activity. It
 * then reads a cached product dimension for analytics, moves accessibility focus and starts
 * observing events. Event codes 9, 10, 11, 12 and 15 each add a screen to the host's back stack,
 * and any other code is ignored. While this screen is shown it dims the host's loading UI, and it
 * restores that UI when its view is destroyed.
 */
package com.raldevan.mobile.phase3.offers.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.ui.base2.BaseWebFragment
import app.cache.ObjectCache
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFDataViewModel
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFTransitionViewModel
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsEventHelper
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.views.OpenSansTextView
import navigation.NavigationEvent

class MafTransitionFragment : InjectableMafTransitionFragment() {

    private var rootView: View? = null
    /**
     * Stays empty unless loadProductDimension finds a cached value, and is sent with the
     * screen-view analytics event.
     */
    private var productDimension: String = ""

    private val transitionViewModel: MAFTransitionViewModel by viewModels()
    /**
     * Scoped to the activity, so account data loaded by earlier screens in the flow is readable
     * here, unlike transitionViewModel, which belongs to this fragment alone.
     */
    private val dataViewModel: MAFDataViewModel by activityViewModels()

    companion object {
        // A null bundle leaves arguments null, and then the branches for codes 9, 10, 11 and 15
        // build no follow-up fragment.
        fun newInstance(bundle: Bundle?): MafTransitionFragment {
            return MafTransitionFragment().apply {
                arguments = bundle
            }
        }
    }

    private fun showStateScreen(
        event: NavigationEvent
    ) {
        // Event codes emitted by the transition view model
        when (event.code) {
            // The API error screen is the only state screen created without this fragment's
            // arguments.
            12 -> {
                replaceScreenFragment(
                    MafApiErrorFragment.newInstance(),
                    "MAFErrorScreenFragment"
                )
            }
            10 -> {
                val bundle = arguments
                var applicationPendingFragment: BaseWebFragment? = null
                if (bundle != null) {
                    applicationPendingFragment = MafApplicationPendingFragment.newInstance(bundle)
                }
                // When the event carries its own bundle, it replaces the arguments copied from
                // this fragment, so event data takes precedence.
                event.bundle?.let {
                    applicationPendingFragment?.arguments = it
                }
                replaceScreenFragment(
                    applicationPendingFragment,
                    "MAFApplicationPendingFragment"
                )
            }
            11 -> {
                val bundle = arguments
                var mafRejectionLetterFragment: BaseWebFragment? = null
                if (bundle != null) {
                    mafRejectionLetterFragment = PendingActionFragment.newInstance(bundle)
                }
                event.bundle?.let {
                    mafRejectionLetterFragment?.arguments = it
                }
                replaceScreenFragment(
                    mafRejectionLetterFragment,
                    "MAFRejectionLetterFragment"
                )
            }
            9 -> {
                val bundle = arguments
                var mafOfferAcceptedFragment: BaseWebFragment? = null
                if (bundle != null) {
                    mafOfferAcceptedFragment = MafApplicationApprovedFragment.newInstance(bundle)
                }
                event.bundle?.let {
                    mafOfferAcceptedFragment?.arguments = it
                }
                replaceScreenFragment(
                    mafOfferAcceptedFragment,
                    "MAFApplicationApprovedFragment"
                )
            }
            15 -> {
                val bundle = arguments
                var mafErrorValidationFragment: BaseWebFragment? = null
                if (bundle != null) {
                    mafErrorValidationFragment = MAFErrorValidationFragment.newInstance(bundle)
                }
                event.bundle?.let { bundle ->
                    mafErrorValidationFragment?.arguments = bundle
                }
                replaceScreenFragment(
                    mafErrorValidationFragment,
                    "MAFErrorValidationFragment"
                )
            }

        }
    }

    private fun loadProductDimension() {
        // The key is read on each view creation; when it is absent, productDimension keeps its
        // previous value, which starts out empty.
        val cachedProductDimension = ObjectCache.getInstance().get("PRODUCT_DIMENSION")
        if (cachedProductDimension != null) {
            productDimension = cachedProductDimension as String
        }
    }

    private fun replaceScreenFragment(fragment: BaseWebFragment?, tag: String) {
        // Without a host activity nothing is shown; otherwise the screen goes into
        // R.id.layout_container under the given tag on the back stack, so going back returns to
        // this transition screen.
        getHostActivity()?.let {
            FragmentHelper.addFragmentWithTagToBackStack(
                it,
                R.id.layout_container,
                fragment,
                tag
            )
        }
    }

    private fun observeTransitionState() {
        transitionViewModel.events.observe(viewLifecycleOwner) { event ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && event != null) {
                showStateScreen(event)
            }
        }
    }

    private fun configureHostActivity() {
        getHostActivity()?.let {
            // Only AddAuthorizedUserActivity is restyled: loading off, progress hidden, light
            // background toolbar.
            if (it is AddAuthorizedUserActivity) {
                it.setFragmentLoading(false)
                it.setProgressVisibility(View.GONE)
                it.setToolbarColorIfAlive(R.color.default_background_color_f5)
            }
        }
    }

    private fun trackScreenView() {
        context?.let {
            AnalyticsHelper.trackProductStateWithData(
                it,
                getString(R.string.category),
                getString(R.string.sub_category_multiple_account),
                getString(R.string.sub_sub_category_maf_transition),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.page_name_maf_transition),
                productDimension,
                AnalyticsEventHelper.getAbTestProperties()
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.layout_maf_transition, container, false)
        return rootView
    }

    /**
     * Undoes configureHostActivity by turning loading back on, showing progress and setting a
     * white toolbar for whatever screen comes next.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        getHostActivity()?.let { activity ->
            if (activity is AddAuthorizedUserActivity) {
                activity.setFragmentLoading(true)
                activity.setProgressVisibility(View.VISIBLE)
                activity.setToolbarColorIfAlive(R.color.white)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume as well as in onViewCreated, so the host styling is applied again
        // each time this screen returns to the foreground.
        configureHostActivity()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The account data is the current snapshot of the shared LiveData and may be null if
        // nothing has been loaded yet; the view model is set up before observation starts.
        transitionViewModel.initFromBundle(
            arguments,
            dataViewModel.accountDataLive.value
        )

        // Loaded before tracking so the analytics event carries the cached dimension instead of
        // the empty default.
        loadProductDimension()
        trackScreenView()

        // Focus goes to the root first, and then to the text view found by ViewIds.cd when it
        // exists, so that view ends up focused.
        rootView?.let { AccessibilityUtils.setAccessibilityFocus(it) }
        requireView().findViewById<OpenSansTextView>(ViewIds.cd)?.let {
            AccessibilityUtils.setAccessibilityFocus(it)
        }

        configureHostActivity()
        observeTransitionState()
    }
}
