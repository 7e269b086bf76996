/*
 * Shows a single credit protection offer, asks the user to type initials, and sends an enrollment
 * request through CreditProtectionVM when they tap continue. onViewCreated loads the arguments
 * into the view model and subscribes to its LiveData. It then fills the fee text with two tappable
 * disclosure links and wires the initials field. The view model's LiveData drives the progress
 * bar, error handling and the final step. On success, the arguments bundle gains a confirmation
 * model and goes to the hosting SettingsFeaturesActivity. On error, that activity's
 * showGenericError is called.
 */
package com.raldevan.mobile.phase3.features.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.binding.SingleOfferEnrollmentBinding
import app.enrollment.model.ConfirmationScreenModel
import app.enrollment.model.DisclosureType
import app.enrollment.model.EnrollmentResult
import app.enrollment.model.EnrollmentScreenType
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.features.activity.SettingsFeaturesActivity
import com.raldevan.mobile.phase3.features.viewmodels.CreditProtectionVM
import com.raldevan.mobile.ui.web.WebActivity
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.OfferUtils
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.utils.TextHelper
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setVisibilityByFlag

class CreditProtectionFragment : HiltBaseFragmentA() {

    /**
     * Set only between onCreateView and onDestroyView, so every helper reads it through a null
     * check or a binding parameter.
     */
    private var binding: SingleOfferEnrollmentBinding? = null
    /**
     * viewModels() scopes the view model to this fragment, so its state survives configuration
     * changes and is shared by every observer below.
     */
    private val viewModel: CreditProtectionVM by viewModels()

    /**
     * The lint suppression covers the touch listener on etInitials, which never calls
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupClickListeners() {
        binding?.apply {
            continueEnrollmentText.setOnClickListener { handleContinue(this, it) }
            // Any touch hides the missing-initials error, and returning false leaves the event
            // unconsumed, so the field still takes focus and places its cursor.
            etInitials.setOnTouchListener { view, motionEvent ->
                hideKeyboardOnTouch(this, view, motionEvent)
            }
            // Tapping the surrounding box forwards focus to the field and opens the keyboard, so
            // the whole bordered area acts as the input.
            initialsLayout.setOnClickListener { handleInitialsFocus(this, it) }
        }
    }

    /**
     * The click is logged before validation, so rejected attempts are counted too. Only an empty
     * field is rejected, so initials made only of spaces still reach the view model.
     */
    private fun handleContinue(binding: SingleOfferEnrollmentBinding, view: View) {
        trackContinueClick()
        activity?.let { AppUtils.hideKeyboard(it) }
        if (binding.etInitials.text.toString().isEmpty()) {
            binding.errorNoInitialText.setVisibilityByFlag(true)
            // Posting defers the scroll until after the layout pass that makes the error visible,
            // so fullScroll sees the taller content and brings the error into view.
            binding.enrollmentScroll.post { scrollToBottom(binding) }
            return
        }
        binding.errorNoInitialText.setVisibilityByFlag(false)
        // With no attached activity there is no app version to send, so the tap does nothing
        // further.
        activity?.let {
            viewModel.callEnrollmentAPI(
                binding.etInitials.text.toString(),
                CommonUtils.getMobileAppVersion(it)
            )
        }
    }

    private fun scrollToBottom(binding: SingleOfferEnrollmentBinding) {
        binding.enrollmentScroll.fullScroll(android.view.View.FOCUS_DOWN)
    }

    private fun hideKeyboardOnTouch(
        binding: SingleOfferEnrollmentBinding,
        view: View,
        motionEvent: MotionEvent
    ): Boolean {
        binding.errorNoInitialText.setVisibilityByFlag(false)
        return false
    }

    private fun handleInitialsFocus(binding: SingleOfferEnrollmentBinding, view: View) {
        binding.etInitials.requestFocus()
        activity?.let {
            AppUtils.showKeyboard(it, binding.etInitials)
        }
    }

    /**
     * Registers the watcher and focus listener once per view, so onViewCreated must call this only
     * after the binding exists.
     */
    private fun setupInitialsWatcher() {
        if (!isViewAttached()) return
        binding?.let {
            it.etInitials.addTextChangedListener(InitialsTextWatcher(it))
            it.etInitials.setOnFocusChangeListener { view, hasFocus ->
                updateInitialsBackground(it, view, hasFocus)
            }
        }
    }

