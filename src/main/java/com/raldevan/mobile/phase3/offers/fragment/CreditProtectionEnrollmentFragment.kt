/*
 * Shows a credit protection enrollment step where the user types initials and taps continue, then
 * moves to an e-sign consent or review screen. onViewCreated wires everything in one fixed
 * sequence: it restores the screen-scoped view model from the arguments, seeds it with account
 * data from the activity-shared view model, subscribes to its LiveData, and then sets up the text,
 * listeners and input watcher. Navigation is driven by LiveData events from that view model rather
 * than directly by clicks. Views are looked up through a per-hierarchy cache that onDestroyView
 * empties.
 */
package com.raldevan.mobile.phase3.offers.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.cache.ObjectCache
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFCreditProtectionVM
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFDataViewModel
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsEventHelper
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.applyClickableSpan
import com.raldevan.mobile.utils.boldSubstrings
import com.raldevan.mobile.utils.setVisibilityByFlag
import com.raldevan.mobile.views.OpenSansTextView

class CreditProtectionEnrollmentFragment :
    InjectableCreditProtectionEnrollmentFragment() {
    companion object {
        /**
         * The given bundle is nested under "CARD_SELECTED" rather than used as the arguments
         * itself; a null bundle is stored as a null entry.
         */
        fun newInstance(bundle: Bundle?): CreditProtectionEnrollmentFragment =
            CreditProtectionEnrollmentFragment().apply {
                arguments =
                    Bundle().apply {
                        putBundle("CARD_SELECTED", bundle)
                    }
            }
    }

    private var rootView: View? = null
    /**
     * Stays empty unless readProductDimension finds a cached value; it is sent with every
     * analytics event from this screen.
     */
    private var productDimension: String = ""

    /**
     * Scoped to this fragment, while dataVm is shared with the host activity and other fragments
     * in it.
     */
    private val creditProtectionVm: MAFCreditProtectionVM by viewModels()
    private val dataVm: MAFDataViewModel by activityViewModels()

    private fun scrollToBottom() {
        (findCachedView(R.id.scrollInitialsContent) as ScrollView).fullScroll(ScrollView.FOCUS_DOWN)
    }

    private fun focusInitialsInput(view: View) {
        (findCachedView(R.id.et_initials) as EditText).requestFocus()
        // Looks the field up a second time through the cache, so both calls return the same
        // EditText while the view lives.
        activity?.let { AppUtils.showKeyboard(it, findCachedView(R.id.et_initials) as EditText) }
    }

    private fun watchInitialsInput() {
        if (!isViewAttached()) return
        val initialsInput = findCachedView(R.id.et_initials) as EditText
        // Any edit hides the initials error, so the message shown by a failed continue disappears
        // as soon as the user types.
        initialsInput.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int,
                ) {
                    // NOT IMPLEMENTED
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // NOT IMPLEMENTED
                }

                override fun afterTextChanged(s: Editable?) {
                    (findCachedView(R.id.txtErrorMessage) as OpenSansTextView?)?.let {
                        it.setVisibilityByFlag(false)
                    }
                }
            },
        )
        // The focus listener only swaps the border drawable; it does not validate the input.
        initialsInput.setOnFocusChangeListener { view, hasFocus ->
            onInitialsFocusChanged(
                view,
                hasFocus,
            )
        }
    }

    private fun onInitialsFocusChanged(
        view: View,
        hasFocus: Boolean,
    ) {
        // Blue border while the input has focus, gray otherwise, so the border always tracks focus
        // state.
        if (hasFocus) {
            (findCachedView(R.id.layout_initials) as ConstraintLayout).setBackgroundResource(R.drawable.drawable_curved_blue_border)
        } else {
            (findCachedView(R.id.layout_initials) as ConstraintLayout).setBackgroundResource(
                R.drawable.drawable_curved_gray_border,
            )
        }
    }

    private fun setupEnrollmentText() {
        val color = ContextCompat.getColor(requireContext(), R.color.colorPrimaryNew)

        // Analytics fire on every tap, but the web page opens only when the account response
        // carries a disclosure path; with no path the tap does nothing else.
        val openOnEnrollmentLink: () -> Unit = {
            val title = getString(R.string.sub_sub_subcategory_maf_credit_protection_agreement)
            val pageName = getString(R.string.page_name_maf_credit_protection_agreement)
            trackPage(title, pageName)
            val model = dataVm.accountDataLive.value
            model?.secondAccountResponse?.pathCreditProtectProgramDisclosure?.let {
                openWebLink(it, getString(R.string.credit_agreement_link))
            }
        }

        (findCachedView(R.id.tv_enrollment_desc) as OpenSansTextView).let { textView ->
            applyClickableSpan(
                textView = textView,
                str = getString(R.string.credit_agreement_link),
                shouldUnderline = false,
                color = color,
                callback = openOnEnrollmentLink,
            )
        }

        // Same pattern as the agreement link, using the electronic disclosure path and its own
        // toolbar title.
        val openOnLimitedElectronicLink: () -> Unit = {
            val title = getString(R.string.sub_sub_subcategory_maf_limited_disclosure)
            val pageName = getString(R.string.page_name_maf_limited_disclosure)
            trackPage(title, pageName)
            val model = dataVm.accountDataLive.value
            model?.secondAccountResponse?.pathCreditProtectElectronicDisclosure?.let {
                openWebLink(it, getString(R.string.limited_electronic_link))
            }
        }

        (findCachedView(R.id.tv_enrollment_desc) as OpenSansTextView).let { textView ->
            applyClickableSpan(
                textView = textView,
                str = getString(R.string.limited_electronic_link),
                shouldUnderline = false,
                color = color,
                callback = openOnLimitedElectronicLink,
            )
        }

        (findCachedView(R.id.tv_enrollment_desc) as OpenSansTextView).let { textView ->
            boldSubstrings(
                textView,
                arrayOf(
                getString(R.string.cp_enroll_amount_highlight),
                getString(R.string.credit_agreement_link),
                getString(R.string.limited_electronic_link),
                ),
            )
        }
    }

    private fun trackContinueClick() {
        context?.let { ctx ->
            AnalyticsTracker.trackProductActionWithExtras(
                ctx,
                getString(R.string._multiple_account),
                getString(R.string.sub_category_credit_protection),
                getString(R.string.sub_sub_category_clicked_continue),
                productDimension,
                AnalyticsEventHelper.getAbTestProperties(),
            )
        }
    }

    private fun trackPageLoad() {
        trackScreenAction(R.string.ua_multiple_account_credit_protection)
        trackPage(
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_multiple_acc_credit_protection),
        )
    }

    private fun trackPage(
        subSubSubCategory: String?,
        pageName: String?,
    ) {
        context?.let { ctx ->
            AnalyticsTracker.trackProductStateWithData(
                ctx,
                getString(R.string.category),
                getString(R.string.sub_category_multiple_account),
                getString(R.string.sub_subcategory_credit_protection),
                subSubSubCategory,
                pageName,
                productDimension,
                AnalyticsEventHelper.getAbTestProperties(),
            )
        }
    }

    private fun openWebLink(
        url: String,
        toolbarTitle: String,
    ) {
        // The intent extras are read by the web screen: the page URL, an empty subtitle, a
        // navigation tag and the toolbar title.
        val i = Intent(getActivity(), WebActivityNew::class.java)
        i.putExtra("URL", url)
        i.putExtra("sub_title_ToolBar", "")
        i.putExtra("web_activity_navigation_fragment", "MAF_CREDIT_PROTECTION_DISCLOSURE")
        i.putExtra("ToolBar", toolbarTitle)
        startActivity(i)
    }

    // Looks a view up once and keeps it until the view hierarchy is destroyed
    override fun findCachedView(id: Int): View? =
        viewCache.getOrPut(id) {
            // findViewById yields null when there is no view or no such id; the return leaves
            // findCachedView with null without storing anything, so a later call looks again.
            view?.findViewById(id) ?: return null
        }

    private fun readProductDimension() {
        // If the key is absent productDimension keeps its previous value; a stored value that is
        // not a String makes the cast throw.
        ObjectCache.getInstance().get("PRODUCT_DIMENSION")?.let { value ->
            productDimension = value as String
        }
    }

    private fun observeViewModels() {
        // Each observer acts only while the view lifecycle is RESUMED; a value LiveData delivers
        // when the view first reaches STARTED is skipped by this check.
        creditProtectionVm.getCreditProtectionLive().observe(
            viewLifecycleOwner,
        ) { credit ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                credit?.let { (findCachedView(R.id.et_initials) as EditText?)?.setText(it.initials) }
            }
        }

        creditProtectionVm.getDataLive().observe(
            viewLifecycleOwner,
        ) { model ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                model?.let {
                    // Copies the model from this screen's view model into the activity-shared one,
                    // where the link handlers and the e-sign check read it.
                    dataVm.accountDataLive.value = it
                }
            }
        }

        creditProtectionVm.getAuthorizedUserNavigation().observe(
            viewLifecycleOwner,
        ) { args ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                args?.let { navigateToPriming(it) }
            }
        }

        creditProtectionVm
            .getCreditProtectionNavigation()
            .observe(viewLifecycleOwner) { args ->
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    args?.let {
                        val model = dataVm.accountDataLive.value
                        // A missing model, response or eSign object compares as not equal to true,
                        // so any gap in the chain sends the user to review instead of consent.
                        val requiresESign =
                            model
                                ?.secondAccountResponse
                                ?.eSign
                                ?.isESignRequired() == true
                        if (requiresESign) {
                            navigateToESignConsent(it)
                        } else {
                            navigateToReview(it)
                        }
                    }
                }
            }
    }

    private fun navigateToPriming(bundle: Bundle) {
        getBaseActivity()?.let {
            // Each navigation adds a fragment to the back stack in layout_container under a fixed
            // tag, so back returns to this screen.
            FragmentHelper.addFragmentWithTagToBackStack(
                it,
                R.id.layout_container,
                OffersSubcomponentIndia.newInstance(bundle),
                "MAFAddAuthPrimingFragment",
            )
        }
    }

    private fun navigateToESignConsent(bundle: Bundle) {
        getBaseActivity()?.let {
            FragmentHelper.addFragmentWithTagToBackStack(
                it,
                R.id.layout_container,
                ESignConsentFragment.newInstance(bundle),
                "ESignConsentFragment",
            )
        }
    }

    private fun navigateToReview(bundle: Bundle?) {
        getBaseActivity()?.let {
            FragmentHelper.addFragmentWithTagToBackStack(
                it,
                R.id.layout_container,
                bundle?.let { args -> OptionalESignReviewFragment.newInstance(args) },
                "MAFReviewFragment",
            )
        }
    }

    /**
     * Must run after restoreState in onViewCreated so the view model holds the restored arguments
     * before receiving the account data.
     */
    private fun pushModelToViewModel() {
        creditProtectionVm.postCreditProtection(
            dataVm.accountDataLive.value,
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupClickListeners() {
        (findCachedView(R.id.tvContinue) as OpenSansTextView).setOnClickListener {
            trackContinueClick()
            activity?.let { AppUtils.hideKeyboard(it) }
            // Only an empty string fails; input made of spaces passes the check.
            if ((findCachedView(R.id.et_initials) as EditText).text
                    .toString()
                    .isEmpty()
            ) {
                (findCachedView(R.id.txtErrorMessage) as OpenSansTextView).setVisibilityByFlag(true)
                (findCachedView(R.id.scrollInitialsContent) as ScrollView).post { scrollToBottom() }
            } else {
                (findCachedView(R.id.txtErrorMessage) as OpenSansTextView).setVisibilityByFlag(false)
                // The routing call comes before the initials are stored with the current account
                // data.
                creditProtectionVm.routeCreditProtection()
                creditProtectionVm.setInitials(
                    (findCachedView(R.id.et_initials) as EditText).text.toString(),
                    dataVm.accountDataLive.value,
                )
            }
        }

        (findCachedView(R.id.et_initials) as EditText).setOnTouchListener { v, event ->
            (findCachedView(R.id.txtErrorMessage) as OpenSansTextView?)?.let {
                it.setVisibilityByFlag(false)
            }
            // Returning false leaves the touch unconsumed, so the EditText still handles focus and
            // cursor placement.
            false
        }

        (findCachedView(R.id.layout_initials) as ConstraintLayout).setOnClickListener {
            // Tapping anywhere in the surrounding layout focuses the input and opens the keyboard.
            focusInitialsInput(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        rootView =
            inflater.inflate(
                R.layout.fragment_credit_protection_enrollment,
                container,
                false,
            )
        return rootView
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        rootView?.let {
            // Moves accessibility focus to the new root so screen readers start reading this step.
            AccessibilityUtils.setAccessibilityFocus(it)
        }
        // Restores the view model before any observers or listeners exist, so no event is observed
        // from a partially set up screen.
        creditProtectionVm.restoreState(
            arguments,
            dataVm.accountDataLive.value?.secondAccountResponse,
        )
        // Lets accessibility services reach the clickable spans added later in
        // setupEnrollmentText.
        ViewCompat.enableAccessibleClickableSpanSupport(findCachedView(R.id.tv_enrollment_desc) as OpenSansTextView)
        // Requires the host to be AddAuthorizedUserActivity; any other host activity makes this
        // cast throw.
        activity?.let { (it as AddAuthorizedUserActivity).updateStepFromFragment() }
        // Read before trackPageLoad so the page-load event carries the product dimension.
        readProductDimension()
        trackPageLoad()
        pushModelToViewModel()
        observeViewModels()
        setupEnrollmentText()
        setupClickListeners()
        watchInitialsInput()
    }

    override fun clearViewCache() = viewCache.clear()

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after the view is destroyed stops a re-created view from getting views from the
        // old hierarchy.
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        (findCachedView(R.id.txtErrorMessage) as OpenSansTextView?)?.let {
            it.setVisibilityByFlag(false)
        }
    }

    /**
     * Declared last but set up when the fragment is constructed, so it exists before any view
     * lookup happens.
     */
    private val viewCache = mutableMapOf<Int, View>()
}
