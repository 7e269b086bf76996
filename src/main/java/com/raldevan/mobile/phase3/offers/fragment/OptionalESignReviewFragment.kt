/*
 * Shows the last review step of the flow: a summary of credit protection, authorized user and
 * extra credit, an optional e-sign consent card, a disclosure link and a submit button. All flow
 * data lives in the activity-scoped MAFDataViewModel, which this screen shares with the other
 * steps. onViewCreated first asks the view model to refresh its derived states, then wires views,
 * registers observers and sends analytics. The observers draw each summary section when the view
 * model posts a value, and some of them move the host activity to another step. Submit copies the
 * checkbox state into the shared account data, sends analytics and pushes the transition fragment.
 */
package com.raldevan.mobile.phase3.offers.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import app.cache.ObjectCache
import com.bumptech.glide.Glide
import com.raldevan.base.models.responses.aem.ESignResponse
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.api.models.cards.SecondAccountDataModel
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFDataViewModel
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsEventHelper
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.TextHelper
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.utils.setVisibleWhen
import com.raldevan.mobile.utils.removeLeadingSlash
import com.raldevan.mobile.views.OpenSansTextView
import app.logging.AppPreferences

/**
 * Keeps no view references except rootView; each widget is looked up with
 * requireView().findViewById on every use, so these helpers may only run while the fragment has a
 * view, between onCreateView and onDestroyView.
 */
class OptionalESignReviewFragment : InjectableOptionalESignReviewFragment() {
    /**
     * Set in onCreateView and used only by finishLoadingState, which moves screen-reader focus to
     * the whole screen.
     */
    private var rootView: View? = null
    /**
     * This is a plain field, not saved in a Bundle, so it starts as false whenever a new fragment
     * instance is created. It is written on card clicks; submit reads the checkbox itself.
     */
    private var optionalESignChecked: Boolean = false
    /**
     * Analytics dimension passed to every tracking call; it stays empty until loadProductDimension
     * finds a cached value.
     */
    private var productDimension: String = ""
    /**
     * Filled by buildTermsUrl only when the account data carries an eSignResponse; otherwise it
     * keeps its initial value, and that value is what the consent sheet receives.
     */
    private var termsUrl: String = ""

    /**
     * Shared with the activity, so account data and flags written here are the same instance that
     * the other fragments of the flow read.
     */
    private val viewModel: MAFDataViewModel by activityViewModels()

    /**
     * Toggles the checkbox and mirrors the new state into optionalESignChecked, the confirmation
     * text and userSelectedOptionalESign. Example: an unchecked box becomes checked, the
     * confirmation shows, and the shared flag becomes true. When accountDataLive has no value, the
     * write is skipped but the UI still changes.
     */
    private fun onOptionalESignCardClicked() {
        if (!requireView().findViewById<CheckBox>(ViewIds.cbOptionalESign).isChecked) {
            requireView().findViewById<CheckBox>(ViewIds.cbOptionalESign).isChecked = true
            optionalESignChecked = true
        } else {
            requireView().findViewById<CheckBox>(ViewIds.cbOptionalESign).isChecked = false
            optionalESignChecked = false
        }
        if (optionalESignChecked) {
            setVisible(requireView().findViewById<OpenSansTextView>(ViewIds.tvOptionalESignConfirmation))
        } else {
            setGone(requireView().findViewById<OpenSansTextView>(ViewIds.tvOptionalESignConfirmation))
        }
        // Stored so updateOptionalESignUi can restore the same choice later from the view model.
        viewModel.accountDataLive.value?.userSelectedOptionalESign = optionalESignChecked
    }

    /**
     * Rebuilds checkbox and confirmation from the model's userSelectedOptionalESign. It does not
     * touch optionalESignChecked, so that field can differ from the box until the next card click.
     */
    private fun updateOptionalESignUi(model: SecondAccountDataModel) {
        if (model.userSelectedOptionalESign) {
            requireView().findViewById<CheckBox>(ViewIds.cbOptionalESign).isChecked = true
            setVisible(requireView().findViewById<OpenSansTextView>(ViewIds.tvOptionalESignConfirmation))
        } else {
            requireView().findViewById<CheckBox>(ViewIds.cbOptionalESign).isChecked = false
            setGone(requireView().findViewById<OpenSansTextView>(ViewIds.tvOptionalESignConfirmation))
        }
    }

    /**
     * Runs after all view setup: it focuses the screen reader on the root view and lets
     * accessibility services activate the clickable span in the disclosure text.
     */
    private fun finishLoadingState() {
        rootView?.let { AccessibilityUtils.setAccessibilityFocus(it) }
        ViewCompat.enableAccessibleClickableSpanSupport(requireView().findViewById<OpenSansTextView>(ViewIds.tv_read_disclosure))
    }

