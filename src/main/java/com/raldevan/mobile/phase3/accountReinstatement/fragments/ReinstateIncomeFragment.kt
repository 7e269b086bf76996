/*
 * Collects an income amount and a phone number, passes the field text to ReinstateIncomeViewModel,
 * and shows that model's LiveData on the views. Edits to either field send both current values to
 * updateSubmitEnabled, leaving the phone field calls validatePhoneNumber, and Continue sends the
 * amount, the phone number and the income in that order. The view model replies through observers
 * that set field errors, progress, the Continue state and snackbars, and through navigation events
 * that add the next fragment to layoutContainer. Every view access goes through the nullable
 * binding, which is set only between onCreateView and onDestroyView.
 */
package com.raldevan.mobile.phase3.accountReinstatement.fragments

import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle

import app.bottomsheet.showTotalIncomeBottomSheetInfo

import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateIncomeViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CurrencyTextWatcher
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.clearError
import com.raldevan.mobile.utils.hideFromAccessibility
import com.raldevan.mobile.utils.isLifecycleResumed
import com.raldevan.mobile.utils.setViewEnabled
import com.raldevan.mobile.utils.setVisibleWhen
import com.raldevan.mobile.views.CustomEditText

import app.binding.PhoneNumberBinding
import app.binding.ReinstateAccountIncomeBinding

import callbacks.AmountListener

import navigation.NavigationEvent

class ReinstateIncomeFragment : BaseFragment() {

    /**
     * Scoped to this fragment, so field state kept in the view model survives the view being
     * destroyed and recreated.
     */
    private val viewModel: ReinstateIncomeViewModel by viewModels()

    /**
     * Non-null only from onCreateView until onDestroyView. Each helper below reaches views through
     * it and does nothing once it is null.
     */
    private var binding: ReinstateAccountIncomeBinding? = null

    /**
     * When the view is gone, the safe-call chain yields null and Kotlin's toString turns it into
     * the text "null", not an empty string.
     */
    private val incomeText: String
        get() = binding?.layoutReinstateIncome?.etIncome?.text.toString()

    private val phoneNumber: String
        get() = binding?.layoutReinstatePhoneNumber?.etPhoneNumber?.text.toString()

    private val incomeChangeListener =
        CustomEditText.TextChangeListener { editable: Editable? ->
            onIncomeEditableChanged(
                editable
            )
        }