    private fun updateInitialsBackground(
        binding: SingleOfferEnrollmentBinding,
        view: View,
        hasFocus: Boolean
    ) {
        // A blue border marks the focused field and a gray one the unfocused state.
        if (hasFocus) {
            binding.initialsLayout.setBackgroundResource(R.drawable.drawable_curved_blue_border)
        } else {
            binding.initialsLayout.setBackgroundResource(R.drawable.drawable_curved_gray_border)
        }
    }

    /**
     * The description text must be set before the spans are applied, because setText replaces the
     * content and would discard them. The fee arguments go in as fee2 then fee1, matching the
     * resource's placeholders.
     */
    private fun bindOfferDetails() {
        val binding = binding ?: return
        val offerResponse = viewModel.creditProtectionOffer
        offerResponse?.let {
            binding.tvEnrollmentDesc.text = getString(
                R.string.credit_enrollment_desc_single_offer,
                AppUtils.formatCurrencyDouble(it.fee2),
                AppUtils.formatPlainDollars(it.fee1)
            )
        }

        // Resolved once and shared by both links so they look the same.
        val blueColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryNew)
        TextHelper.applyClickableSpan(
            binding.tvEnrollmentDesc,
            getString(R.string.credit_agreement_link),
            false,
            false,
            blueColor
        ) {
            // Every tap is logged, but the viewer opens only when the offer carries an agreement
            // PDF; otherwise the tap is logged and nothing opens.
            trackCpEvent(
                getString(R.string.sub_sub_category_clicked_cp_agreement)
            )
            if (offerResponse?.creditProtectionAgreementPDF != null) {
                openPdfActivity(getString(R.string.credit_agreement_link), DisclosureType.CP_PROGRAM_AGREEMENT)
            }
        }

        TextHelper.applyClickableSpan(
            binding.tvEnrollmentDesc,
            getString(R.string.limited_electronic_link),
            false,
            false,
            blueColor
        ) {
            // Same rule as the agreement link: the tap is always logged, and the viewer opens only
            // when the communications agreement PDF is present.
            trackCpEvent(
                getString(R.string.sub_sub_category_clicked_limited_disclosure_agreement)
            )
            if (offerResponse?.communicationsAgreementPDF != null) {
                openPdfActivity(getString(R.string.limited_electronic_link), DisclosureType.CP_ELECTRONIC_DISCLOSURE)
            }
        }

