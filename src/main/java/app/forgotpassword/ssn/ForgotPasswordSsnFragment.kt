/*
 * Runs the forgot-password screen where the user enters a full name and an SSN. Every input event
 * goes to a FullNameSsnPresenter, and the presenter updates the screen through the FragmentView
 * callbacks implemented here. onViewCreated sets things up in order: an RxBus subscription for
 * reset events, the presenter built and restored from the arguments, then the field, button and
 * focus listeners. Typing reaches the presenter through showAlert, focus changes through
 * showStatusDialog and showToast, and Next or the keyboard Done action through showMessage. The
 * bus subscription lasts from onViewCreated until onDestroyView disposes it.
 */
package app.forgotpassword.ssn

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
import app.contracts.BaseActivityView
import app.contracts.FragmentView
import app.prirorel.ui.ForgotUsernameConfirmationFragment
import tracing.ClickTracer
import core.RxBus
import callbacks2.BundleCallback
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.base.BaseFragment
import com.raldevan.mobile.phase2.setupaccountaccess.presenter.FullNameSsnPresenter
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.MaskedPasswordTransformation
import com.raldevan.mobile.utils.SsnFormatWatcher
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.utils.clearError
import com.raldevan.mobile.utils.getTextString
import com.raldevan.mobile.utils.isBaseActive
import com.raldevan.mobile.utils.showError
import com.raldevan.mobile.views.support.CustomTextInputLayout
import com.raldevan.mobile.views.CustomEditText
import com.raldevan.mobile.views.OpenSansTextView
import io.reactivex.disposables.Disposable

