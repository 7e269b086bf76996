/*
 * Runs a screen where the user types a custom autopay amount and confirms it. Each edit goes
 * through AmountTextWatcher into the view model. The view model reports back through LiveData for
 * the error text, the confirm button state, the dollar-sign color, the formatted amount and a
 * result bundle, and the observers push each value onto the binding. When a result bundle arrives,
 * it is published under the OTHER_AMOUNT key and the back stack is popped. The binding exists only
 * between onCreateView and onDestroyView, so the UI helpers reach it through null-safe calls.
 */
package com.raldevan.mobile.phase3.autopay.fragments

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.binding.OtherAmountAutoPayBinding
import app.inputformat.AmountTextWatcher
import autopay.AutoPayEditMode
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.autopay.viewmodels.OtherAmountAutoPayViewModel
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setOnClickAction
import com.raldevan.mobile.utils.setVisibleOrInvisibleWhen
import com.raldevan.mobile.utils.setVisibleWhen
import com.raldevan.mobile.utils.isSafeToUpdateUi

class OtherAmountAutoPayFragment : BaseOtherAmountAutoPayFragment() {

    companion object {
        /**
         * Stores the caller's bundle as the arguments. Later they are read for the screen type and
         * handed to restoreAmount.
         */
        fun newInstance(bundle: Bundle): OtherAmountAutoPayFragment {
            return OtherAmountAutoPayFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Nullable because it lives only as long as the view. Setting it to null in onDestroyView
     * makes late callbacks do nothing instead of touching a destroyed view.
     */
    private var binding: OtherAmountAutoPayBinding? = null

    private val viewModel by viewModels<OtherAmountAutoPayViewModel>()

    /**
     * Selects which analytics strings are sent. It stays null when the argument is missing or is
     * not an AutoPayEditMode, and then no tracking happens.
     */
    private var screenType: AutoPayEditMode? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = OtherAmountAutoPayBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, passing the fixed title and the view model's card text to
        // showHostMessage.
        showHostMessage(
            "Other Amount",
            viewModel.cardDisplayText
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // API 33 and up use the typed getSerializable overload. Older versions use the untyped
        // call with a safe cast, so a value of the wrong type becomes null rather than throwing.
        screenType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable(
                    "BUNDLE_KEY_AUTO_PAY_SCREEN_TYPE",
                    AutoPayEditMode::class.java
                )
            } else {
                arguments?.getSerializable("BUNDLE_KEY_AUTO_PAY_SCREEN_TYPE") as? AutoPayEditMode
            }
        // The screen type is read first because both tracking methods branch on it.
        trackScreenView()
        observeViewModel()
        setupListeners()
        viewModel.restoreAmount(arguments)
        // Passes getString as a function reference so the view model can resolve string resources
        // through this fragment.
        viewModel.setStringValue(::getString)
        // Give the view time to settle before focusing the field and showing the keyboard
        Handler(Looper.getMainLooper()).postDelayed({
            focusAmountField()
        }, 1000)
    }

    private fun setupListeners() {
        binding?.run {
            etOtherAmount.addTextChangedListener(object :
                AmountTextWatcher(etOtherAmount, false) {
                // Each amount the watcher reports is sent to the view model, whose LiveData then
                // updates the button, color, error and text below.
                override fun onAmountChanged(amount: String) {
                    viewModel.onTextChanged(amount)
                }
            })
            etOtherAmount.setOnKeyListener { v, keyCode, event ->
                handleEnterKey(v, keyCode, event)
            }
            ivClearAmount.setOnClickAction {
                // Clears the field and the view model's amount together so they stay in step.
                etOtherAmount.text?.clear()
                viewModel.clearAmount()
            }
            btnConfirm.setOnClickAction {
                trackConfirmClick()
                viewModel.onConfirm()
            }
            // Tapping the field hides the warning message but leaves the typed amount in place.
            etOtherAmount.setOnClickAction {
                clearAmountField()
            }
        }
    }

    private fun handleEnterKey(
        v: View?,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        // Only the down event of Enter is consumed, after the keyboard is hidden. Enter up and all
        // other keys return false, so the EditText still handles them.
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_ENTER -> {
                    AmountFormatter.hideKeyboard(hostActivity)
                    return true
                }
            }
        }
        return false
    }

    private fun observeViewModel() {
        viewModel.run {
            errorText.observe(viewLifecycleOwner) {
                // A null error is ignored, so an old message stays until an empty string arrives
                // or the field is tapped.
                if (isSafeToUpdateUi() && it != null) {
                    showError(it.resolve(context))
                }
            }
            buttonEnabled.observe(viewLifecycleOwner) {
                if (isSafeToUpdateUi()) {
                    setConfirmEnabled(it)
                }
            }
            colorRes.observe(viewLifecycleOwner) {
                if (isSafeToUpdateUi()) {
                    setAmountColor(it)
                }
            }
            // A new bundle means the amount was confirmed and this screen should close with it.
            resultBundle.observe(viewLifecycleOwner) {
                if (isSafeToUpdateUi()) {
                    returnResult(it)
                }
            }
            formattedAmount.observe(viewLifecycleOwner) {
                if (isSafeToUpdateUi()) {
                    setAmountText(it)
                }
            }
        }
    }

    private fun returnResult(bundle: Bundle) {
        // With no host activity, nothing is published or popped and the result is dropped.
        val host = hostActivity ?: return
        // The result is set before the pop so that a listener registered for OTHER_AMOUNT receives
        // it as this screen leaves.
        setFragmentResult("OTHER_AMOUNT", bundle)
        FragmentHelper.popBackStackImmediateIfNotSaved(host)
    }

    fun setAmountColor(color: Int) {
        binding?.tvDollar?.setTextColor(
            ContextCompat.getColor(
                binding?.tvDollar?.context!!,
                color
            )
        )
    }

    private fun setAmountText(amount: String) {
        binding?.etOtherAmount?.setText(amount)
    }

    /**
     * The flag enables or disables the confirm button and shows or hides the clear icon.
     */
    private fun setConfirmEnabled(isEnabled: Boolean) {
        binding?.let {
            it.btnConfirm.isEnabled = isEnabled
            it.ivClearAmount.setVisibleOrInvisibleWhen { isEnabled }
        }
    }

    private fun showError(errorMessage: String) {
        binding?.tvWarningMessage?.run {
            // An empty message hides the view and any other message shows it; the text is assigned
            // either way.
            setVisibleWhen { errorMessage.isNotEmpty() }
            text = errorMessage
        }
    }

    fun clearAmountField() {
        // Empties and hides the warning without changing the view model's error state.
        binding?.tvWarningMessage?.let {
            it.text = ""
            it.setGone()
        }
    }

    private fun trackScreenView() {
        // Each mode passes its own subcategory and page name, plus three shared strings, to
        // showAlertDialog. A null or other screen type sends nothing.
        when (screenType) {
            AutoPayEditMode.SET_UP -> {
                showAlertDialog(
                    getString(R.string.category),
                    getString(R.string.subcategory_setup_autopay),
                    getString(R.string.sub_subcategory_other_amount),
                    getString(R.string.sub_sub_subcategory_empty),
                    getString(R.string.pagename_autopay_other_amount)
                )
            }

            AutoPayEditMode.CHANGE_SETTINGS -> {
                showAlertDialog(
                    getString(R.string.category),
                    getString(R.string.category_change_autopay_settings),
                    getString(R.string.sub_subcategory_other_amount),
                    getString(R.string.sub_sub_subcategory_empty),
                    getString(R.string.page_name_change_autopay_other_amount)
                )
            }

            else -> Unit
        }
    }

    private fun trackConfirmClick() {
        // Sends the confirm action with mode-specific subcategory strings. A null or other screen
        // type sends nothing.
        when (screenType) {
            AutoPayEditMode.SET_UP -> {
                AnalyticsHelper.trackAction(
                    context,
                    getString(R.string.sub_category_setup_autopay),
                    getString(R.string.sub_sub_category_other_amount),
                    getString(R.string.sub_sub_subcategory_clicked_confirm)
                )
            }

            AutoPayEditMode.CHANGE_SETTINGS -> {
                AnalyticsHelper.trackAction(
                    context,
                    getString(R.string.sub_category_change_autopay_settings),
                    getString(R.string.sub_sub_category_other_amount),
                    getString(R.string.sub_sub_subcategory_clicked_confirm)
                )
            }

            else -> Unit
        }
    }

    /**
     * Lets outside callers forward a back press to the view model.
     */
    fun resetViewModel() {
        viewModel.onBackPressed()
    }

    private fun focusAmountField() {
        // Guards the delayed call, which may run after the view has gone. The keyboard is shown
        // only when an activity is still attached.
        if (isViewAttached()) {
            binding?.let {
                it.etOtherAmount.requestFocus()
                activity?.let { activity ->
                    AmountFormatter.showKeyboard(activity, it.etOtherAmount)
                }
            }
        }
    }
}
