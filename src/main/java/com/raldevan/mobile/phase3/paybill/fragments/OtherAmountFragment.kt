/*
 * Lets the user type a custom bill-payment amount and shows the state that OtherAmountViewModel
 * computes from it. A DollarTextWatcher passes each edit to the view model. The fragment observes
 * the view model's LiveData and uses it to set the formatted text, error line, confirm button,
 * clear icon, text color and validation dialogs. When a result bundle is emitted while the view is
 * resumed, it is posted under "OTHER_AMOUNT" and the fragment leaves the back stack. In
 * onViewCreated, observers and listeners are attached first, and then the fallback amount and
 * saved arguments are handed to the view model.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.inputformat.DollarTextWatcher
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.paybill.viewmodel.OtherAmountViewModel
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setVisibleOrInvisibleWhen
import com.raldevan.mobile.utils.setVisibleWhen
import com.raldevan.mobile.utils.setViewEnabled
import com.raldevan.mobile.views.CustomEditText
import com.raldevan.mobile.views.OpenSansTextView

class OtherAmountFragment : PaybillFragmentBase() {
    /**
     * viewModels() scopes the view model to this fragment, so its state outlives the view and
     * configuration changes.
     */
    private val viewModel: OtherAmountViewModel by viewModels()

    /**
     * Asks the view model to send its result again; navigation still happens only when
     * getResultBundle emits while resumed.
     */
    fun onRetry() {
        viewModel.sendResult()
    }

    fun showInfoDialog(
        title: String,
        info: String,
    ) {
        // When no base activity is available, no dialog is shown; the OK callback does nothing
        // beyond dismissing.
        getBaseActivity()?.let { context ->
            DialogUtil.showOkDialog(
                context,
                title,
                info,
                getString(R.string.ok),
            ) { }
        }
    }

    private fun setImageEnabled(enabled: Boolean) {
        // Uses the nullable view, so a late call after the view is destroyed is a no-op.
        view?.findViewById<AppCompatImageView>(
            R.id.close,
        )?.setVisibleOrInvisibleWhen(
            { enabled },
        )
    }

    private fun applyTextColor(
        @ColorRes color: Int,
    ) {
        view?.findViewById<OpenSansTextView>(R.id.txtValue)?.let { textView ->
            textView.setTextColor(ContextCompat.getColor(textView.context, color))
        }
    }

    private fun applyConfirmState(enable: Boolean) {
        // requireView() throws without a view, which is safe here only because the callers are
        // observers bound to viewLifecycleOwner. This also toggles the close icon, so its
        // visibility follows whichever of getContinueEnabled or getHasInput emitted last.
        requireView().findViewById<OpenSansTextView>(R.id.btnConfirm).setViewEnabled(enable)
        requireView().findViewById<AppCompatImageView>(R.id.close).setVisibleOrInvisibleWhen(
            condition = {
                enable
            },
        )
    }

    private fun setAmountText(text: String) {
        view?.findViewById<CustomEditText>(
            R.id.etOtherAmount,
        )?.setText(text)
    }

    /**
     * An empty message hides the error line, and the text is still replaced with the empty string.
     */
    private fun showErrorMessage(errorMessage: String) {
        view?.findViewById<OpenSansTextView>(
            R.id.txtError,
        )?.setVisibleWhen({ errorMessage.isNotEmpty() })
        view?.findViewById<OpenSansTextView>(
            R.id.txtError,
        )?.text = errorMessage
    }

    private fun sendResult(bundle: Bundle) {
        // The result is posted and the back stack popped only while a base activity exists; the
        // "OTHER_AMOUNT" key must match the listener that receives the amount.
        getBaseActivity()?.let { context ->
            setFragmentResult("OTHER_AMOUNT", bundle)
            FragmentHelper.popBackStackImmediateIfNotSaved(context)
        }
    }

    private fun focusAmountInput() {
        // This runs from a delayed post, so the view may already be gone; both checks stop focus
        // and keyboard calls on a dead view.
        if (!isViewAttached) return
        val input =
            view?.findViewById<CustomEditText>(
                R.id.etOtherAmount,
            ) ?: return
        input.requestFocus()
        activity?.let { AppUtils.showKeyboard(it, input) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_other_amount, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Requests fresh pay-to text on each resume, because the observer drops values that arrive
        // before the lifecycle reaches RESUMED.
        viewModel.updatePayToText()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.category_other_amount),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.category_other_amount),
        )

        observeViewModel()
        bindListeners()

        val fallback = getString(R.string.zero_dollars_value).toDouble()
        viewModel.setFallbackAmount(fallback)
        // arguments can be null, and restoreState receives it as is.
        viewModel.restoreState(arguments)

        // Waits 1000 ms before focusing and opening the keyboard; the post is not cancelled when
        // the view is destroyed, hence the guards in focusAmountInput.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                focusAmountInput()
            },
            1000L,
        )
    }

    private fun bindListeners() {
        val amountEditText = requireView().findViewById<CustomEditText>(R.id.etOtherAmount)
        amountEditText.addTextChangedListener(
            object : DollarTextWatcher(amountEditText, false) {
                override fun onAmountChanged(amount: String) {
                    viewModel.onAmountChanged(amount)
                }
            },
        )
        // Only the Enter key-down is consumed to hide the keyboard; every other key and action
        // returns false so the edit text still handles it.
        amountEditText.setOnKeyListener { _, _, event ->
            if (event != null &&
                event.action == KeyEvent.ACTION_DOWN &&
                event.keyCode == KeyEvent.KEYCODE_ENTER
            ) {
                AppUtils.hideKeyboard(getBaseActivity())
                true
            } else {
                false
            }
        }
        // Clearing the text goes through the attached text watcher before reset() runs.
        requireView().findViewById<AppCompatImageView>(R.id.close).setOnClickListener {
            val editText = requireView().findViewById<CustomEditText>(R.id.etOtherAmount)
            editText.text?.clear()
            viewModel.reset()
        }
        requireView().findViewById<OpenSansTextView>(R.id.btnConfirm).setOnClickListener {
            // Analytics are skipped without a context, but submitAmount() runs either way.
            context?.let { ctx ->
                AnalyticsTracker.trackAction(
                    ctx,
                    getString(R.string.sub_category_pay_bill_2),
                    getString(R.string.sub_sub_category_other_amount),
                    getString(R.string.sub_sub_subcategory_clicked_confirm),
                )
            }
            viewModel.submitAmount()
        }
    }

    private fun observeViewModel() {
        // Removing observers first keeps a repeated observeViewModel() call on the same view
        // lifecycle from stacking duplicate observers.
        viewModel.getFormattedAmount().removeObservers(viewLifecycleOwner)
        viewModel.getFormattedAmount().observe(viewLifecycleOwner) {
            setAmountText(it)
        }
        viewModel.getPayToText().observe(viewLifecycleOwner) { text ->
            if (viewLifecycleOwner.isResumed() && text != null) {
                updateSubtitle(text)
            }
        }
        viewModel.getScreenState().removeObservers(viewLifecycleOwner)
        viewModel.getScreenState().observe(viewLifecycleOwner) { message ->
            message?.let { showErrorMessage(it.resolve(context)) }
        }
        viewModel.getContinueEnabled().removeObservers(viewLifecycleOwner)
        viewModel.getContinueEnabled().observe(viewLifecycleOwner) { enabled ->
            applyConfirmState(enabled)
        }
        viewModel.getHasInput().removeObservers(viewLifecycleOwner)
        viewModel.getHasInput().observe(viewLifecycleOwner) {
            setImageEnabled(it)
        }
        viewModel.getAmountColor().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                applyTextColor(it)
            }
        }
        // A result emitted while not resumed is not acted on, so navigation never happens from a
        // paused or stopped view.
        viewModel.getResultBundle().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                sendResult(it)
            }
        }
        viewModel.getValidationEvent().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                // The event is a pair of title and message, and each one is resolved against the
                // current, possibly null, context.
                val (title, message) = it
                showInfoDialog(title.resolve(context), message.resolve(context))
            }
        }
    }

    /**
     * Shows the updated subtitle in the host's title.
     *
     * @param updatedSubTitle Subtitle to show.
     */
    fun updateSubtitle(updatedSubTitle: String) {
        // Passes a fixed title together with the subtitle to the base class's showHostMessage.
        showHostMessage("Other Amount", updatedSubTitle)
    }

    companion object {
        /**
         * The bundle becomes the fragment's arguments, which onViewCreated passes to restoreState.
         */
        fun newInstance(bundle: Bundle): OtherAmountFragment {
            val otherAmountFragment = OtherAmountFragment()
            otherAmountFragment.arguments = bundle
            return otherAmountFragment
        }
    }
}