        // The phrase is rebuilt with the same two formatters used above, so it matches the amounts
        // inserted into the description.
        offerResponse?.let {
            TextHelper.boldSubstrings(
                binding.tvEnrollmentDesc,
                "${AppUtils.formatCurrencyDouble(it.fee2)} per ${AppUtils.formatPlainDollars(it.fee1)}",
                getString(R.string.credit_agreement_link),
                getString(R.string.limited_electronic_link)
            )
        }
    }

    /**
     * WebActivity receives the disclosure type, a title and a flag that turns on its share icon.
     * Nothing is launched once the fragment is detached.
     */
    private fun openPdfActivity(title: String, disclosureType: DisclosureType) {
        activity?.let {
            val intent = Intent(activity, WebActivity::class.java).apply {
                putExtra("bundle_key_pdf_type", disclosureType)
                putExtra("title", title)
                putExtra("is_share_icon_required", true)
            }
            it.startActivity(intent)
        }
    }

    /**
     * Passes the category, sub category, link, empty sub-sub category and page id strings to
     * showAlertDialog from the base fragment.
     */
    private fun trackScreen(screenLink: String, screenId: String) {
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_category_credit_protection_enrollment),
            screenLink,
            getString(R.string.sub_sub_subcategory_empty),
            screenId
        )
    }

    /**
     * Without a context no event is sent.
     */
    private fun trackCpEvent(subSubCategory: String) {
        context?.let {
            AnalyticsHelper.trackAction(
                it,
                getString(R.string.subcategory_credit_protection_enrollment),
                subSubCategory,
                getString(R.string.empty)
            )
        }
    }

    private fun trackContinueClick() {
        context?.let {
            AnalyticsHelper.trackAction(
                it,
                getString(R.string.subcategory_credit_protection_enrollment),
                getString(R.string.sub_sub_category_clicked_continue),
                getString(R.string.empty)
            )
        }
    }

    /**
     * Calls showGenericError on the host only when it is a SettingsFeaturesActivity; any other
     * host sees no change.
     */
    private fun closeSettingsActivity() {
        activity?.let {
            (it as? SettingsFeaturesActivity)?.showGenericError()
        }
    }

    /**
     * The model is written into this fragment's own arguments, and that same bundle goes to the
     * next fragment. If arguments is null, nothing is added and null is passed on.
     */
    private fun showSuccessScreen() {
        activity?.let {
            arguments?.putParcelable("bundle_key_success_model", buildSuccessModel())
            (it as? SettingsFeaturesActivity)?.showSecondaryFeatureFragment(arguments)
        }
    }

    /**
     * The sub description includes the customer service number supplied by SupportUtils.
     */
    private fun buildSuccessModel(): ConfirmationScreenModel {
        return ConfirmationScreenModel(
            title = getString(R.string.cp_enrolled_success_title),
            description = getString(R.string.cp_enrolled_success_desc),
            subDescription = getString(
                R.string.cp_enrolled_success_sub_desc,
                SupportUtils.getCustomerServiceNumber()
            ),
            buttonTitle = getString(R.string.ok),
            icon = R.raw.ic_shield_animation,
            screenType = EnrollmentScreenType.CP_ENROLLMENT_SUCCESS
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SingleOfferEnrollmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * The binding is cleared before super, so no helper touches a destroyed view afterwards.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen(
            getString(R.string.sub_subcategory_empty),
            getString(R.string.page_name_credit_protection_enrollment)
        )
        trackScreenAction(R.string.ua_credit_protection_enrollment)
        // bindOfferDetails reads viewModel.creditProtectionOffer, so loadBundle(arguments) has to run
        // before it.
        viewModel.loadBundle(arguments)
        // Seeds eligibility before the other observers attach and before the offer text is bound.
        observeViewModelState()
        binding?.root?.let { AccessibilityUtils.setAccessibilityFocus(it) }
        // Lets accessibility services reach and activate the clickable spans inside the
        // description.
        binding?.tvEnrollmentDesc?.let { androidx.core.view.ViewCompat.enableAccessibleClickableSpanSupport(it) }
        observeViewModel()
        bindOfferDetails()
        setupClickListeners()
        setupInitialsWatcher()
    }

    /**
     * eligibility starts from the current connectivity, or null when there is no context. After
     * that, only emissions that arrive while the view is resumed update it.
     */
    private fun observeViewModelState() {
        connectionLiveData.observe(viewLifecycleOwner) { isConnected ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            viewModel.eligibility.value = isConnected
        }
        viewModel.eligibility.value = context?.isConnected()
    }

    private fun observeViewModel() {
        viewModel.apply {
            enrollmentSuccess.observe(viewLifecycleOwner) { refreshOffers ->
                if (!isResumed(viewLifecycleOwner)) return@observe
                // True starts an offer sync after enrolling, and false leaves the offers as they
                // are.
                if (refreshOffers) OfferUtils.startOfferSync(2, app)
            }
            response.observe(viewLifecycleOwner) { response ->
                if (!isResumed(viewLifecycleOwner) || response == null) return@observe
                onErrorResponse(response)
            }
            message.observe(viewLifecycleOwner) { error ->
                if (!isResumed(viewLifecycleOwner) || error == null) return@observe
                onError(error)
            }
            // Any emission shows the no-internet error, whatever its value.
            ineligible.observe(viewLifecycleOwner) {
                if (!isResumed(viewLifecycleOwner)) return@observe
                showNoInternetError()
            }
            loading.observe(viewLifecycleOwner) { result ->
                if (!isResumed(viewLifecycleOwner)) return@observe
                if (!isResumed(viewLifecycleOwner)) return@observe
                // True shows the progress indicator and false hides it.
                if (result) startProgress() else hideProgressBar()
            }
            enrollmentState.observe(viewLifecycleOwner) { result ->
                if (!isResumed(viewLifecycleOwner)) return@observe
                // Only success and error change the screen; every other result is ignored.
                when (result) {
                    EnrollmentResult.ENROLLMENT_SUCCESS -> showSuccessScreen()
                    EnrollmentResult.ERROR -> closeSettingsActivity()
                    else -> Unit
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(bundle: Bundle?): CreditProtectionFragment {
            // The bundle becomes the arguments that loadBundle reads and that showSuccessScreen
            // later adds the confirmation model to.
            return CreditProtectionFragment().apply { arguments = bundle }
        }
    }
}