    /**
     * Loads the image URL stored in ObjectCache under "card_image_url". If nothing is cached, no
     * load starts and the view keeps its layout content. A failed load shows the same placeholder
     * drawable used while loading.
     */
    private fun loadCardImage() {
        val url = ObjectCache.getInstance().get("card_image_url")
        if (url != null) {
            Glide.with(requireContext())
                .load(url)
                .placeholder(R.drawable.placeholder_card)
                .error(R.drawable.placeholder_card)
                .into(requireView().findViewById<AppCompatImageView>(ViewIds.ivCardImage))
        }
    }

    /**
     * Chooses the e-sign or plain description from isESignRequired, which setupButtons passes in.
     * The ?. leaves things unchanged when the view lookup yields null.
     */
    private fun setReviewDescription(isESign: Boolean) {
        val description =
            if (isESign) {
                getString(R.string.review_desc_e_sign)
            } else {
                getString(R.string.review_desc)
            }
        requireView().findViewById<OpenSansTextView>(ViewIds.tvReviewDescription)?.text = description
    }

    /**
     * Turns the link text inside the disclosure line into a tappable span. A tap always records
     * analytics, but a page opens only when the response has an embedded terms path. That page
     * opens in WebActivityNew with the link text as its toolbar title.
     */
    private fun setupDisclosureLink() {
        val highlightColor =
            ContextCompat
                .getColor(requireContext(), R.color.colorPrimaryNew)
        val disclosureTextView = requireView().findViewById<OpenSansTextView>(ViewIds.tv_read_disclosure)
        val clickString = getString(R.string.read_disclosure_link)
        TextHelper.applyClickableSpan(disclosureTextView, clickString, false, highlightColor = highlightColor) {
            trackDisclosuresClick()
            viewModel.accountDataLive.value?.secondAccountResponse?.pathTermsConditionsEmbedded?.let { urlString ->
                val title = getString(R.string.read_disclosure_link)
                openWebActivity(urlString, title)
            }
        }
    }

