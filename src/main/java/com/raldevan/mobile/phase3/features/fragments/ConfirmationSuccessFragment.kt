/*
 * Shows the success screen at the end of an enrollment flow. The view model loads a screen model
 * from the fragment arguments, and the observer copies its texts, button label and optional
 * animation into the view binding. The model's screen type decides whether page-view tracking, the
 * rate-us prompt and OK-button tracking run, and only CP_ENROLLMENT_SUCCESS triggers them. The
 * rate-us dialog reports the user's choice back through the RateDialog.Listener callback, which
 * tracks it and may open the app store. The binding exists only between onCreateView and
 * onDestroyView, so every helper reaches it through null-safe access.
 */
package com.raldevan.mobile.phase3.features.fragments

import analytics.MedalliaManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.features.activity.SettingsFeaturesActivity
import com.raldevan.mobile.phase3.features.viewmodels.ConfirmationViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.utils.applyClickableSpan
import com.raldevan.mobile.utils.dialNumber
import com.raldevan.mobile.utils.setGone
import app.binding.ConfirmationSuccessBinding
import app.dialog2.RateDialog
import app.enrollment.model.EnrollmentScreenType
import app.logging.DebugLogger

class ConfirmationSuccessFragment : HiltBaseFragmentB(), RateDialog.Listener {
    /**
     * Assigned in onCreateView and cleared in onDestroyView, so outside that window every access
     * yields null and the calls using it do nothing.
     */
    private var binding: ConfirmationSuccessBinding? = null
    private val viewModel: ConfirmationViewModel by viewModels()
    /**
     * Holds CP_ENROLLMENT_SUCCESS until the first screen model arrives, so an OK tap before the
     * model loads is still tracked as that type.
     */
    private var type: EnrollmentScreenType = EnrollmentScreenType.CP_ENROLLMENT_SUCCESS

    companion object Factory {
        @JvmStatic
        fun newInstance(bundle: Bundle?) =
            ConfirmationSuccessFragment().apply {
                // The bundle is stored unchanged and later passed to loadSuccessModel in
                // onViewCreated to pick the screen model.
                arguments = bundle
            }
    }

    /**
     * Tracks the event when user selects an option (rate now or dismiss) in the
     * custom rate us dialog and sends the corresponding event data.
     *
     * @param subSubSubCategory - category to be tracked when user selects available options
     * */
    private fun trackRateUsClick(subSubSubCategory: String) {
        AnalyticsTracker.trackAction(
            app,
            getString(R.string.sub_category_credit_protection),
            getString(R.string.sub_sub_category_rate_us_prompt),
            subSubSubCategory
        )
    }

    /**
     * Redirects user to the app store for rating the application.
     * */
    private fun rateAppOnStore() {
        activity?.let {
            AppUtils.openAppStore(it)
        }
    }

    private fun configureSettingsToolbar() {
        (getBaseActivity() as? SettingsFeaturesActivity)?.apply {
            setToolbarVisible(false)
            setStatusBarColor(R.color.default_background_color_f5)
        }
    }

    /**
     * Runs the block with the fragment's Context as receiver, but only while the fragment is added
     * and has a context; otherwise the block is skipped without any signal.
     */
    private fun checkIfFragmentAttached(block: Context.() -> Unit) {
        if (isAdded) {
            context?.block()
        }
    }

    private fun getBinding() = binding

    private fun showRatingPrompt() {
        if (AppUtils.shouldShowRateUsCampaign()) {
            // The timestamp is saved as soon as the campaign check passes, even if the dialog is
            // later skipped because the fragment is no longer attached.
            AppUtils.saveRateUsTimestamp()
            AnalyticsTracker.trackStateWithSubCategories(
                app,
                getString(R.string.category),
                getString(R.string.sub_category_offers),
                getString(R.string.sub_sub_category_credit_protection_confirmation),
                getString(R.string.sub_sub_sub_category_rate_app_3),
                getString(R.string.page_name_rating_via_credit_protection_confirmation)
            )
            // The fragment itself is passed as the listener, so the dialog's button choice comes
            // back to onRatingDialogButtonClicked.
            checkIfFragmentAttached { showReviewCaptureDialog(this@ConfirmationSuccessFragment) }
        }
    }

    private fun bindClickListeners() {
        getBinding()?.okButton?.setOnClickListener {
            // Tracking runs before finish so the event is sent while the fragment still has its
            // current screen type.
            trackConfirmationOk()
            activity?.finish()
        }
    }

    private fun observeViewModel() {
        // Tied to viewLifecycleOwner so the observer stops with the view; null models and updates
        // that arrive while the view is not attached are ignored.
        viewModel.screenModel.observe(viewLifecycleOwner) { model ->
            if (isViewAttached && model != null) {
                // Must be set before the tracking and rating calls below, since both branch on
                // this field.
                type = model.screenType
                bindView(
                    model.title,
                    model.description,
                    model.subDescription,
                    model.buttonTitle,
                    model.icon
                )
                trackEnrollmentPageView()
                showRatingForType()
            }
        }
    }

