/*
 * Copies card-based setup input into the view model's input object on every keystroke, asks the
 * view model to check a field when it loses focus, and shows each field's error LiveData on its
 * TextInputLayout. onViewCreated binds the fields, wires submit to onSubmit with that same input
 * object, then registers the observers. formValidData drives whether submit is enabled, and
 * navigationBundleData pushes SetupUsernamePasswordFragment onto the back stack once the view is
 * resumed. The input object owned by the view model is the one piece of state every watcher writes
 * to.
 */
package com.raldevan.mobile.phase3.setupaccountaccess.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import com.google.android.material.textfield.TextInputLayout
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.setupaccountaccess.viewModel.SetupAccountAccessViewModel
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.SsnFormatWatcher
import app.inputformat.DateSeparatorTextWatcher
import com.raldevan.mobile.views.CustomEditText

/**
 * Account access setup with a card: the card holder's name, email, Social Security Number and the
 * card's number, good-thru date and security code. A valid form moves on to choosing the username
 * and password, which receives the input in the navigation bundle.
 */
class SetupAccountFragment : HiltSetupAccountFragment() {

    /**
     * Fragment-scoped, so the input object and error state outlive configuration changes.
     */
    private val viewModel: SetupAccountAccessViewModel by viewModels()

    companion object {
        // The bundle becomes the arguments; nothing in this fragment reads them.
        fun newInstance(bundle: Bundle): SetupAccountFragment {
            return SetupAccountFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_setup_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run after the view exists, because every binding looks its field up with
        // requireView.
        bindInputs()
        view.findViewById<Button>(R.id.submitButton).setOnClickListener {
            // Passes the object the watchers keep updating, so submit sees the latest text of
            // every field.
            viewModel.onSubmit(viewModel.input)
        }
        observeViewModel()
    }

    /**
     * Every change is copied into the view model's input; leaving a field checks it.
     */
    private fun bindInputs() {
        // Captured once; the name, email, SSN, date, code and card number lambdas all write into
        // this object.
        val input = viewModel.input
        // The SSN and good-thru date are typed as digits and shown as NNN-NN-NNNN and MM/YY, the
        // forms the checks read (as on the forgot username or password screen).
        requireView().findViewById<CustomEditText>(R.id.etSsn).let { it.addTextChangedListener(SsnFormatWatcher(it)) }
        // TextWatchers run in the order they were added, so these formatters see each change
        // before the storing watchers that bindField adds next.
        requireView().findViewById<CustomEditText>(R.id.etGoodThruDate).let { it.addTextChangedListener(DateSeparatorTextWatcher(it)) }
        // No check is given, so the name gets no focus listener and is never checked on its own.
        bindField(R.id.etFullName, { input.name = it }, null)
        bindField(R.id.etEmail, { input.email = it }) { viewModel.onEmailChanged(false, it) }
        bindField(R.id.etSsn, { input.ssn = it }) { viewModel.onSsnChanged(false, it) }
        bindField(R.id.etGoodThruDate, { input.goodThru = it }) { viewModel.onExpiryDateChanged(false, it) }
        bindField(R.id.etSignaturePanelCode, { input.cvv = it }) { viewModel.onCvvChanged(false, it) }
        val cardNumber = requireView().findViewById<CustomEditText>(R.id.etCardNumber)
        cardNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable) {
                // The number is formatted in place, so the watcher is removed while that happens.
                cardNumber.removeTextChangedListener(this)
                // onCardNumberTextChanged may rewrite s; with this watcher still attached, that
                // rewrite would call it again recursively.
                viewModel.onCardNumberTextChanged(s)
                cardNumber.addTextChangedListener(this)
                // Stored after formatting, so input.cardNumber holds the formatted text, not the
                // raw digits.
                input.cardNumber = s.toString()
                // Called on every keystroke with the whole input, not only the card number.
                viewModel.onInputChanged(input)
            }
        })
        // The card number is checked only when focus leaves the field, never while typing.
        cardNumber.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) viewModel.onCardNumberChanged(false, cardNumber.text.toString())
        }
    }

    /**
     * store saves one field's text into the input; check, when given, runs on focus loss.
     */
    private fun bindField(id: Int, store: (String) -> Unit, check: ((String) -> Unit)?) {
        val field = requireView().findViewById<CustomEditText>(id)
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable) {
                store(s.toString())
                // viewModel.input is the same object bindInputs captured, so this passes the
                // just-updated input.
                viewModel.onInputChanged(viewModel.input)
            }
        })
        // A null check adds no focus listener at all.
        check?.let {
            field.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) it(field.text.toString())
            }
        }
    }

    private fun observeViewModel() {
        showErrors(viewModel.cardNumberErrorData, R.id.tilCardNumber)
        // Both card errors share tilCardNumber, so whichever posts last is the error shown.
        showErrors(viewModel.cardTypeErrorData, R.id.tilCardNumber)
        showErrors(viewModel.cvvErrorData, R.id.tilSignaturePanelCode)
        showErrors(viewModel.emailErrorData, R.id.tilEmail)
        showErrors(viewModel.expiryErrorData, R.id.tilGoodThruDate)
        showErrors(viewModel.ssnErrorData, R.id.tilSsn)
        // Null counts as invalid, so the button stays disabled until true is posted.
        viewModel.formValidData.observe(viewLifecycleOwner) { valid ->
            requireView().findViewById<Button>(R.id.submitButton).isEnabled = valid == true
        }
        viewModel.navigationBundleData.observe(viewLifecycleOwner) { bundle ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                bundle?.let {
                    FragmentHelper.addFragmentWithTagToBackStack(
                        activity as? AppCompatActivity,
                        R.id.fragment_container,
                        SetupUsernamePasswordFragment.newInstance(it),
                        SetupUsernamePasswordFragment::class.java.simpleName
                    )
                }
            }
        }
    }

    /**
     * Each posted message replaces the layout's current error text.
     */
    private fun showErrors(errors: LiveData<String>, layoutId: Int) {
        errors.observe(viewLifecycleOwner) { message ->
            requireView().findViewById<TextInputLayout>(layoutId).error = message
        }
    }
}