    /**
     * The editable goes to AppUtils.formatSsn before the fields are read, so updateSubmitEnabled
     * sees the text after any change that call makes.
     */
    private fun onIncomeEditableChanged(editable: Editable?) {
        AppUtils.formatSsn(editable)
        binding?.let { binding ->
            viewModel.updateSubmitEnabled(
                binding.layoutReinstatePhoneNumber.etPhoneNumber.text.toString(),
                binding.layoutReinstateIncome.etIncome.text.toString()
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ReinstateAccountIncomeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so that no late callback reaches the destroyed views through a
        // stale binding.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so they are removed with the view and
        // re-registering on each onViewCreated does not stack them.
        observeViewModel()
        trackCategoryEvent(
            getString(R.string.category_reinstatement_step2_verify_income),
            getString(R.string.category_reinstatement_step2_verify_income)
        )
        setupClickListeners()
        observeInitialState()
    }

    private fun observeInitialState() {
        // A connectivity value that arrives while the fragment is not resumed is not copied into
        // incomeAllowed.
        connectionLiveData.observe(viewLifecycleOwner) { isConnected ->
            if (isLifecycleResumed()) {
                viewModel.incomeAllowed.value = isConnected
            }
        }
    }

    private fun observeViewModel() {
        viewModel.phoneNumberValid.observe(viewLifecycleOwner) {
            // LiveData delivers once the view lifecycle is started, so this check drops values
            // that arrive before resume, and null values too. The observers below follow the same
            // rule.
            if (viewLifecycleOwner.isLifecycleResumed() && it != null) {
                if (it) {
                    focusPhoneField()
                } else {
                    setPhoneError(getString(R.string.reinstate_phone_error))
                }
            }
        }
        viewModel.submitEnabled.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isLifecycleResumed() && it != null) {
                setContinueEnabled(it)
            }
        }
        viewModel.incomeError.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isLifecycleResumed() && it != null) {
                if (it) {
                    showNoInternetError()
                }
            }
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isLifecycleResumed() && it != null) {
                if (it) {
                    startProgress()
                } else {
                    hideProgressBar()
                }
            }
        }
        viewModel.navigationEvent.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isLifecycleResumed() && it != null) {
                handleNavigation(it)
            }
        }
        viewModel.incomeRetry.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isLifecycleResumed() && it != null) {
                if (it) {
                    showIncomeIncomplete()
                } else {
                    clearFieldErrors()
                }
            }
        }
        viewModel.apiResponse.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isLifecycleResumed() && it != null) {
                onErrorResponse(it)
            }
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isLifecycleResumed() && it != null) {
                onError(it.toString())
            }
        }
        viewModel.currentMessage.observe(viewLifecycleOwner) {
            // Same resumed check written out. Null and empty messages show no snackbar.
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (it != null) {
                    if (it.isNotEmpty()) {
                        showSnackBar(it)
                    }
                }
            }
        }

    }

    private fun focusPhoneField() {
        // This returns early once the view is gone. A true phoneNumberValid value clears the phone
        // error rather than moving focus.
        val tilPhoneNumber = binding?.layoutReinstatePhoneNumber?.tilPhoneNumber ?: return
        clearError(tilPhoneNumber)
    }

    private fun showIncomeIncomplete() {
        trackCategoryEvent(
            getString(R.string.category_reinstatement_step2_verify_income_incomplete),
            getString(R.string.category_reinstatement_step2_verify_income_incomplete)
        )
        binding?.let { binding ->
            binding.layoutReinstateIncome.tilIncome.error = getString(R.string.validate_income_generic_error)
            // Showing the income error also disables Continue. Only a later submitEnabled value
            // turns it back on.
            setViewEnabled(binding.btnContinue, false)
        }
    }

    /**
     * The caller's event name and action, the category string and two empty-subcategory strings go
     * to showAlertDialog. Both callers here pass the same string as eventName and action.
     */
    private fun trackCategoryEvent(eventName: String, action: String) {
        showAlertDialog(
            getString(R.string.category), eventName,
            getString(R.string
                .sub_subcategory_empty
            ), getString(R.string.sub_sub_subcategory_empty), action)
    }

    /**
     * Runs on each amount change reported by CurrencyTextWatcher. It clears the income error
     * first, then recomputes the Continue state from both fields.
     */
    private fun validateIncome() {
        binding?.let { binding ->
            val tilIncome = binding.layoutReinstateIncome.tilIncome
            clearError(tilIncome)
            viewModel.updateSubmitEnabled(
                binding.layoutReinstatePhoneNumber.etPhoneNumber.text.toString(),
                binding.layoutReinstateIncome.etIncome.text.toString()
            )
        }
    }

    private fun setPhoneError(error: String?) {
        binding?.layoutReinstatePhoneNumber?.tilPhoneNumber?.error = error
    }

    /**
     * The bundle from a code 23 navigation event becomes the argument set of the mailing-address
     * fragment, added under its class name as tag.
     */
    private fun openFragment(bundle: Bundle) {
        hostActivity?.let {
            FragmentHelper.addFragmentWithTagIfNotSaved(
                it,
                R.id.layoutContainer,
                ReinstateVerifyMailingAddressFragment.newInstance(bundle),
                ReinstateVerifyMailingAddressFragment::class.java.name,
            )
        }
    }

    /**
     * Runs when incomeRetry is false and clears errors on both fields at once.
     */
    private fun clearFieldErrors() {
        binding?.let {
            it.layoutReinstateIncome.tilIncome.error = null
            it.layoutReinstatePhoneNumber.tilPhoneNumber.error = null
        }
    }

    private fun setupClickListeners() {
        binding?.let { binding ->
            binding.layoutReinstateIncome.ivIncomeInfo.setOnClickListener {
                onInfoClicked(it)
            }
            binding.btnContinue.setOnClickListener {
                onContinueClicked(binding, it)
            }
        }
        setupTextListeners()
    }

    /**
     * Logs the tap, then shows the total-income bottom sheet only while a host activity is
     * attached.
     */
    private fun onInfoClicked(view: View) {
        showSubSubCategoryMessage(getString(R.string.sub_sub_sub_category_clicked_info))
        hostActivity?.let {
            it.showTotalIncomeBottomSheetInfo()
        }
    }

    private fun onContinueClicked(binding: ReinstateAccountIncomeBinding, view: View) {
        showSubSubCategoryMessage(getString(R.string.sub_sub_category_clicked_continue))
        // The keyboard is hidden before the view model gets any values, so it closes even if
        // submission starts loading at once.
        activity?.let { AppUtils.hideKeyboard(it) }
        // The income text is read twice, directly here and through incomeText. The view model
        // receives it via both updateUserIncomeAmount and submitIncome.
        viewModel.updateUserIncomeAmount(binding.layoutReinstateIncome.etIncome.text.toString())
        viewModel.updateUserPhoneNumber(phoneNumber)
        viewModel.submitIncome(incomeText)
    }

    private fun setupTextListeners() {
        binding?.let { binding ->
            binding.layoutReinstateIncome.etIncome.addTextChangedListener(
                CurrencyTextWatcher(
                    binding.layoutReinstateIncome.etIncome,
                    object : AmountListener {
                        override fun onAmountChanged(inputIncome: String) {
                            validateIncome()
                        }
                    }
                )
            )
            binding.layoutReinstateIncome.etIncome.setOnKeyListener { view, keyCode, keyEvent ->
                onIncomeKey(view, keyCode, keyEvent)
            }
        }

        binding?.layoutReinstatePhoneNumber?.let {
            // The phone field uses the income change listener. Each phone edit sends both current
            // field values to updateSubmitEnabled.
            it.etPhoneNumber.setTextListener(incomeChangeListener)
            it.etPhoneNumber.setOnKeyListener { view, keyCode, keyEvent ->
                onPhoneKey(view, keyCode, keyEvent)
            }
            it.etPhoneNumber.setOnFocusChangeListener { view, hasFocus ->
                onPhoneFocusChanged(it, view, hasFocus)
            }
        }
    }

    private fun onIncomeKey(view: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
        // Only the ACTION_DOWN of Enter is consumed. For example, Enter down hides the keyboard
        // and returns true, while the matching ACTION_UP returns false and passes through.
        val isEnter = keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN &&
            keyEvent.keyCode == KeyEvent.KEYCODE_ENTER
        return if (isEnter) {
            AppUtils.hideKeyboard(hostActivity)
            true
        } else {
            false
        }
    }

    /**
     * Same Enter handling as onIncomeKey, applied to the phone field.
     */
    private fun onPhoneKey(view: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
        val isEnter = keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN &&
            keyEvent.keyCode == KeyEvent.KEYCODE_ENTER
        return if (isEnter) {
            AppUtils.hideKeyboard(hostActivity)
            true
        } else {
            false
        }
    }

    private fun onPhoneFocusChanged(
        phoneBinding: PhoneNumberBinding,
        view: View,
        hasFocus: Boolean
    ) {
        // Losing focus starts validation, whose result comes back through phoneNumberValid.
        // Gaining focus clears the old error so the user can edit.
        if (!hasFocus) {
            viewModel.validatePhoneNumber(phoneBinding.etPhoneNumber.text.toString())
        } else {
            clearError(phoneBinding.tilPhoneNumber)
        }
    }

    private fun openHomeFragment() {
        hostActivity?.let {
            // Reached for navigation code 22. It adds ReinstateErrorFragment2 with no arguments.
            FragmentHelper.addFragmentIfNotSaved(
                it,
                R.id.layoutContainer,
                ReinstateErrorFragment2.newInstance()
            )
        }
    }

    private fun setContinueEnabled(isEnabled: Boolean) {
        binding?.let { binding ->
            setViewEnabled(binding.btnContinue, isEnabled)
            binding.btnContinue.contentDescription = getString(R.string.continue_button)
            // The phone description is only re-evaluated while it is GONE. Once it is shown, later
            // calls leave it as it is. It qualifies when the phone text has at least one
            // character.
            if (binding.tvProvidePhoneNumberDesc.visibility == View.GONE) {
                binding.tvProvidePhoneNumberDesc.setVisibleWhen {
                    (binding.layoutReinstatePhoneNumber.etPhoneNumber.text?.length ?: 0) > 0
                }
            }
        }
    }

    fun showSubSubCategoryMessage(subSubCategory: String) {
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.subcategory_reinstatement_step2_verify_income),
            subSubCategory,
            getString(R.string.sub_sub_subcategory_empty)
        )
    }

    private fun handleNavigation(navigationEvent: NavigationEvent) {
        // The current screen is hidden from accessibility for every event, even for a code that
        // matches no branch or a code 23 event with no bundle.
        binding?.root?.hideFromAccessibility()
        when (navigationEvent.code) {
            22 -> {
                openHomeFragment()
            }
            23 -> {
                navigationEvent.bundle?.let {
                    openFragment(it)
                }
            }
        }
    }

    companion object {
        /**
         * Takes no arguments. All state comes from the view model and the fields.
         */
        fun newInstance(): ReinstateIncomeFragment {
            return ReinstateIncomeFragment()
        }
    }
}
