package com.raldevan.mobile.phase3.phoneandemail.fragments

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.binding.FragmentUpdatePhoneScreenBinding
import app.dialog3.ConfirmationDialogModel
import app.ui.listener.ValueListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.phoneandemail.viewmodels.UpdatePhoneViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.utils.KeyboardEventListener
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.views.CustomEditText
import tracing.ClickTracer

/**
 * Edits either the main or the secondary phone number, as chosen by the arguments. A confirmed
 * change is returned to the caller as a fragment result.
 */
class EditPhoneFragment : PhoneAndEmailFragmentBaseC() {

    private var binding: FragmentUpdatePhoneScreenBinding? = null
    private val viewModel: UpdatePhoneViewModel by viewModels()

    companion object Factory {
        // The bundle is read for KEY_IS_MAIN_PHONE_NUMBER, KEY_TITLE, KEY_PHONE_VALUE and
        // ENROLLED_EMAIL_ADDRESS.
        fun newInstance(bundle: Bundle): EditPhoneFragment {
            val fragment = EditPhoneFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun trackScreen() {
        if (isMainPhoneNumber()) {
            showPageTitle(
                getString(R.string.sub_sub_sub_category_edit_phone_number),
                getString(R.string.page_name_edit_phone_number_)
            )
        } else {
            showPageTitle(
                getString(R.string.sub_sub_sub_category_edit_secondary_phone_number),
                getString(R.string.page_name_edit_secondary_phone_number_)
            )
        }
    }

    private fun showPageTitle(screenName: String, pageName: String) {
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_category_settings),
            getString(R.string.sub_subcategory_phone_email),
            screenName,
            pageName
        )
    }

    /**
     * Determines whether the fragment is editing the primary phone number.
     *
     * @return True if editing the primary phone, false otherwise.
     */
    private fun isMainPhoneNumber(): Boolean {
        // A fragment with no arguments counts as secondary (false), but a bundle that lacks the
        // key counts as main (true).
        return arguments?.getBoolean(
            "KEY_IS_MAIN_PHONE_NUMBER",
            true
        ) ?: false
    }

    private val textListener = CustomEditText.TextChangeListener { editable ->
        handleTextChanged(editable)
    }

    /**
     * Populates the phone number field and its hint with the passed arguments.
     */
    private fun populateFields() {
        binding?.run {
            phoneAddressLayout.hint =
                arguments?.getString("KEY_TITLE")
            phoneAddress.setText(
                arguments?.getString("KEY_PHONE_VALUE")
                    .toString()
            )
        }
    }

    /**
     * Displays the confirmation dialog for phone number change.
     *
     * @param confirmModel A [ConfirmationDialogModel] that defines the dialog's content and buttons.
     * @param valueListener A [ValueListener] callback invoked on user interaction with the dialog.
     */
    private fun showConfirmationDialog(
        confirmModel: ConfirmationDialogModel,
        valueListener: ValueListener
    ) {
        // Without an attached activity, no page is tracked and no dialog is shown.
        val activity = activity
        if (activity != null) {
            if (isMainPhoneNumber()) {
                showPageTitle(
                    getString(R.string.sub_sub_sub_category_edit_phone_number_alert),
                    getString(R.string.page_name_edit_phone_number_alert)
                )
            } else {
                showPageTitle(
                    getString(R.string.sub_subsub_category_edit_secondary_phone_number_alert),
                    getString(R.string.page_name_edit_secondary_phone_number_alert)
                )
            }
            DialogUtil.createLayoutView(context, activity, confirmModel, valueListener).showDialog()
        }
    }

    /**
     * Builds and returns a ConfirmationDialogModel for phone change confirmation.
     *
     * @return [ConfirmationDialogModel]
     */
    private fun buildConfirmationModel(): ConfirmationDialogModel {
        return ConfirmationDialogModel.ConfirmationDialogBuilder()
            .setTitle(getString(R.string.edit_phone_tite))
            .setDescription(getString(R.string.edit_phone_disc))
            .setPositiveButtonTitle(getString(R.string.phone_changed))
            .setNegativeButtonTitle(getString(R.string.nevermind))
            .setPositiveButtonTextColor(R.color.white_color)
            .setNegativeButtonTextColor(R.color.black_42)
            .setDialogCancelable(false)
            .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
            .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
            .setImageIconVisibility(false)
            .build()
    }

    /**
     * Sets up the views, including text change listeners and a click listener for the change phone button.
     */
    private fun setupViews() {
        binding?.phoneAddress?.disableCopyAndCut()
        // The listener is attached before the fields are filled, so any callback that setText
        // triggers also goes through formatting and validation.
        binding?.phoneAddress?.setTextListener(textListener)
        populateFields()

        binding?.changePhone?.setOnClickListener {
            // The click tracer is notified before and after the click is handled
            ClickTracer.start(it)
            // The finally block keeps ClickTracer.start and end paired even if handling the click
            // throws.
            try {
                onChangeClicked(it)
            } finally {
                ClickTracer.end()
            }
        }
    }

    /**
     * Handles click on the change phone button, extracts input values, and initiates the update process.
     */
    private fun onChangeClicked(view: View) {
        val phone = binding?.phoneAddress?.text.toString()
        val isMainPhone = isMainPhoneNumber()
        val email =
            arguments?.getString("ENROLLED_EMAIL_ADDRESS")
                ?: ""
        submitPhone(phone, isMainPhone, email)
    }

    /**
     * Sets the submit (Change phone) button enabled state.
     *
     * @param isEnable A boolean indicating whether the button should be enabled.
     */
    private fun setSubmitEnabled(isEnable: Boolean) {
        binding?.changePhone?.run {
            // All three flags change together, so a disabled button neither looks active nor takes
            // clicks.
            this.isClickable = isEnable
            this.isActivated = isEnable
            this.isEnabled = isEnable
        }
    }