    /**
     * Sends the page-state event for the review page with the current productDimension; nothing is
     * sent while the fragment has no context.
     */
    private fun trackReviewPageView() {
        context?.let { ctx ->
            AnalyticsHelper.trackProductStateWithData(
                ctx,
                getString(R.string.category),
                getString(R.string.sub_category_multiple_account),
                getString(R.string.sub_sub_category_maf_review),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.page_name_maf_review),
                productDimension,
                AnalyticsEventHelper.getAbTestProperties(),
            )
        }
    }

    /**
     * Sends one action event with the extra property map; it uses the activity, so nothing is sent
     * while the fragment is detached.
     */
    private fun trackSubmitEvent(
        subSubCategory: String,
        state: String,
        joAnalyticsProperties: HashMap<String, Any>,
    ) {
        activity?.let { activity ->
            AnalyticsHelper.trackProductActionWithExtras(
                activity,
                getString(R.string.subcategory_multiple_account),
                subSubCategory,
                state,
                productDimension,
                joAnalyticsProperties,
            )
        }
    }

    /**
     * Click event for the multiple-account flow; it is skipped when the context is null.
     */
    private fun trackClickEvent(
        subSubCategory: String,
        state: String,
    ) {
        context?.let { ctx ->
            AnalyticsEventHelper.trackMultipleAccountEvent(
                ctx,
                subSubCategory,
                state,
                productDimension,
            )
        }
    }

    /**
     * One tap on the disclosure link yields three records: a click event, a showStep step, and a
     * page-state event for the disclosure page.
     */
    private fun trackDisclosuresClick() {
        val subCategoryDetails = getString(R.string.sub_subcategory_maf_review)
        val subSubCategoryDetails = getString(R.string.sub_sub_subcategory_clicked_disclosures_and_TC)
        trackClickEvent(subCategoryDetails, subSubCategoryDetails)
        showStep(R.string.ua_multiple_account_disclosure)
        trackPageEvent(
            getString(R.string.sub_category_multiple_account),
            getString(R.string.sub_subcategory_disclosure),
            getString(R.string.page_name_multiple_account_disclosure),
            productDimension,
        )
    }

    /**
     * Shared page-state sender. The category and the empty sub-sub-subcategory are fixed here, and
     * callers pass the rest.
     */
    private fun trackPageEvent(
        subCategory: String,
        subSubCategory: String,
        state: String,
        dimension: String,
    ) {
        context?.let { ctx ->
            AnalyticsHelper.trackProductStateWithData(
                ctx,
                getString(R.string.category),
                subCategory,
                subSubCategory,
                getString(R.string.sub_sub_subcategory_empty),
                state,
                dimension,
                AnalyticsEventHelper.getAbTestProperties(),
            )
        }
    }

    /**
     * Joins a base URL with the response's disclosure path after removeLeadingSlash. The base is
     * the stored "WebsiteHomeUrl" preference, or a fixed fallback when none is stored. The result
     * goes into termsUrl for the consent sheet.
     */
    private fun buildTermsUrl(response: ESignResponse) {
        val base =
            AppPreferences.getString("WebsiteHomeUrl") ?: "https://www.cardissuer.example/"
        termsUrl = base + response.disclosureText.removeLeadingSlash()
    }

    /**
     * Hides the confirmation text first and shows the optional card only when the response marks
     * e-sign as optional; a null anywhere in that chain counts as not optional. It then makes the
     * link text open the consent bottom sheet and hands the card clicks to setupAccessibility.
     */
    private fun setupOptionalESign() {
        setGone(requireView().findViewById<OpenSansTextView>(ViewIds.tvOptionalESignConfirmation))
        setVisibleWhen(
            requireView().findViewById<CardView>(ViewIds.cvOptionalESign),
        ) {
            viewModel.accountDataLive.value
                ?.secondAccountResponse
                ?.eSign
                ?.isESignOptional() == true
        }
        val highlightColor =
            ContextCompat
                .getColor(requireContext(), R.color.colorPrimaryNew)
        val eSignTextView = requireView().findViewById<OpenSansTextView>(ViewIds.tvOptionalDescription)
        val clickString = getString(R.string.optional_eSign_link)
        // termsUrl is read inside the tap lambda, so the sheet receives whatever value it has at
        // tap time, not when the span was set.
        TextHelper.applyClickableSpan(eSignTextView, clickString, false, highlightColor = highlightColor) {
            ElectronicDisclosureFragment
                .newInstance(
                    bundleOf("URL" to termsUrl),
                ).show(childFragmentManager, "ElectronicConsentBottomSheet")
        }
        setupAccessibility()
    }

    /**
     * Asks the view model to recompute the additional-credit, credit-protection and
     * authorized-user states from the current account data. The observers that observeViewModel
     * registers next draw the results, since LiveData delivers the latest value once the view has
     * started.
     */
    private fun setupButtons() {
        viewModel.updateAdditionalCredit(viewModel.accountDataLive.value)
        viewModel.updateCreditProtectionState(viewModel.accountDataLive.value)
        viewModel.updateAuthorizedUserState(viewModel.accountDataLive.value)
        setReviewDescription(viewModel.isESignRequired())
        requireView().findViewById<AppCompatButton>(ViewIds.btnSubmit).setOnClickListener { submitReview() }
    }

    /**
     * Writes the checkbox into didUserCheckOptionalESign, a separate flag from
     * userSelectedOptionalESign. It sends a submit event, plus a paperless-enrollment event when
     * the box is checked, and then pushes the transition fragment. Both events build their
     * property map from the same current account data.
     */
    private fun submitReview() {
        viewModel.accountDataLive.value?.didUserCheckOptionalESign =
            requireView().findViewById<CheckBox>(ViewIds.cbOptionalESign).isChecked
        trackSubmitEvent(
            getString(R.string.sub_subcategory_maf_review),
            getString(R.string.sub_sub_subcategory_clicked_submit),
            viewModel.buildAnalyticsMap(viewModel.accountDataLive.value),
        )
        if (requireView().findViewById<CheckBox>(ViewIds.cbOptionalESign).isChecked) {
            trackSubmitEvent(
                getString(R.string.sub_subcategory_maf_review),
                getString(R.string.sub_sub_subcategory_checked_enroll_paperless),
                viewModel.buildAnalyticsMap(viewModel.accountDataLive.value),
            )
        }
        // Nothing is pushed when there is no base activity. With null arguments, the fragment
        // reference passed on is null.
        getBaseActivity()?.let { baseActivity ->
            FragmentHelper.addFragmentWithTagToBackStack(
                baseActivity,
                R.id.layout_container,
                arguments?.let { args -> MafTransitionFragment.newInstance(args) },
                "MAFTransitionFragment",
            )
        }
    }

    /**
     * Opens the web screen with fixed extras: an empty subtitle, the review-screen flag and the
     * navigation tag of the calling screen, with the given title on the toolbar.
     */
    private fun openWebActivity(
        url: String,
        title: String,
    ) {
        val webActivityIntent = Intent(activity, WebActivityNew::class.java)
        webActivityIntent.putExtra("URL", url)
        webActivityIntent.putExtra("sub_title_ToolBar", "")
        webActivityIntent.putExtra("is_review_screen", true)
        webActivityIntent.putExtra("web_activity_navigation_fragment", "MAF_CREDIT_PROTECTION_DISCLOSURE")
        webActivityIntent.putExtra("ToolBar", title)
        startActivity(webActivityIntent)
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so it is removed with the view. The rendering
     * observers draw when the view is at least STARTED. The navigation observers act only on true
     * and only in RESUMED state.
     */
    private fun observeViewModel() {
        viewModel.getESignDataLive().observe(viewLifecycleOwner) { model ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && model != null) {
                updateOptionalESignUi(model)
            }
        }
        // first says whether the credit protection section applies and second whether the user is
        // enrolled. Example: (true, false) hides the placeholder and shows the title and the
        // not-enrolled line. (false, _) hides the title, the enrolled line and the placeholder.
        viewModel.getCreditProtectionPairLive().observe(viewLifecycleOwner) { pair ->
            val enabled = pair.first
            val terms = pair.second
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                if (enabled) {
                    requireView().findViewById<OpenSansTextView>(ViewIds.tvCreditProtectionPlaceholder)?.visibility = View.GONE
                    requireView().findViewById<OpenSansTextView>(ViewIds.tvCreditProtectionTitle)?.visibility = View.VISIBLE
                    if (terms) {
                        requireView().findViewById<OpenSansTextView>(ViewIds.tvCreditProtectionEnrolled)?.visibility = View.VISIBLE
                        requireView().findViewById<OpenSansTextView>(ViewIds.tvCreditProtectionNotEnrolled)?.visibility = View.GONE
                    } else {
                        requireView().findViewById<OpenSansTextView>(ViewIds.tvCreditProtectionEnrolled)?.visibility = View.GONE
                        requireView().findViewById<OpenSansTextView>(ViewIds.tvCreditProtectionNotEnrolled)?.visibility = View.VISIBLE
                    }
                } else {
                    requireView().findViewById<OpenSansTextView>(ViewIds.tvCreditProtectionTitle)?.visibility = View.GONE
                    requireView().findViewById<OpenSansTextView>(ViewIds.tvCreditProtectionEnrolled)?.visibility = View.GONE
                    requireView().findViewById<OpenSansTextView>(ViewIds.tvCreditProtectionPlaceholder)?.visibility = View.GONE
                }
            }
        }
        // first turns the section on, second picks the name line (filled with third) over the
        // not-added line. Example: (true, true, name) shows the title and that name, and (true,
        // false, _) shows the not-added line.
        viewModel.getAuthorizedUserTripleLive().observe(viewLifecycleOwner) { userTriple ->
            val enabled = userTriple.first
            val optional = userTriple.second
            val text = userTriple.third
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                if (enabled) {
                    requireView().findViewById<OpenSansTextView>(ViewIds.tvAuthorizedUserPlaceholder)?.visibility = View.GONE
                    requireView().findViewById<OpenSansTextView>(ViewIds.tvAuthorizedUserTitle)?.visibility = View.VISIBLE
                    if (optional) {
                        requireView().findViewById<OpenSansTextView>(ViewIds.tvAuthorizedUserName)?.apply {
                            visibility = View.VISIBLE
                        }
                        requireView().findViewById<OpenSansTextView>(ViewIds.tvAuthorizedUserName)?.text = text
                        requireView().findViewById<OpenSansTextView>(ViewIds.tvAuthorizedUserNotAdded)?.visibility = View.GONE
                    } else {
                        requireView().findViewById<OpenSansTextView>(ViewIds.tvAuthorizedUserName)?.visibility = View.GONE
                        requireView().findViewById<OpenSansTextView>(ViewIds.tvAuthorizedUserNotAdded)?.visibility = View.VISIBLE
                    }
                } else {
                    requireView().findViewById<OpenSansTextView>(ViewIds.tvAuthorizedUserTitle)?.visibility = View.GONE
                    requireView().findViewById<OpenSansTextView>(ViewIds.tvAuthorizedUserName)?.visibility = View.GONE
                    requireView().findViewById<OpenSansTextView>(ViewIds.tvAuthorizedUserPlaceholder)?.visibility = View.GONE
                }
            }
        }
        // Observer for additional credit text
        viewModel.getAdditionalCreditLive().observe(viewLifecycleOwner) { creditPair ->
            val (credit, newCreditLimit) = creditPair
            // credit fills the submit message and newCreditLimit the credit line amount, each
            // through its format string resource.
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                requireView().findViewById<OpenSansTextView>(ViewIds.tvReviewSubmitMessage)?.apply {
                    text =
                        String.format(getString(R.string.review_n_submit_msg), credit)
                }
                requireView().findViewById<OpenSansTextView>(ViewIds.tvCreditLineAmount)?.apply {
                    text =
                        String.format(getString(R.string.credit_line_amount), newCreditLimit)
                }
            }
        }
        // Opens the credit protection priming screen
        viewModel.getCreditProtectionAvailable().observe(viewLifecycleOwner) { creditProtectionNavigation ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                // The step changes only when the value is true and the host is
                // AddAuthorizedUserActivity; with any other host the cast yields null and nothing
                // happens.
                if (creditProtectionNavigation) {
                    (activity as? AddAuthorizedUserActivity)?.navigateToFragment(
                        "CreditProtectionPrimingFragment",
                    )
                }
            }
        }
        // Opens the credit protection enrollment screen
        viewModel.getAuthorizedUserAvailable().observe(viewLifecycleOwner) { creditProtectionDetailNavigation ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (creditProtectionDetailNavigation) {
                    (activity as? AddAuthorizedUserActivity)?.navigateToFragment(
                        "CreditProtectionEnrollmentFragment",
                    )
                }
            }
        }
        // Opens the authorized user priming screen
        viewModel.getCreditProtectionEnabled().observe(viewLifecycleOwner) { addUserNavigation ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (addUserNavigation) {
                    (activity as? AddAuthorizedUserActivity)?.navigateToFragment(
                        "MAFAddAuthPrimingFragment",
                    )
                }
            }
        }
        // Opens the add authorized user screen
        viewModel.getAuthorizedUserEnabled().observe(viewLifecycleOwner) { addUserDetailNavigation ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (addUserDetailNavigation) {
                    (activity as? AddAuthorizedUserActivity)?.navigateToFragment(
                        "MAFAddAuthorizedUserFragment",
                    )
                }
            }
        }
    }

    /**
     * If nothing is cached, productDimension keeps its previous value; a cached value is cast to
     * String.
     */
    private fun loadProductDimension() {
        val dimension = ObjectCache.getInstance().get("PRODUCT_DIMENSION")
        if (dimension != null) {
            productDimension = dimension as String
        }
    }

    /**
     * Also installs the card click listener that drives onOptionalESignCardClicked. It then makes
     * the confirmation text focusable by the screen reader and moves focus to it.
     */
    private fun setupAccessibility() {
        requireView().findViewById<CardView>(ViewIds.cvOptionalESign).setOnClickListener { onOptionalESignCardClicked() }
        requireView().findViewById<OpenSansTextView>(ViewIds.tvOptionalESignConfirmation).isScreenReaderFocusable = true
        AccessibilityUtils.setAccessibilityFocus(requireView().findViewById<OpenSansTextView>(ViewIds.tvOptionalESignConfirmation))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Keeps the inflated view in rootView for later accessibility focus; attaching is left to
        // the fragment manager.
        rootView = inflater.inflate(R.layout.fragment_m_a_f_review, container, false)
        return rootView
    }

    /**
     * Calls setStep(true) on the host each time this view is torn down; it does nothing when the
     * host is another activity.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? AddAuthorizedUserActivity)?.setStep(true)
    }

    /**
     * Order matters. The view model's optional e-sign state and card selection are refreshed
     * before any view reads them. termsUrl is built before the consent link is set up.
     * loadProductDimension runs before trackReviewPageView, so the page view carries the cached
     * dimension.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AddAuthorizedUserActivity)?.updateToolbar()
        viewModel.updateOptionalESign(viewModel.accountDataLive.value)
        viewModel.restoreCardSelection(arguments)
        val eSignResponse = viewModel.accountDataLive.value?.eSignResponse
        if (eSignResponse != null) {
            buildTermsUrl(eSignResponse)
        }
        setupOptionalESign()
        setupButtons()
        observeViewModel()
        finishLoadingState()
        loadProductDimension()
        trackReviewPageView()
        setupDisclosureLink()
        loadCardImage()
    }

    companion object {
        /**
         * Wraps the selected-card bundle under "CARD_SELECTED"; a null bundle is stored as null.
         * These arguments go later to restoreCardSelection and to the transition fragment on
         * submit.
         */
        fun newInstance(cardSelectedBundle: Bundle?): OptionalESignReviewFragment {
            val fragment = OptionalESignReviewFragment()
            val args = Bundle()
            args.putBundle("CARD_SELECTED", cardSelectedBundle)
            fragment.arguments = args
            return fragment
        }
    }
}
