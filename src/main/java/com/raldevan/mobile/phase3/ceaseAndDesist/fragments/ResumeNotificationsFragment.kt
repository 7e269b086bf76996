/*
 * Shows a screen where the user enters their initials to resume notifications for the shown
 * account, then finishes the host activity once the request succeeds. onViewCreated registers
 * LiveData observers on two fragment-scoped view models before it starts them with the arguments
 * bundle and an account-details load. Observers write screen texts, account email and phone,
 * progress and errors into the view binding. Each observer acts only while the view lifecycle is
 * resumed. Navigation events from UserDetailsViewModel launch the account filter or edit activity,
 * and their results return through onActivityResult to the same view model.
 */
package com.raldevan.mobile.phase3.ceaseAndDesist.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import app.binding.ResumeNotificationsBinding
import com.raldevan.base.models.responses.ceaseAndDesist.ScreenDetails
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.error.activity.ErrorScreenActivity
import com.raldevan.mobile.phase2.error.model.ErrorModel
import com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels.ResumeNotificationsViewModel
import com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels.UserDetailsViewModel
import com.raldevan.mobile.ui.home.activities.AccountEditActivity
import com.raldevan.mobile.ui.home.activities.AccountFilterActivity
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.FontManager
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setVisibilityByFlag
import com.raldevan.mobile.utils.setVisibleWhen
import navigation.NavigationEvent
import app.logging.AppPreferences

/**
 * Uses members from CeaseAndDesistSecondaryFragmentBase, such as app, connectionLiveData,
 * showAlertDialog, launchActivityForResult, startProgress and hideProgressBar, that this class
 * does not declare.
 */
