/*
 * A settings fragment that shows the main phone, secondary phone and email for the current card
 * and hands edits off to the host activity. onViewCreated wires LiveData observers on the view
 * model, asks it to load contact data, and registers fragment result listeners whose bundles go
 * back to the view model. The view model's emissions drive the binding methods, which fill the
 * views and cache the unmasked values in fields. Click handlers later read those cached fields and
 * the hasMissingEmail flag to build navigation bundles. Navigation happens only when the activity
 * implements BundleCallback.
 */
package com.raldevan.mobile.phase3.phoneandemail.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import analytics.MedalliaManager
import app.api.ApiServiceProvider
import app.callback4.BundleCallback
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.phase2.profile.response.PhoneEmailResponse
import com.raldevan.mobile.phase3.phoneandemail.viewmodels.PhoneAndEmailAddressViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isLifecycleActive
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.maskCardNumber
import com.raldevan.mobile.utils.maskEmail
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setVisible
import app.binding.PhoneEmailBinding
import app.binding.EmailPhoneBinding as PhoneEmailContainerBinding

class PhoneAndEmailFragment :
    PhoneAndEmailFragmentBaseA() {
    /**
     * Unmasked values kept for the edit screens, while the views show masked text. They stay null
     * until data arrives, and click handlers pass them through orEmpty.
     */
    private var emailAddress: String? = null
    private var mainPhoneNumber: String? = null
    private var secondaryPhoneNumber: String? = null
    private val viewModel: PhoneAndEmailAddressViewModel by viewModels()
    /**
     * Blocks both phone edit actions while true. It is only written by setMissingEmailState.
     */
    private var hasMissingEmail = false
    /**
     * Read once when the fragment is constructed and used for loadPhoneAndEmail. showUpdateSuccess
     * reads the current card again on its own.
     */
    private var currentCard: Card = CardUtils.getCurrentCardForSetting()
    /**
     * Non-null only between onCreateView and onDestroyView. Every UI method returns early when it
     * is null.
     */
    private var binding: PhoneEmailBinding? = null
    /**
     * Built on first use, in onViewCreated, from the base class's app reference.
     */
    private val cardsApiHelper by lazy {
        ApiServiceProvider.getInstance(app).getCardHelper()
    }

    companion object {
        /**
         * Method to get the instance of PhoneAndEmailFragment
         * @return Returns the phone and email fragment instance
         */
        fun newInstance() = PhoneAndEmailFragment()

        /**
         * How long, in milliseconds, the confirmation banner stays before it is hidden.
         */
        private const val AUTO_HIDE_DELAY_MS = 2000L
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = PhoneEmailBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no view references after its view is
        // destroyed.
        binding = null
        super.onDestroyView()
    }

    /**
     * Observers are attached before loadPhoneAndEmail is called, so its results reach observers
     * tied to this view lifecycle. Result listeners and click listeners come after.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.root?.let { AccessibilityUtils.setAccessibilityFocus(it) }
        // Asks the view model to refresh the card through the card API helper before anything is
        // observed.
        viewModel.refreshCurrentCard(cardsApiHelper)
        observeSettingsFlags()
        observeViewModel()
        viewModel.loadPhoneAndEmail(currentCard)
        registerResultListeners()
        setupClickListeners()
        showStep(R.string.ua_settings_phone_email)
    }

    private fun observeSettingsFlags() {
        // Each connectivity change is written into the view model's update-in-progress LiveData,
        // but only while the fragment lifecycle is active.
        connectionLiveData.observe(viewLifecycleOwner) { isConnected ->
            if (isLifecycleActive()) {
                viewModel.getUpdateInProgressLive().value = isConnected
            }
        }

        // Seeds the LiveData with the current connectivity. If the context is null, the value
        // written is null.
        viewModel.getUpdateInProgressLive().value = context?.isConnected()
    }

    private fun observeViewModel() {
        observeModelFlags(viewModel)
        // Every observer here acts only when the view lifecycle is active and the emitted value is
        // non-null.
        viewModel.getPhoneEmailResponseLiveData().observe(viewLifecycleOwner) { response ->
            if (viewLifecycleOwner.isLifecycleActive() && response.isNotNull()) {
                bindContactInfo(response)
            }
        }

        viewModel.getNavigationEventLiveData().observe(viewLifecycleOwner) { navigation ->
            if (viewLifecycleOwner.isLifecycleActive() && navigation.isNotNull()) {
                // The pair's first element is resolved to display text with the context. The
                // second is the result bundle whose flags choose the analytics status.
                showUpdateSuccess(navigation.first.resolve(context), navigation.second)
            }
        }

        viewModel.getEmailLiveData().observe(viewLifecycleOwner) { email ->
            if (viewLifecycleOwner.isLifecycleActive() && email.isNotNull()) {
                showEmailAddress(email)
            }
        }

        viewModel.getPhoneNumbersLiveData().observe(viewLifecycleOwner) { phoneNumbers ->
            if (viewLifecycleOwner.isLifecycleActive() && phoneNumbers.isNotNull()) {
                showPhoneNumbers(phoneNumbers.first, phoneNumbers.second)
            }
        }

        // Any non-null value shows the dialog, whether it is true or false.
        viewModel.getRefreshLiveData().observe(viewLifecycleOwner) { shouldRefresh ->
            if (viewLifecycleOwner.isLifecycleActive() && shouldRefresh.isNotNull()) {
                showCardNotReceivedDialog()
            }
        }
    }

    private fun observeModelFlags(model: PhoneAndEmailAddressViewModel) {
        model.getRequirementNotMetLiveData().observe(viewLifecycleOwner) { shouldShowError ->
            if (viewLifecycleOwner.isLifecycleActive() && shouldShowError.isNotNull() && shouldShowError) {
                showNoInternetError()
            }
        }

        model.getLoadingLiveData().observe(viewLifecycleOwner) { shouldStartProgress ->
            if (viewLifecycleOwner.isLifecycleActive() && shouldStartProgress.isNotNull()) {
                if (shouldStartProgress) {
                    startProgress()
                } else {
                    hideProgressBar()
                }
            }
        }

        // Server error responses and plain error messages are routed to the base class's error
        // handlers.
        model.response.observe(viewLifecycleOwner) { response ->
            if (viewLifecycleOwner.isLifecycleActive() && response != null) {
                onErrorResponse(response)
            }
        }

        model.message.observe(viewLifecycleOwner) { message ->
            if (viewLifecycleOwner.isLifecycleActive() && message != null) {
                onError(message)
            }
        }

        model.getErrorEventLiveData().observe(viewLifecycleOwner) { errorEvent ->
            if (viewLifecycleOwner.isLifecycleActive() && errorEvent.isNotNull() && errorEvent.first.isNotEmpty()) {
                showSnackBar(errorEvent.first)
                if (errorEvent.second) {
                    // Goes back one second after the snackbar. activity is null-checked when the
                    // delayed call runs.
                    Handler(Looper.getMainLooper()).postDelayed({ navigateBack() }, 1000)
                }
            }
        }
    }

    private fun navigateBack() {
        activity?.onBackPressed()
    }

    private fun registerResultListeners() {
        // Both result keys go to the same forwarder, so the view model must tell them apart by the
        // bundle's contents.
        setFragmentResultListener("UPDATE_EMAIL_KEY") { _, bundle ->
            forwardResultToViewModel(bundle)
        }
        setFragmentResultListener("UPDATE_PHONE_RESULT") { _, bundle ->
            forwardResultToViewModel(bundle)
        }
    }

    private fun forwardResultToViewModel(bundle: Bundle?) {
        // A null bundle is dropped without reaching the view model.
        bundle?.let { viewModel.handleResultBundle(it) }
    }

    // Function to handle add new email click
    private fun addNewEmail() {
        AccessibilityUtils.hideFromAccessibility(binding?.root)
        openAddEmailScreen()
        trackEvent(getString(R.string.sub_sub_sub_category_clicked_add_email))
    }

    /*
     * Handle View Edit Email Address
     */
    private fun editEmailAddress() {
        AccessibilityUtils.hideFromAccessibility(binding?.root)
        // A null cached email becomes an empty string, which sends onEditEmailClicked down the
        // add-email path.
        onEditEmailClicked(emailAddress.orEmpty())
    }

    private fun onEditEmailClicked(emailAddress: String) {
        // An empty address means there is nothing to edit, so this branch records a prompt
        // analytics action and opens the add-email screen.
        if (TextUtils.isEmpty(emailAddress)) {
            // Navigate to add email screen instead.
            AnalyticsHelper.trackAction(
                context,
                getString(R.string.sub_category_tracking_settings),
                getString(R.string.subsub_category_prompt_add_email),
                getString(R.string.sub_sub_category_clicked_edit),
            )
            openAddEmailScreen()
        } else {
            trackEvent(getString(R.string.clicked_edit_email_address))
            (activity as? BundleCallback)?.onBundleResult(
                Bundle().apply {
                    putString("ENROLLED_EMAIL_ADDRESS", emailAddress)
                    putBoolean("KEY_FROM_PHONE_EMAIL_UPDATE", true)
                },
                true,
            )
        }
    }

    private fun openAddEmailScreen() {
        (activity as? BundleCallback)?.onBundleResult(
            Bundle().apply {
                putBoolean("KEY_FROM_ADD_NEW_EMAIL", true)
            },
            false,
        )
    }

    /**
     * Handle Main Phone Number Click
     */
    private fun mainPhoneNumberClicked(containerBinding: PhoneEmailContainerBinding) {
        // Phone editing is refused while no email is on file. Instead it shows the add-email
        // prompt and reveals the missing-info text.
        if (hasMissingEmail) {
            showAlertDialog(
                getString(R.string.category),
                getString(R.string.sub_category_settings),
                getString(R.string.sub_sub_category_prompt_add_email),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.page_name_prompt_add_email),
            )
            containerBinding.tvEmailMissingInfo.visibility = View.VISIBLE
        } else {
            AccessibilityUtils.hideFromAccessibility(binding?.root)
            containerBinding.tvEmailMissingInfo.visibility = View.GONE
            // The title is the label text currently displayed, and the value is the cached number.
            // Example: if the main number was never loaded, an empty string is passed.
            openPhoneEditScreen(
                containerBinding.tvMainPhoneNumber.text.toString(),
                mainPhoneNumber.orEmpty(),
                emailAddress.orEmpty(),
                true,
            )
        }
    }

    /**
     * Handle Secondary Phone Number Click
     */
    private fun secondaryPhoneNumberClicked(containerBinding: PhoneEmailContainerBinding) {
        if (hasMissingEmail) {
            showAlertDialog(
                getString(R.string.category),
                getString(R.string.sub_category_settings),
                getString(R.string.sub_sub_category_prompt_add_email),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.page_name_prompt_add_email),
            )
            containerBinding.tvEmailMissingInfo.visibility = View.VISIBLE
        } else {
            // Unlike the main-phone handler, this one null-checks the root before hiding it from
            // accessibility.
            binding?.root?.let { AccessibilityUtils.hideFromAccessibility(it) }
            containerBinding.tvEmailMissingInfo.visibility = View.GONE
            openPhoneEditScreen(
                containerBinding.tvSecPhoneNumber.text.toString(),
                secondaryPhoneNumber.orEmpty(),
                emailAddress.orEmpty(),
                false,
            )
        }
    }

    /**
     * Only changes which layout is visible. hasMissingEmail stays true, so both phone edit actions
     * are still blocked after skipping.
     */
    private fun onSkipClick(containerBinding: PhoneEmailContainerBinding) {
        trackEvent(getString(R.string.subsub_sub_category_clicked_skip_for_now))
        containerBinding.lytMissingEmail.visibility = View.GONE
        containerBinding.llDetails.visibility = View.VISIBLE
    }

    // Function to open edit phone screen
    private fun openPhoneEditScreen(
        phoneNumberTitle: String?,
        phoneNumberValue: String,
        enrolledEmailAddress: String,
        isMainPhoneNumber: Boolean,
    ) {
        // The analytics event name depends on which number is being edited.
        trackEvent(
            if (isMainPhoneNumber) {
                getString(R.string.clicked_edit_main_phone_number)
            } else {
                getString(R.string.clicked_edit_secondary_phone_number)
            },
        )
        (activity as? BundleCallback)?.onBundleReceived(
            Bundle().apply {
                putString("KEY_TITLE", phoneNumberTitle)
                putString("KEY_PHONE_VALUE", phoneNumberValue)
                putBoolean("KEY_IS_MAIN_PHONE_NUMBER", isMainPhoneNumber)
                putString("ENROLLED_EMAIL_ADDRESS", enrolledEmailAddress)
            },
        )
    }

    /**
     * Method to update the ui based on if the email is missing.
     * @param missingEmail tells if email has been added or not.
     */
    private fun setMissingEmailState(missingEmail: Boolean) {
        // The flag is updated before the binding check, so the gate changes even when there is no
        // view to update.
        hasMissingEmail = missingEmail
        val containerBinding = binding?.containerBinding ?: return
        // When the email is missing, the details and email rows are hidden and the missing-email
        // layout and required marker are shown. Otherwise the reverse holds and the missing-info
        // text is hidden.
        if (missingEmail) {
            trackStatus(
                getString(R.string.subsub_sub_category_missing_email),
                getString(R.string.page_name_missing_email),
            )
            containerBinding.lytMissingEmail.visibility = View.VISIBLE
            containerBinding.llDetails.visibility = View.GONE
            containerBinding.tvEmailAddress.visibility = View.GONE
            containerBinding.tvEmailAddressValue.visibility = View.GONE
            containerBinding.clEmailAddressRequired.visibility = View.VISIBLE
        } else {
            trackStatus(
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.page_name_phone_email),
            )
            containerBinding.lytMissingEmail.visibility = View.GONE
            containerBinding.llDetails.visibility = View.VISIBLE
            containerBinding.tvEmailMissingInfo.visibility = View.GONE
            containerBinding.clEmailAddress.visibility = View.VISIBLE
        }
    }

    private fun showCardNotReceivedDialog() {
        // No negative label is passed. Confirming leaves the screen, and cancelling does nothing.
        DialogUtil.showPromptDialog(
            activity,
            getString(R.string.phone_numbers_and_email_address),
            getString(R.string.card_not_received_message),
            getString(R.string.ok),
            null,
            object : DialogUtil.ConfirmCallback {
                override fun onConfirm() {
                    activity?.onBackPressed()
                }

                override fun onCancel() {
                    // Required by interface
                }
            },
        )
    }

    // Tracks the status of the phone and email page
    private fun trackStatus(
        status: String,
        pageName: String,
    ) {
        // Forwards to the base class's showAlertDialog with a fixed category, settings subcategory
        // and phone-email sub-subcategory, so callers supply only the status and page name.
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_category_settings),
            getString(R.string.sub_subcategory_phone_email),
            status,
            pageName,
        )
    }

    /**
     * Records an action under the settings and phone-email categories, with the given event name
     * as the action.
     */
    private fun trackEvent(eventName: String) {
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.sub_category_tracking_settings),
            getString(R.string.sub_sub_category_phone_email),
            eventName,
        )
    }

    /**
     * Method to show the email address.
     * @param emailAddress shows the email address
     */
    private fun showEmailAddress(emailAddress: String?) {
        val containerBinding = binding?.containerBinding ?: return
        // A null or empty email changes nothing and leaves the previous view state and cached
        // value in place.
        if (!emailAddress.isNullOrEmpty()) {
            // Email address exists, show email address
            containerBinding.tvEmailAddressValue.visibility = View.VISIBLE
            containerBinding.tvEmailAddress.visibility = View.VISIBLE
            containerBinding.tvEmailAddressValue.text = emailAddress.maskEmail()
            // The unmasked address is cached for the edit flow, and the view gets the masked form.
            this.emailAddress = emailAddress
            containerBinding.clEmailAddressRequired.visibility = View.GONE
            // Clears the missing-email gate, which re-enables phone editing.
            setMissingEmailState(false)
        }
    }

    /**
     * Method to show the phone numbers
     * @param phoneNumber shows the phone number
     * @param secondPhoneNumber shows the secondary phone number
     */
    private fun showPhoneNumbers(
        phoneNumber: String?,
        secondPhoneNumber: String?,
    ) {
        val containerBinding = binding?.containerBinding ?: return
        // Each number is handled on its own. An empty one leaves its earlier view state untouched.
        // Unlike bindContactInfo, the number is cached as given, without reformatting.
        if (!phoneNumber.isNullOrEmpty()) {
            containerBinding.tvMainPhoneNumber.visibility = View.VISIBLE
            containerBinding.tvMainPhoneNumberValue.visibility = View.VISIBLE
            containerBinding.clMainPhoneRequired.visibility = View.GONE
            containerBinding.tvMainPhoneNumberValue.text = phoneNumber.maskCardNumber()
            mainPhoneNumber = phoneNumber
        }
        if (!secondPhoneNumber.isNullOrEmpty()) {
            this.secondaryPhoneNumber = secondPhoneNumber
            containerBinding.tvSecPhoneNumberValue.text =
                secondPhoneNumber.maskCardNumber()
            containerBinding.tvSecPhoneNumber.visibility = View.VISIBLE
            containerBinding.tvSecPhoneNumberValue.visibility = View.VISIBLE
            containerBinding.clSecPhoneRequired.visibility = View.GONE
        }
    }

    /**
     * Method to bind the phone and email details to the view
     * @param response to be used while binding the details to the view
     */
    private fun bindContactInfo(response: PhoneEmailResponse) {
        // These parameters are set before the binding check, so they are recorded even when the
        // view is gone. They use the raw response values.
        MedalliaManager.setCustomParameter("PhoneNumber", response.mainPhoneNumber)
        MedalliaManager.setCustomParameter("Email", response.emailAddress)
        val containerBinding = binding?.containerBinding ?: return
        if (!response.mainPhoneNumber.isNullOrEmpty()) {
            // Main Phone Number exists, show main phone number
            mainPhoneNumber = AppUtils.getFormattedPhoneNumber(response.mainPhoneNumber)
            containerBinding.tvMainPhoneNumberValue.text =
                AppUtils.getFormattedPhoneNumber(response.mainPhoneNumber).maskCardNumber()
        } else {
            // Main Phone Number doesn't exist, show the required layout
            containerBinding.tvMainPhoneNumber.visibility = View.GONE
            containerBinding.tvMainPhoneNumberValue.visibility = View.GONE
            containerBinding.clMainPhoneRequired.visibility = View.VISIBLE
        }
        if (!response.secondPhoneNumber.isNullOrEmpty()) {
            // Secondary Phone Number exists, show secondary phone number
            secondaryPhoneNumber = AppUtils.getFormattedPhoneNumber(response.secondPhoneNumber)
            containerBinding.tvSecPhoneNumberValue.text =
                AppUtils.getFormattedPhoneNumber(response.secondPhoneNumber).maskCardNumber()
        } else {
            // Secondary Phone Number doesn't exist, show the required layout
            containerBinding.tvSecPhoneNumber.visibility = View.GONE
            containerBinding.tvSecPhoneNumberValue.visibility = View.GONE
            containerBinding.clSecPhoneRequired.visibility = View.VISIBLE
        }
        // With an email present, the state switch runs before the masked text is set. With it
        // missing, the cached emailAddress is not cleared.
        if (!response.emailAddress.isNullOrEmpty()) {
            setMissingEmailState(false)
            containerBinding.tvEmailAddressValue.text =
                response.emailAddress.maskEmail()
            emailAddress = response.emailAddress.orEmpty()
        } else {
            setMissingEmailState(true)
        }
    }

    private fun showUpdateSuccess(
        message: String,
        bundle: Bundle,
    ) {
        // Nothing is shown if the view or the context is gone.
        val containerBinding = binding?.containerBinding ?: return
        val context = context ?: return
        val slideDown =
            AnimationUtils.loadAnimation(context, R.anim.slide_down)
        val slideUp =
            AnimationUtils.loadAnimation(context, R.anim.slide_up)
        containerBinding.tvConfirmationBanner.setVisible()
        containerBinding.tvEmailMissingInfo.setGone()
        containerBinding.tvConfirmationBanner.text = message
        containerBinding.tvConfirmationBanner.startAnimation(slideDown)
        // The delayed hide captures this containerBinding and runs only if isViewAttached still
        // holds after AUTO_HIDE_DELAY_MS, which is 2000 ms.
        Handler(Looper.getMainLooper()).postDelayed({
            if (isViewAttached()) {
                containerBinding.tvConfirmationBanner.startAnimation(slideUp)
                containerBinding.tvConfirmationBanner.setGone()
            }
        }, AUTO_HIDE_DELAY_MS)
        // The same bundle is passed for both parameters, so the main-or-secondary flag is read
        // from the result bundle itself.
        trackUpdateResult(bundle, bundle)
        // Reads the current card again here rather than using currentCard.
        val card = CardUtils.getCurrentCardForSetting()
        MedalliaManager.trackScreen("Update Contact Information Confirmation", card)
    }

    private fun trackUpdateResult(
        bundle: Bundle,
        response: Bundle,
    ) {
        // Flags are checked in a fixed order, and the first true one wins. If none is true,
        // nothing is tracked. Example: with UPDATE_PHONE_RESULT true and KEY_IS_MAIN_PHONE_NUMBER
        // false, the secondary-phone success status is recorded.
        if (bundle.getBoolean("UPDATE_EMAIL_RESULT")) {
            trackStatus(
                getString(R.string.subsub_sub_category_success_email_status),
                getString(R.string.page_name_success_email_status),
            )
        } else if (bundle.getBoolean("UPDATE_PHONE_RESULT")) {
            if (response.getBoolean("KEY_IS_MAIN_PHONE_NUMBER")) {
                trackStatus(
                    getString(R.string.sub_sub_sub_category_change_phone_status),
                    getString(R.string.page_name_success_change_phone_status),
                )
            } else {
                trackStatus(
                    getString(R.string.sub_sub_sub_category_success_secondary_phone_status),
                    getString(R.string.page_name_success_change_secondary_phone_status),
                )
            }
        } else if (bundle.getBoolean("ADD_EMAIL_RESULT")) {
            trackStatus(
                getString(R.string.sub_sub_sub_category_success_add_email),
                getString(R.string.page_name_success_add_email),
            )
        }
    }

    private fun setupClickListeners() {
        // If the binding is null, no listeners are attached at all, and the buttons stay inert for
        // this view.
        val containerBinding = binding?.containerBinding ?: return
        containerBinding.ivEditEmailAddress.setOnClickListener {
            editEmailAddress()
        }

        containerBinding.ivEditPhone.setOnClickListener {
            // The lambdas capture this containerBinding instance and pass it to the handlers, so
            // those handlers never re-read the binding field.
            mainPhoneNumberClicked(containerBinding)
        }

        containerBinding.ivEditSecPhone.setOnClickListener {
            secondaryPhoneNumberClicked(containerBinding)
        }

        containerBinding.emailMissingLayoutContainer.tvSkip.setOnClickListener {
            onSkipClick(containerBinding)
        }
        containerBinding.emailMissingLayoutContainer.tvAddEmail.setOnClickListener {
            addNewEmail()
        }
    }
}
