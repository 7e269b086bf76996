/*
 * Shows a form that asks for a full name and an Ssn value, sends the input to
 * FullNameSsnVMViewModel, and draws on screen whatever state that view model publishes. The setup
 * order is fixed: onAttach keeps the host as a BundleCallback, then onViewCreated reads the
 * arguments, subscribes to EventBus, wires the views and attaches the observers. Debounced text
 * edits recompute whether submit is enabled, focus changes validate each field, and Done or the
 * submit button calls onSubmit. Results from launched activities go back to the view model, and
 * its outputs can show errors, start activities, push a confirmation fragment or finish the host
 * activity.
 */
package com.raldevan.mobile.phase3.setupaccountaccess.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.method.HideReturnsTransformationMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import callbacks2.BundleCallback
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase3.setupaccountaccess.viewModel.FullNameSsnVMViewModel
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.MaskedPasswordTransformation
import com.raldevan.mobile.utils.SsnFormatWatcher
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.utils.clearError
import com.raldevan.mobile.utils.getTextString
import com.raldevan.mobile.utils.isBaseActive
import com.raldevan.mobile.utils.showError
import com.raldevan.mobile.views.CustomEditText
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.mobile.views.support.CustomTextInputLayout
import app.logging.EventBus
import app.prirorel.ui.ForgotUsernameConfirmationFragment
import io.reactivex.disposables.Disposable

class ForgotPasswordFragment : HiltForgotPasswordFragment() {
    /**
     * viewModels() scopes the view model to this fragment, so its state outlives view recreation
     * but not the fragment itself.
     */
    private val viewModel by viewModels<FullNameSsnVMViewModel>()
    /**
     * Assigned only in subscribeRxBus during onViewCreated; onDestroyView reads it, so that call
     * relies on onViewCreated having run first.
     */
    private lateinit var disposable: Disposable
    /**
     * Stays null unless the host context implements BundleCallback, and in that case
     * forwardSaveState drops every errorBundle emission.
     */
    private var listener: BundleCallback? = null