    private fun bindView(
        titleText: String?,
        descriptionText: String?,
        descriptionTwoText: String?,
        okText: String?,
        animationRes: Int?
    ) {
        // Returns without binding anything if the view has already been destroyed.
        val b = getBinding() ?: return
        b.apply {
            title.text = titleText
            description.text = descriptionText
            descriptionTwo.text = descriptionTwoText
            okButton.apply {
                text = okText
                AccessibilityUtils.appendButtonDescription(this, okText)
            }
            // When a customer service number is available, it becomes a clickable, non-underlined
            // span in the second description, and tapping it dials that number through the base
            // activity.
            val customerPhone = SupportUtils.getCustomerServicePhone()
            customerPhone?.let {
                applyClickableSpan(
                    textView = descriptionTwo,
                    str = it,
                    shouldUnderline = false,
                    color = ContextCompat.getColor(requireContext(), R.color.colorPrimaryNew)
                ) {
                    getBaseActivity()?.dialNumber(it)
                }
            }
            // Without an animation resource, the icon view is hidden rather than left empty.
            if (animationRes != null) {
                b.icon.setAnimation(animationRes)
                b.icon.playAnimation()
            } else {
                icon.setGone()
            }
        }
    }

    private fun showRatingForType() {
        // Only the CP_ENROLLMENT_SUCCESS screen can prompt for a rating, and every other type does
        // nothing here.
        when (type) {
            EnrollmentScreenType.CP_ENROLLMENT_SUCCESS -> showRatingPrompt()
            else -> {}
        }
    }

    private fun showReviewCaptureDialog(listener: RateDialog.Listener) {
        val reviewCaptureDialog = RateDialog.Builder(listener)
            .setActivity(activity)
            .setTitle(getString(R.string.rate_header))
            .setMessage(getString(R.string.review_capture_detail))
            .setPositiveText(getString(R.string.sure))
            .setNegativeText(getString(R.string.dont_ask_me_again))
            .setFont("fonts/OpenSans-Semibold.ttf")
            .build()
        // Showing is guarded again because the fragment may have been detached between the earlier
        // check and this point, and activity may then be null.
        checkIfFragmentAttached { reviewCaptureDialog.show() }
    }

    /*
    * Used to track enrollment screen
    */
    private fun trackEnrollmentEvent(subSubCategory: String, pageName: String) {
        // Passes, in order, the main category, the enrollment subcategory, the given
        // sub-subcategory, a fixed sub-sub-subcategory string and the page name.
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_category_credit_protection_enrollment),
            subSubCategory,
            getString(R.string.sub_sub_subcategory_empty),
            pageName
        )
    }

    private fun trackConfirmationOk() {
        when (type) {
            EnrollmentScreenType.CP_ENROLLMENT_SUCCESS -> AnalyticsTracker.trackAction(
                app,
                getString(R.string.subcategory_credit_protection_enrollment),
                getString(R.string.sub_sub_category_confirmation),
                getString(R.string.sub_sub_sub_category_clicked_ok)
            )
            else -> {}
        }
    }

    private fun trackEnrollmentPageView() {
        when (type) {
            EnrollmentScreenType.CP_ENROLLMENT_SUCCESS -> {
                // A credit protection success is reported three ways: a screen action, the
                // enrollment event, and a Medallia screen call tagged with the current card.
                trackScreenAction(R.string.ua_credit_protection_enrollment_confirmation)
                val subSubCategory = getString(R.string.sub_subcategory_confirmation)
                val pageName = getString(R.string.page_name_credit_protection_enrollment_confirmation)
                trackEnrollmentEvent(subSubCategory, pageName)
                val card: Card = CardUtils.getCurrentCard()
                MedalliaManager.trackScreen("Credit Protection Offer Confirmation", card)
            }
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned root view to
        // the container itself.
        binding = ConfirmationSuccessBinding.inflate(inflater, container, false)
        return getBinding()?.root
    }

    override fun onDestroyView() {
        // Cleared before the superclass call, so no later helper can reach views that are being
        // torn down.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Moves accessibility focus to the root so screen readers start reading at this screen.
        getBinding()?.root?.let {
            AccessibilityUtils.setAccessibilityFocus(it)
        }
        observeViewModel()
        // The arguments from newInstance decide which screen model is loaded, and the observer
        // registered just above receives the result.
        viewModel.loadSuccessModel(arguments)
        configureSettingsToolbar()
        bindClickListeners()
    }

    override fun onRatingDialogButtonClicked(optionId: Int) {
        // Option 1 tracks "rate it now" and opens the store, option 2 only tracks the dismissal,
        // and any other id is only logged.
        when (optionId) {
            1 -> { // Rate it now
                val subSubSubCategory =
                    getString(R.string.sub_sub_sub_category_clicked_yes_rate_it_now)
                trackRateUsClick(subSubSubCategory)
                rateAppOnStore()
            }
            2 -> { // Dismiss
                val subSubSubCategory = getString(R.string.sub_sub_sub_category_clicked_dismiss)
                trackRateUsClick(subSubSubCategory)
            }
            else -> {
                DebugLogger.logDebug("ConfirmationSuccessFragment", "Invalid View")
            }
        }
    }
}