class ForgotPasswordSsnFragment : BaseFragment(), FragmentView {
    /**
     * Declared as BaseActivityView but assigned a FullNameSsnPresenter in onViewCreated. Any
     * callback here that uses it before that point throws, because the lateinit is unset.
     */
    private lateinit var presenter: BaseActivityView
    /**
     * Set in onViewCreated and disposed in onDestroyView, so the bus listener exists only while
     * the view does.
     */
    private lateinit var disposable: Disposable
    /**
     * Stays null unless the host context implements BundleCallback; restoreViewState forwards
     * bundles only in that case.
     */
    private var callback: BundleCallback? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BundleCallback) {
            callback = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listens to every event type on the bus; onResetEvent then keeps only the Int 3.
        disposable = RxBus.listen(Any::class.java)
            .subscribe { event: Any -> onResetEvent(event) }
        presenter = FullNameSsnPresenter(app, this)
        val arguments: Bundle? = arguments
        if (arguments != null) {
            presenter.restoreState(arguments)
        }

        // Safe calls, so a field missing from the layout is skipped here instead of throwing.
        requireView().findViewById<CustomEditText>(ViewIds.etFullName)?.disableCopyAndCut()
        requireView().findViewById<CustomEditText>(ViewIds.etSsn)?.disableCopyAndCut()
        setupForm()
        setupSsn()
        setupButtons()
        bindFocusListeners()
        // Starts with the Next button disabled; see setLoading.
        setLoading(false)
    }

    override fun onDestroyView() {
        disposable.dispose()
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_setup_forgotpassword_username_ssn, container, false)
    }

    // Clears both fields and refocuses the name when the bus posts 3
    private fun onResetEvent(event: Any) {
        // Returns early when isBaseActive reports the fragment unusable or the event is not an
        // Int, so other bus traffic is ignored.
        if (!isBaseActive(this) || event !is Int) {
            return
        }
        if (event == 3) {
            requireView().findViewById<CustomEditText>(ViewIds.etFullName).setText(R.string.empty)
            requireView().findViewById<CustomEditText>(ViewIds.etSsn).setText(R.string.empty)
            requireView().findViewById<CustomEditText>(ViewIds.etFullName).requestFocus()
        }
    }

    private fun setupForm() {
        requireView().findViewById<CustomEditText>(ViewIds.etFullName)
            .setDebounceListener { editable: Editable -> onFullNameTextChanged(editable) }
    }

    private fun setupSsn() {
        requireView().findViewById<CustomEditText>(ViewIds.etSsn)
            .addTextChangedListener(SsnFormatWatcher(requireView().findViewById(ViewIds.etSsn)))
        requireView().findViewById<CustomEditText>(ViewIds.etSsn)
            .setDebounceListener { editable: Editable -> onSsnTextChanged(editable) }
    }

    private fun setupButtons() {
        requireView().findViewById<CustomEditText>(ViewIds.etSsn)
            .setOnEditorActionListener(TextView.OnEditorActionListener { textView: TextView, actionId: Int, keyEvent: KeyEvent? ->
                onEditorDone(
                    textView,
                    actionId,
                    keyEvent
                )
            })
        requireView().findViewById<OpenSansTextView>(ViewIds.tvBack)
            .setOnClickListener { view: View -> onBackClick(view) }
        requireView().findViewById<Button>(ViewIds.btnNext)
            .setOnClickListener { view: View -> onNextClick(view) }
        requireView().findViewById<CustomEditText>(ViewIds.etFullName)
            .setOnEditorActionListener(TextView.OnEditorActionListener { textView: TextView, actionId: Int, keyEvent: KeyEvent? ->
                onEditorNext(
                    textView,
                    actionId,
                    keyEvent
                )
            })
    }

    private fun onBackClick(view: View) {
        // The try/finally keeps beginClick and endClick paired, even when the handler throws.
        ClickTracer.beginClick(view)
        try {
            handleBack(view)
        } finally {
            ClickTracer.endClick()
        }
    }

    private fun handleBack(view: View) {
        presenter.hideProgress()
    }

    private fun onNextClick(view: View) {
        ClickTracer.beginClick(view)
        try {
            submitForm(view)
        } finally {
            ClickTracer.endClick()
        }
    }

    private fun submitForm(view: View) {
        // Here openSettings runs before the fields are read. onEditorDone reads and submits first
        // and calls openSettings afterwards.
        openSettings()
        val fullName = requireView().findViewById<CustomEditText>(ViewIds.etFullName).getTextString()
        val ssn = requireView().findViewById<CustomEditText>(ViewIds.etSsn).getTextString()
        presenter.showMessage(fullName, ssn)
    }

    private fun onFullNameTextChanged(editable: Editable?) {
        notifyFormChanged()
    }

    private fun onSsnTextChanged(editable: Editable?) {
        notifyFormChanged()
    }

    private fun notifyFormChanged() {
        // Both debounced listeners end here. The guard skips the work when isViewAttached reports
        // false, because requireView below throws once the view is gone.
        if (isViewAttached()) {
            val fullName = requireView().findViewById<CustomEditText>(ViewIds.etFullName).getTextString()
            val ssn = requireView().findViewById<CustomEditText>(ViewIds.etSsn).getTextString()
            // The presenter always gets both current values, whichever field changed.
            presenter.showAlert(fullName, ssn)
        }
    }

    private fun onEditorDone(
        textView: TextView,
        actionId: Int,
        keyEvent: KeyEvent?
    ): Boolean {
        // Returning true consumes the Done action. Any other action returns false, so the editor's
        // default handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val fullName = requireView().findViewById<CustomEditText>(ViewIds.etFullName).getTextString()
            val ssn = requireView().findViewById<CustomEditText>(ViewIds.etSsn).getTextString()
            presenter.showMessage(fullName, ssn)
            openSettings()
            return true
        }
        return false
    }

    private fun onEditorNext(
        textView: TextView,
        actionId: Int,
        keyEvent: KeyEvent?
    ): Boolean {
        // Moves focus from the name to the SSN field by hand and consumes the Next action; other
        // actions pass through.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            requireView().findViewById<CustomEditText>(ViewIds.etFullName).clearFocus()
            requireView().findViewById<CustomEditText>(ViewIds.etSsn).requestFocus()
            return true
        }
        return false
    }

    private fun bindFocusListeners() {
        requireView().findViewById<CustomEditText>(ViewIds.etFullName)
            .setOnFocusChangeListener { view: View, isFocused: Boolean ->
                onFullNameFocusChanged(view, isFocused)
            }
        requireView().findViewById<CustomEditText>(ViewIds.etSsn)
            .setOnFocusChangeListener { view: View, isFocused: Boolean ->
                onSsnFocusChanged(view, isFocused)
            }
    }

    private fun onFullNameFocusChanged(view: View, isFocused: Boolean) {
        val fullName = requireView().findViewById<CustomEditText>(ViewIds.etFullName).getTextString()
        // Each focus gain or loss on the name field sends the flag and the current name to
        // presenter.showStatusDialog.
        presenter.showStatusDialog(isFocused, fullName)
    }

    // Shows the SSN in clear text while focused and masks it again when focus leaves
    private fun onSsnFocusChanged(view: View, isFocused: Boolean) {
        if (isFocused) {
            val etSsnEditText = requireView().findViewById<CustomEditText>(ViewIds.etSsn)
            // Shows the SSN unmasked, then puts the cursor after the last character.
            etSsnEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
            val text = etSsnEditText.text
            if (text != null) {
                etSsnEditText.setSelection(text.length)
            }
        } else {
            requireView().findViewById<CustomEditText>(ViewIds.etSsn).transformationMethod =
                MaskedPasswordTransformation.getInstance()
        }
        val ssn = requireView().findViewById<CustomEditText>(ViewIds.etSsn).getTextString()
        // The presenter is told after the mask has been switched, with the focus flag and the
        // current SSN.
        presenter.showToast(isFocused, ssn)
    }

    override fun refreshData() {
        requireView().findViewById<OpenSansTextView>(ViewIds.tvHeader)
            .setText(getString(R.string.forgot_password_title_message))
        requireView().findViewById<OpenSansTextView>(ViewIds.tvHeader)
            .setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
        requireView().findViewById<OpenSansTextView>(ViewIds.tvMessage)
            .setText(getString(R.string.forgot_password_user_message))
    }

    override fun setLoading(isLoading: Boolean) {
        // Enabled, clickable and activated all follow isLoading directly. Passing false, as
        // onViewCreated does, disables Next, and passing true enables it.
        requireView().findViewById<Button>(ViewIds.btnNext).setEnabled(isLoading)
        requireView().findViewById<Button>(ViewIds.btnNext).isClickable = isLoading
        requireView().findViewById<Button>(ViewIds.btnNext).isActivated = isLoading
    }

    override fun showTitle(title: String?) {
        // A null title becomes an empty string, which is shown as the full-name field's error.
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilFullName).showError(title ?: "")
    }

    override fun onRetry() {
        // Clears only the full-name layout's error; hideKeyboard below clears the SSN one.
        clearError(requireView().findViewById(ViewIds.tilFullName))
    }

    override fun showInfo(headerMessage: String?) {
        requireView().findViewById<OpenSansTextView>(ViewIds.tvHeader).gravity = Gravity.CENTER
        requireView().findViewById<OpenSansTextView>(ViewIds.tvHeader).text = headerMessage
    }

    override fun saveViewState(bundle: Bundle?) {
        // Puts a ForgotUsernameConfirmationFragment built from the bundle into fragment_container
        // and adds it to the back stack. The nullable cast passes null through when the fragment
        // has no activity.
        FragmentHelper.addFragmentToBackStack(
            getActivity() as AppCompatActivity?,
            R.id.fragment_container,
            ForgotUsernameConfirmationFragment.newInstance(bundle)
        )
    }

    override fun hideKeyboard() {
        clearError(requireView().findViewById(ViewIds.tilSsn))
    }

    override fun startForResult(intent: Intent?, requestCode: Int) {
        // The !! throws NullPointerException on a null intent before anything launches;
        // startScreen behaves the same way.
        launchActivityForResult(intent!!, requestCode)
    }

    override fun restoreViewState(bundle: Bundle?) {
        if (callback != null) {
            // Does nothing when the host does not implement BundleCallback.
            callback!!.onBundleReady(bundle)
        }
    }

    override fun showError(error: String) {
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilSsn).showError(error)
    }

    override fun showErrorRes(resId: Int) {
        // The support phone number is substituted into the resId message and also given as the
        // link text. Tapping the link passes it to startPhoneCall, OK finishes the host activity,
        // and cancel only closes the dialog.
        val phone = SupportUtils.getCustomerServicePhone()
        DialogUtil.showDialogWithLinks(
            getActivity(),
            getString(R.string.problem_processing_you_request),
            getString(resId, phone),
            phone,
            getString(R.string.ok),
            object : DialogUtil.OnLinkListener {
                override fun onConfirm() {
                    if (getActivity() != null) {
                        getActivity()!!.finish()
                    }
                }

                override fun onLinkClicked(link: String?) {
                    startPhoneCall(link)
                }

                override fun onCancel() {
                    // Do nothing
                }
            }
        )
    }

    override fun startScreen(intent: Intent?, requestCode: Int) {
        launchActivityForResult(intent!!, requestCode)
    }

    /**
     * Same as startScreen but takes a non-null intent, so no !! is needed.
     */
    fun navigateForResult(intent: Intent, requestCode: Int) {
        launchActivityForResult(intent, requestCode)
    }

    override fun showEmptyState() {
        requireView().findViewById<OpenSansTextView>(ViewIds.tvMessage)
            .setText(getString(R.string.set_up_account_access_no_card_user_message))
    }

    override fun onComplete() {
        // Records the registration alternative-error page view. onBackAction below records the
        // reset variant, using the same category string.
        trackPage(
            getString(R.string.category),
            getString(R.string.sub_category_account_registration_alternative_error),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_account_registration_alternative_error)
        )
    }

    override fun launchIntent(intent: Intent?) {
        if (getActivity() != null) {
            // Returns RESULT_OK with the given intent to the caller and closes the activity; does
            // nothing when the fragment is detached.
            getActivity()!!.setResult(Activity.RESULT_OK, intent)
            getActivity()!!.finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The presenter sees every result after the base class has handled it.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackAction() {
        trackPage(
            getString(R.string.category),
            getString(R.string.sub_category_account_reset_alternative_error),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_account_reset_alternative_error)
        )
    }

    companion object {
        fun newInstance(bundle: Bundle?): ForgotPasswordSsnFragment {
            val fragment = ForgotPasswordSsnFragment()
            // A null bundle is replaced with an empty one, so the arguments are never null and
            // onViewCreated always calls presenter.restoreState.
            fragment.setArguments(if (bundle == null) Bundle() else bundle)
            return fragment
        }
    }
}