    companion object Factory {
        fun newInstance(bundle: Bundle?): ForgotPasswordFragment {
            // A null bundle becomes an empty one, so readArguments always receives non-null
            // arguments from this factory.
            val args = bundle ?: Bundle()
            val fragment = ForgotPasswordFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement BundleCallback is accepted silently; the fragment still
        // works without it.
        if (context is BundleCallback) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_setup_forgotpassword_username_ssn, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupViews disables the submit button before observeViewModel attaches, so only a later
        // submitEnabled value can enable it.
        super.onViewCreated(view, savedInstanceState)
        viewModel.readArguments(arguments)
        subscribeRxBus()
        setupViews()
        observeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on unfiltered, including request code 111, which both
        // requestTempCodeIntent and verifyIdentityIntent use, so the view model must separate them
        // by other data.
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        // The bus subscription is disposed before the view is torn down, so no later event reaches
        // the field lookups in subscribeRxBus.
        disposable.dispose()
        super.onDestroyView()
    }

    private fun observeViewModel() {
        // Each observer acts only while the view lifecycle is exactly RESUMED; a value that
        // arrives in any other state is ignored by that observer.
        viewModel.apply {
            // The Boolean flags react only to true; false or null does nothing, so errors and text
            // set earlier are not undone here.
            cardReceived.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED && it == true) {
                    showNoCardMessage()
                }
            }
            fullNameValid.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED && it == true) {
                    clearFullNameError()
                }
            }
            accountNotice.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED && it == true) {
                    showForgotPasswordTitle()
                }
            }
            unableToVerify.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED && it == true) {
                    sendRegistrationAnalytics()
                }
            }
            ssnValid.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED && it == true) {
                    clearSsnError()
                }
            }
            forgotResultText.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED && it != null) {
                    showErrorDialog(it)
                }
            }
            unableToVerifyOther.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED && it == true) {
                    sendResetAnalytics()
                }
            }
            // Unlike the other flags, both values are applied; null counts as false and disables
            // the button.
            submitEnabled.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                    setSubmitButtonEnabled(it == true)
                }
            }
            headerMessage.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED && it != null) {
                    showTitleText(it)
                }
            }
            fullNameError.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED && it != null) {
                    showFullNameError(it)
                }
            }
            ssnError.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED && it != null) {
                    showSsnError(it)
                }
            }
            // Request code 111 is shared with verifyIdentityIntent.
            requestTempCodeIntent.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED && it != null) {
                    startIntentForResult(it, 111)
                }
            }
            setupResultIntent.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED && it != null) {
                    finishWithResult(it)
                }
            }
            resultExtras.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED && it != null) {
                    navigateToNext(it)
                }
            }
            verifyIdentityIntent.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED && it != null) {
                    startIntentForResult(it, 111)
                }
            }
            errorBundle.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED && it != null) {
                    forwardSaveState(it)
                }
            }
            confirmationEvent.observe(viewLifecycleOwner) {
                // This observer has no null check and passes the pair's first and second values
                // straight to launchActivityForResult.
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                    launchActivityForResult(
                        it.first,
                        it.second
                    )
                }
            }
            loading.observe(viewLifecycleOwner) {
                // A null value is ignored, so the progress indicator stays as it was until true or
                // false arrives.
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED && it != null) {
                    if (it) {
                        showProgressIndicator()
                    } else {
                        hideProgressIndicator()
                    }
                }
            }
        }
    }

    private fun forwardSaveState(bundle: Bundle) {
        // Has no effect when no BundleCallback host was captured in onAttach.
        listener?.onBundleReady(bundle)
    }

    private fun setSubmitButtonEnabled(enabled: Boolean) {
        // All three flags are set together, so the button both looks and behaves disabled or
        // enabled.
        requireView().findViewById<Button>(ViewIds.btnSubmit).isEnabled = enabled
        requireView().findViewById<Button>(ViewIds.btnSubmit).isClickable = enabled
        requireView().findViewById<Button>(ViewIds.btnSubmit).isActivated = enabled
    }

    private fun navigateToNext(bundle: Bundle) {
        // The confirmation fragment goes into R.id.fragment_container and onto the back stack, so
        // Back returns to this form.
        FragmentHelper.addFragmentToBackStack(
            activity as AppCompatActivity?,
            R.id.fragment_container,
            ForgotUsernameConfirmationFragment.newInstance(bundle)
        )
    }

    private fun showNoCardMessage() {
        requireView().findViewById<OpenSansTextView>(ViewIds.tvMessage).text = getString(R.string.set_up_account_access_no_card_user_message)
    }

    private fun showForgotPasswordTitle() {
        // The title is centred here through textAlignment, while showTitleText centres it through
        // gravity.
        requireView().findViewById<OpenSansTextView>(ViewIds.tvTitle).text = getString(R.string.forgot_password_title_message)
        requireView().findViewById<OpenSansTextView>(ViewIds.tvTitle).textAlignment = View.TEXT_ALIGNMENT_CENTER
        requireView().findViewById<OpenSansTextView>(ViewIds.tvMessage).text = getString(R.string.forgot_password_user_message)
    }

    private fun showErrorDialog(strResId: Int) {
        // The phone number fills a placeholder in the strResId message and is also passed as the
        // link text, so tapping that text dials it.
        val displayMessage = SupportUtils.getCustomerServicePhone()
        DialogUtil.showDialogWithLinks(
            activity,
            getString(R.string.problem_processing_you_request),
            getString(strResId, displayMessage),
            displayMessage,
            getString(R.string.ok),
            object : DialogUtil.OnLinkListener {
                override fun onConfirm() {
                    // Confirming the dialog finishes the whole host activity, not just this
                    // fragment.
                    activity?.finish()
                }

                override fun onLinkClicked(link: String?) {
                    dialPhoneNumber(link)
                }

                override fun onCancel() {
                    // no action
                }
            }
        )
    }

    private fun finishWithResult(resultData: Intent) {
        // The result is set before finish so the calling activity receives RESULT_OK together with
        // the view model's intent.
        activity?.setResult(Activity.RESULT_OK, resultData)
        activity?.finish()
    }

    /**
     * Reached from unableToVerifyOther; it sends the same page shape as sendRegistrationAnalytics
     * but with the reset error sub-category and page name.
     */
    private fun sendResetAnalytics() {
        trackPage(
            getString(R.string.category),
            getString(R.string.sub_category_account_reset_alternative_error),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_account_reset_alternative_error)
        )
    }

    /**
     * Reached from unableToVerify; only the sub-category and page name differ from
     * sendResetAnalytics.
     */
    private fun sendRegistrationAnalytics() {
        trackPage(
            getString(R.string.category),
            getString(R.string.sub_category_account_registration_alternative_error),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_account_registration_alternative_error)
        )
    }

    private fun clearSsnError() {
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilSsn).clearError()
    }

    private fun showSsnError(error: String) {
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilSsn).showError(error)
    }

    private fun clearFullNameError() {
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilFullName).clearError()
    }

    private fun showFullNameError(error: String) {
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilFullName).showError(error)
    }

    private fun startIntentForResult(intent: Intent, requestCode: Int) {
        launchActivityForResult(intent, requestCode)
    }

    /**
     * The debounce listeners call this after the edit, so the isViewAttached check keeps
     * requireView from running when that check reports false.
     */
    private fun submitInputsIfValid() {
        if (isViewAttached()) {
            // Both current strings go to the view model, which answers through submitEnabled, not
            // through a return value.
            viewModel.updateSubmitEnabled(
                requireView().findViewById<CustomEditText>(ViewIds.etFullName).getTextString(),
                requireView().findViewById<CustomEditText>(ViewIds.etSsn).getTextString()
            )
        }
    }

    private fun showTitleText(message: String) {
        // Gravity is set before the text so the new message appears already centred.
        requireView().findViewById<OpenSansTextView>(ViewIds.tvTitle).gravity =
            Gravity.CENTER
        requireView().findViewById<OpenSansTextView>(ViewIds.tvTitle).text = message
    }

    private fun onDoneClicked(view: View) {
        // The clicked view is ignored; only the view model decides what opens, through
        // verifyIdentityIntent.
        viewModel.openVerifyIdentity()
    }

    private fun setupViews() {
        setupFullNameField()
        setupSsnField()
        requireView().findViewById<OpenSansTextView>(ViewIds.tvVerifyIdentity).setOnClickListener { onDoneClicked(it) }
        // The submit button is wired last, after both fields have their listeners.
        setupSubmitButton()
    }

    private fun subscribeRxBus() {
        // The bus delivers values typed as Any; only an Int equal to 3 is acted on, and only while
        // isBaseActive passes for this fragment.
        disposable = EventBus.observe(Any::class.java).subscribe {
            if (isBaseActive(this)) {
                if (it is Int && it == 3) {
                    // Both fields are cleared and focus returns to the full name field, which
                    // restarts entry from the first field.
                    requireView().findViewById<CustomEditText>(ViewIds.etFullName).setText(R.string.empty)
                    requireView().findViewById<CustomEditText>(ViewIds.etSsn).setText(R.string.empty)
                    requireView().findViewById<CustomEditText>(ViewIds.etFullName).requestFocus()
                }
            }
        }
    }

    private fun setupFullNameField() {
        // release() runs on the field before any listener is attached, each time the view is
        // created.
        requireView().findViewById<CustomEditText>(ViewIds.etFullName).release()
        // Typing does not validate directly; the debounce listener only recomputes submit
        // enablement.
        requireView().findViewById<CustomEditText>(ViewIds.etFullName).setDebounceListener { onFullNameTextChanged(it) }
        requireView().findViewById<CustomEditText>(ViewIds.etFullName)
            .setOnEditorActionListener { view, actionId, event ->
                onFullNameEditorAction(
                    view,
                    actionId,
                    event
                )
            }
        requireView().findViewById<CustomEditText>(ViewIds.etFullName)
            .setOnFocusChangeListener { view, hasFocus ->
                onFullNameFocusChanged(view, hasFocus)
            }
    }

    private fun setupSsnField() {
        requireView().findViewById<CustomEditText>(ViewIds.etSsn).release()
        // The format watcher is added before the debounce listener, and it receives the same field
        // it reformats.
        requireView().findViewById<CustomEditText>(ViewIds.etSsn)
            .addTextChangedListener(SsnFormatWatcher(requireView().findViewById<CustomEditText>(ViewIds.etSsn)))
        requireView().findViewById<CustomEditText>(ViewIds.etSsn).setDebounceListener { onSsnTextChanged(it) }
        requireView().findViewById<CustomEditText>(ViewIds.etSsn).setOnEditorActionListener { textView, actionId, event ->
            onSsnEditorAction(
                textView,
                actionId,
                event
            )
        }
        requireView().findViewById<CustomEditText>(ViewIds.etSsn).setOnFocusChangeListener { view, hasFocus ->
            onSsnFocusChanged(view, hasFocus)
        }
    }

    private fun onFullNameTextChanged(editable: Editable?) {
        submitInputsIfValid()
    }

    private fun onSsnTextChanged(editable: Editable?) {
        submitInputsIfValid()
    }

    private fun onFullNameEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only IME_ACTION_NEXT is handled; it moves focus to the Ssn field and consumes the
        // action.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            requireView().findViewById<CustomEditText>(ViewIds.etFullName).clearFocus()
            requireView().findViewById<CustomEditText>(ViewIds.etSsn).requestFocus()
            return true
        }
        // Returning false lets the keyboard perform its default handling for any other action.
        return false
    }

    private fun onSsnEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Done submits both fields just like the submit button, but calls openSettings after
        // onSubmit, whereas onSubmitClicked calls it first.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            viewModel.onSubmit(
                requireView().findViewById<CustomEditText>(ViewIds.etFullName).getTextString(),
                requireView().findViewById<CustomEditText>(ViewIds.etSsn).getTextString()
            )
            openSettings()
            return true
        }
        return false
    }

    private fun onFullNameFocusChanged(view: View, hasFocus: Boolean) {
        // Validation runs on both focus gain and focus loss; hasFocus is passed so the view model
        // can tell the two apart.
        viewModel.validateFullName(
            hasFocus,
            requireView().findViewById<CustomEditText>(ViewIds.etFullName).getTextString()
        )
    }

    private fun onSsnFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // While focused the value is shown in plain form, and the cursor moves to the end; for
            // example, text of length 11 puts the selection at 11.
            requireView().findViewById<CustomEditText>(ViewIds.etSsn).transformationMethod = HideReturnsTransformationMethod.getInstance()
            requireView().findViewById<CustomEditText>(ViewIds.etSsn).text?.length?.also {
                requireView().findViewById<CustomEditText>(ViewIds.etSsn).setSelection(it)
            }
        } else {
            // On losing focus the value is masked again before validation runs.
            requireView().findViewById<CustomEditText>(ViewIds.etSsn).transformationMethod = MaskedPasswordTransformation.getInstance()
        }
        // This runs after the transformation change, with the field's text string as read at that
        // point.
        viewModel.validateSsn(
            hasFocus,
            requireView().findViewById<CustomEditText>(ViewIds.etSsn).getTextString()
        )
    }

    private fun setupSubmitButton() {
        requireView().findViewById<Button>(ViewIds.btnSubmit).setOnClickListener { onSubmitClicked(it) }
        // The button starts disabled and depends on submitEnabled to be enabled.
        setSubmitButtonEnabled(false)
    }

    private fun onSubmitClicked(view: View) {
        // openSettings runs before the inputs are submitted; the submitted values are the fields'
        // current text strings.
        openSettings()

        viewModel.onSubmit(
            requireView().findViewById<CustomEditText>(ViewIds.etFullName).getTextString(),
            requireView().findViewById<CustomEditText>(ViewIds.etSsn).getTextString()
        )
    }
}