    /**
     * Formats the input and lets the ViewModel validate the new phone number.
     *
     * @param editable The updated editable content.
     */
    private fun handleTextChanged(editable: Editable?) {
        // Formatting runs before validation, which reads the field text afterwards.
        AppUtils.formatSsn(editable)
        viewModel.validatePhoneChange(
            phoneNumber = binding?.phoneAddress?.text.toString(),
            oldPhoneNumber = arguments?.getString("KEY_PHONE_VALUE").orEmpty(),
            checkIsPhoneValid = {
                AppUtils.isTwelveLength(it)
            }
        )
    }

    /**
     * Observes network connectivity and forwards status to the ViewModel.
     */
    private fun observeConnectivity() {
        connectionLiveData.observe(viewLifecycleOwner) { isNetworkAvailable ->
            if (isResumed(this)) {
                // Connectivity changes that arrive while the fragment is not resumed are dropped.
                viewModel.validityFlag.value = isNetworkAvailable
            }
        }
        // Seeds the flag with the current state, so it has a value before the first callback. It
        // is null when there is no context.
        viewModel.validityFlag.value = context?.isConnected()
    }

    /**
     * Observes ViewModel changes such as loading state and update status.
     */
    private fun observeViewModel() {
        viewModel.run {
            observeUpdateState(this)

            getPhoneChanged().observe(viewLifecycleOwner) {
                // The button state follows phoneChanged. Null values and values that arrive while
                // not resumed leave it unchanged.
                if (isResumed(viewLifecycleOwner) && it.isNotNull()) {
                    setSubmitEnabled(it)
                }
            }

            getResultBundleLiveData().observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it.isNotNull()) {
                    returnResult(it)
                }
            }
        }
    }

    private fun observeUpdateState(viewModel: UpdatePhoneViewModel) {
        viewModel.run {
            getUpdateStatus().observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it.isNotNull()) {
                    // Only true shows the no-internet error. False shows nothing.
                    if (it) {
                        showNoInternetError()
                    }
                }
            }

            getLoadingStatus().observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it.isNotNull()) {
                    // True starts the progress indicator and false hides it.
                    if (it) startProgress() else hideProgressBar()
                }
            }

            response.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it != null) {
                    onErrorResponse(it)
                }
            }

            message.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it != null) {
                    onError(it)
                }
            }
        }
    }

    /**
     * Tracks the click and asks for confirmation before updating the phone number.
     *
     * @param phone The new phone number.
     * @param isMainPhone Whether the phone being edited is the main number.
     * @param enrolledEmailAddress The enrolled email address used during editing.
     */
    private fun submitPhone(phone: String, isMainPhone: Boolean?, enrolledEmailAddress: String) {
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.sub_category_tracking_settings),
            getString(R.string.sub_sub_category_phone_email),
            getString(
                if (isMainPhone == true) R.string.clicked_change_phone_number else
                    R.string.clicked_change_secondary_phone_number
            )
        )
        // onPositionReset is the confirming action: only it submits the update, while
        // onPositionChanged does nothing.
        showConfirmationDialog(buildConfirmationModel(), object : ValueListener {
            override fun onPositionChanged(position: Int) {}

            override fun onPositionReset(position: Int) {
                AnalyticsHelper.trackAction(
                    context,
                    getString(R.string.sub_category_tracking_settings),
                    getString(R.string.sub_sub_category_phone_email),
                    if (isMainPhone == true) getString(R.string.sub_subsub_category_clicked_edit_phone_number) else
                        getString(R.string.sub_subsub_category_clicked_sec_phone_number_continue)
                )
                // The update is sent only after confirmation, not on the button click itself.
                viewModel.submitPhoneUpdate(
                    phoneNumber = phone,
                    isPrimary = isMainPhone,
                    email = enrolledEmailAddress,
                    mobileAppVersion = CommonUtils.getMobileAppVersion(context),
                    mobileOS = CommonUtils.getMobileOperatingSystem(),
                    checkIsPhoneValid = { AppUtils.isTwelveLength(it) }
                )
            }
        })
    }

    /**
     * Returns a result bundle with the updated phone and navigates back.
     *
     * @param bundle The result bundle containing the updated phone data.
     */
    private fun returnResult(bundle: Bundle) {
        // If baseActivity is null, no result is set and the screen stays open.
        baseActivity?.let {
            // Tags the result with which number was edited, so the receiver can tell main and
            // secondary apart.
            bundle.putBoolean(
                "KEY_IS_MAIN_PHONE_NUMBER",
                this.isMainPhoneNumber()
            )
            setFragmentResult(
                "UPDATE_PHONE_RESULT",
                bundle
            )
            // The result is set before navigating back, so the listener for "UPDATE_PHONE_RESULT"
            // has it when this screen closes.
            it.onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentUpdatePhoneScreenBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super. Later binding calls are safe calls, so they do nothing once the
        // view is gone.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The bottom layout is white while the keyboard is open and the default background
        // otherwise.
        KeyboardEventListener(this) { isOpen ->
            binding?.changePhoneLayout?.setBackgroundColor(
                getColorCompat(if (isOpen) R.color.white_color else R.color.default_background_color_f5)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AccessibilityUtils.setAccessibilityFocus(binding?.root)
        showHostMessage(getString(R.string.phone_changed), String.getEmptyString())
        // Observers are registered before setupViews, so validation results from the initial text
        // already reach them.
        observeConnectivity()
        observeViewModel()
        setupViews()
        trackScreen()
    }
}