class ResumeNotificationsFragment : CeaseAndDesistSecondaryFragmentBase() {

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?): ResumeNotificationsFragment =
            ResumeNotificationsFragment().apply {
                // The bundle becomes the fragment arguments, which onViewCreated passes to
                // initFromBundle; a null bundle leaves the arguments null.
                arguments = bundle
            }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through getBinding with
     * safe calls, and callbacks after the view is destroyed do nothing.
     */
    private var binding: ResumeNotificationsBinding? = null
    /**
     * Both view models are scoped to this fragment, not shared with the activity or sibling
     * fragments.
     */
    private val userDetailsViewModel: UserDetailsViewModel by viewModels()
    private val resumeNotificationsViewModel: ResumeNotificationsViewModel by viewModels()
    private val getBinding get() = binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ResumeNotificationsBinding.inflate(inflater, container, false)
        return getBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before initFromBundle and loadAccountDetails run, so the values
        // those calls post have observers waiting for them.
        observeResumeViewModel()
        observeSharedFlags()
        trackNotificationsScreen()
        resumeNotificationsViewModel.initFromBundle(arguments)
        observeUserDetails()
        userDetailsViewModel.loadAccountDetails()
        applyDisclaimerStyle()
        setUpListeners()
        setupInitialsField()
    }

    override fun onResume() {
        super.onResume()
        // Clears the missing-initials error each time the screen comes back to the foreground.
        getBinding?.tvErrorNoInitials?.setVisibilityByFlag(false)
    }

    override fun onDestroyView() {
        // Dropped before super so no later code reaches views that are being torn down.
        binding = null
        super.onDestroyView()
    }

    @SuppressLint
    private fun setUpListeners() {
        getBinding?.let { binding ->
            binding.btnResume.setOnClickListener {
                trackResumeClick()
                activity?.let {
                    AppUtils.hideKeyboard(it)
                    binding.etInitials.clearFocus()
                }
                // Only an empty field counts as missing; text made only of spaces passes this
                // check and is sent as the initials.
                if (binding.etInitials.text.toString()
                        .isEmpty()
                ) {
                    binding.tvErrorNoInitials.setVisibilityByFlag(true)
                    // Posted so the scroll runs after the error text becomes visible and is laid
                    // out; FOCUS_DOWN scrolls to the bottom of the container to show it.
                    binding.svContainer.post {
                        binding.svContainer.fullScroll(View.FOCUS_DOWN)
                    }
                } else {
                    binding.tvErrorNoInitials.setVisibilityByFlag(false)
                    resumeNotificationsViewModel.setSuppressionGroup(getBinding?.etInitials?.text.toString())
                }
            }
            // Returns false so the EditText still handles the touch itself (focus, cursor); the
            // listener only hides the error.
            binding.etInitials.setOnTouchListener { _, _ ->
                binding.tvErrorNoInitials.setVisibilityByFlag(false)
                false
            }
            // Tapping anywhere in the surrounding container focuses the initials field and opens
            // the keyboard.
            binding.clInitials.setOnClickListener {
                binding.etInitials.requestFocus()
                activity?.let {
                    AppUtils.showKeyboard(it, binding.etInitials)
                }
            }
            binding.layoutUserDetails.selectDifferentAccount.setOnClickListener {
                trackAccountSelector()
            }
            binding.layoutUserDetails.edit.setOnClickListener {
                onEditAccountClick()
            }
        }
    }

    private fun trackAccountSelector() {
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_category_account_selector),
            getString(R.string.sub_sub_category_account_selector),
            getString(R.string.empty),
            getString(R.string.page_name_account_selector)
        )
        // Whatever this produces comes back through getNavigationEvents, which handleAccountResult
        // dispatches.
        userDetailsViewModel.navigateToSelectedCard()
    }

    private fun applyDisclaimerStyle() {
        // The lambda always returns true, so the select-different-account control is always shown.
        getBinding?.layoutUserDetails?.selectDifferentAccount?.setVisibleWhen { true }
    }

    private fun showAccountSummary(email: String, phone: String) {
        getBinding?.layoutUserDetails?.apply {
            this.userEmail.text = email
            this.userPhoneNumber.text = phone
            // Sets the accessibility description of the phone number view from its text digits.
            AccessibilityUtils.setTextDigitsDescription(this.userPhoneNumber)
        }
    }

    private fun showScreenDetails(screenDetails: ScreenDetails?) {
        // A null ScreenDetails leaves the current texts unchanged; a null field inside it is shown
        // as an empty string.
        val details = screenDetails ?: return
        val binding = getBinding ?: return
        binding.tvResumeTitle.text = details.title.orEmpty()
        binding.tvResumeDesc.text = details.description.orEmpty()
        binding.tvEnterInitialMsg.text = details.initials_message.orEmpty()
    }

    private fun trackResumeClick() {
        context?.let { ctx ->
            AnalyticsHelper.trackAction(
                ctx,
                getString(R.string.sub_category_cnd_account_notifications),
                getString(R.string.sub_subcategory_cnd_clicked_resume),
                getString(R.string.sub_sub_subcategory_empty)
            )
        }
    }

    private fun trackNotificationsScreen() {
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.subcategory_account_notifications),
            getString(R.string.sub_sub_category_cnd_disabled),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_cnd_disabled)
        )
    }

    private fun onEditAccountClick() {
        userDetailsViewModel.navigateToEditContact()
    }

    /**
     * Does nothing without an activity; a missing SELECTED_CARD_ID is sent as an empty string, and
     * the result comes back under request code 1.
     */
    private fun openAccountFilter(data: Bundle?) {
        activity?.let {
            val selectedCardId = data?.getString("SELECTED_CARD_ID").orEmpty()
            val intent = Intent(app, AccountFilterActivity::class.java).apply {
                putExtra("fromSettings", true)
                putExtra("SELECTED_CARD_ID", selectedCardId)
                putExtra("title", "Settings Selection")
                putExtra("sub_title", "Select an Account")
            }
            launchActivityForResult(intent, 1)
        }
    }

    /**
     * Missing email or mobile values are sent as empty strings; the result comes back under
     * request code 0.
     */
    private fun openAccountEdit(data: Bundle?) {
        val intent = Intent(app, AccountEditActivity::class.java).apply {
            putExtra(
                "ACCOUNT_EMAIL_ID",
                data?.getString("ACCOUNT_EMAIL_ID").orEmpty()
            )
            putExtra(
                "ACCOUNT_MOBIL_ADDRESS",
                data?.getString("ACCOUNT_MOBIL_ADDRESS").orEmpty()
            )
        }
        launchActivityForResult(intent, 0)
    }

    private fun observeSharedFlags() {
        // Copies each connectivity change into the confirm flags of both view models, but only
        // while resumed, so changes while paused are dropped.
        connectionLiveData.observe(viewLifecycleOwner) { isConnected ->
            // The LifecycleOwner extension is meant here, not Fragment.isResumed()
            if ((this as LifecycleOwner).isResumed()) {
                resumeNotificationsViewModel.confirm.value = isConnected
                userDetailsViewModel.showConfirmDialog.value = isConnected
            }
        }
    }

    private fun observeResumeViewModel() {
        resumeNotificationsViewModel.getScreen().observe(viewLifecycleOwner) { screen ->
            if (viewLifecycleOwner.isResumed()) {
                showScreenDetails(screen)
            }
        }
        // isNotNull filters out null, and only true ends the flow; false is ignored.
        resumeNotificationsViewModel.getSuccess().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed() && isNotNull(it)) {
                if (it) {
                    finishWithSuccess()
                }
            }
        }
        resumeNotificationsViewModel.getSuppressionError().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed() && it != null) {
                if (it) {
                    // A suppression error is shown as the no-internet error, not as the generic
                    // error screen.
                    showNoInternetError()
                }
            }
        }
        resumeNotificationsViewModel.getLoading().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed() && it != null) {
                if (it) {
                    startProgress()
                } else {
                    hideProgressBar()
                }
            }
        }

        // Clears the progress bar first, because presentError opens a new activity and finishes
        // this one.
        resumeNotificationsViewModel.getError().observe(viewLifecycleOwner) { shouldShow ->
            if (viewLifecycleOwner.isResumed()) {
                if (shouldShow) {
                    hideProgressBar()
                    presentError(buildErrorObject())
                }
            }
        }
    }

    /**
     * getContactInfo delivers a pair whose first value is the email and second the phone number.
     */
    private fun observeUserDetails() {
        userDetailsViewModel.getContactInfo().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed() && isNotNull(it)) {
                showAccountSummary(it.first, it.second)
            }
        }
        // A profile update ends the flow the same way a successful resume does.
        userDetailsViewModel.getProfileUpdated().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed() && isNotNull(it)) {
                if (it) {
                    finishWithSuccess()
                }
            }
        }
        userDetailsViewModel.getNavigationEvents().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed() && isNotNull(it)) {
                handleAccountResult(it)
            }
        }
        userDetailsViewModel.getConfirmationRequested().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed() && it != null) {
                if (it) {
                    showNoInternetError()
                }
            }
        }
        userDetailsViewModel.getLoading().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed() && it != null) {
                if (it) {
                    startProgress()
                } else {
                    hideProgressBar()
                }
            }
        }

        // Runs on every emission, even while no request is loading, and replaces a null message
        // with a fixed fallback text.
        userDetailsViewModel.getErrorMessage().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                hideProgressBar()
                showSnackBar(it ?: "We were unable to process your request. Please try again.")
            }
        }
    }

    private fun handleAccountResult(event: NavigationEvent) {
        // Only types 37 and 38 open an activity; any other event type is ignored.
        when (event.type) {
            37 -> {
                openAccountFilter(event.data)
            }
            38 -> {
                openAccountEdit(event.data)
            }
        }
    }

    private fun finishWithSuccess() {
        // The flag is written before the activity finishes, so it is already stored when the next
        // screen appears; both success paths reach this method.
        AppPreferences.putBoolean("set_api_success_in_notifications_flow", true)
        activity?.finish()
    }

    private fun setupInitialsField() {
        // Stops when there is no binding or when isViewAttached from the base class reports false,
        // so no listener is attached.
        val binding = getBinding ?: return
        if (!isViewAttached()) return
        // The font comes from FontManager's cache, not a new typeface load on each call.
        binding.etInitials.typeface = FontManager.getInstance().getCachedTypeface(
            app,
            "fonts/OpenSans-Bold.ttf"
        )
        // Typing in the field hides the missing-initials error, as touching it does.
        binding.etInitials.addTextChangedListener(
            onTextChanged = { _, _, _, _ ->
                binding.tvErrorNoInitials.setVisibilityByFlag(false)
            }
        )
        // Changes the container border when the field gains or loses focus.
        binding.etInitials.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.clInitials.setBackgroundResource(
                    R.drawable.drawable_curved_blue_border
                )
            } else {
                binding.clInitials.setBackgroundResource(
                    R.drawable.drawable_curved_grey_9f_border
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result, including request codes 0 and 1 from the edit and filter
        // launches, so the view model can handle them.
        userDetailsViewModel.onActivityResult(requestCode, resultCode, data)
    }

    private fun buildErrorObject(): ErrorModel =
        ErrorModel.Builder()
            .setTitle(getString(R.string.sorry_something_went_wrong))
            .setMessage(getString(R.string.we_are_fixing_this_issue))
            .setButtonText(getString(R.string.return_to_settings))
            .build()

    /**
     * Without a context nothing happens and the activity stays open; otherwise the error screen
     * starts with the toolbar hidden and this activity finishes.
     */
    private fun presentError(errorModel: ErrorModel) {
        context?.let {
            val intent = Intent(it, ErrorScreenActivity::class.java).apply {
                putExtra("error_navigation_to", 0)
                putExtra("KEY_ERROR_OBJECT", errorModel)
                putExtra("SHOULD_HIDE_TOOLBAR", true)
            }
            startActivity(intent)
            activity?.finish()
        }
    }
}
