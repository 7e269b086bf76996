/*
 * Collects a new mailing address as one step of account reinstatement and sends it for update.
 * When the view is created, the fragment observes two view models, hands the fragment arguments to
 * the address view model, wires the inputs and the state spinner, and sets the confirm button's
 * initial state. Each edit or spinner selection rechecks the form and the zip length, and together
 * these decide whether confirm is enabled. A confirm click passes the field values to
 * updateMailingAddress. The request body that comes back is forwarded to the API view model, and
 * navigation events from either view model are routed by their code in handleEvent.
 */
package com.raldevan.mobile.phase3.accountReinstatement.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.binding.FragmentUpdateMailAddressBinding
import app.binding.LayoutSpinnerItemBinding
import app.binding.UpdateMailingAddressBinding
import app.logging.DebugLogger
import navigation.NavigationEvent
import tracing.ClickTracer
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateAccountApiViewModel
import com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateUpdateMailingAddressViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardCache
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setViewEnabled
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.views.CustomEditText
import com.raldevan.mobile.views.OpenSansTextView
import statusscreen.GenericStatusScreenModel

class ReinstateUpdateAddressFragment : ReinstateUpdateAddressFragmentBase() {

    /**
     * Set in onCreateView and cleared in onDestroyView; every read goes through ?. so that late
     * callbacks after the view is gone do nothing.
     */
    private var binding: FragmentUpdateMailAddressBinding? = null
    private var stateAdapter: ArrayAdapter<String>? = null
    /**
     * Holds the first list from statesLiveData, while the adapter shows the second; the spinner
     * listener indexes this list by the displayed position, so the two lists are read as matching
     * index by index.
     */
    private var stateList: List<String>? = null
    /**
     * Written only by validateZip and read by updateConfirmButton; it keeps confirm disabled while
     * the zip is invalid, even when every other field is filled.
     */
    private var zipError = false

    private val updateAddressViewModel: ReinstateUpdateMailingAddressViewModel by viewModels()
    private val apiViewModel: ReinstateAccountApiViewModel by viewModels()
    /**
     * Shared by the address and city inputs; any change there only re-evaluates the confirm
     * button.
     */
    private val buttonStateWatcher = CustomEditText.TextChangeListener { editable -> onAddressChanged(editable) }
    /**
     * Used for the zip input alone, because zip changes also need the five-character check.
     */
    private val zipWatcher = CustomEditText.TextChangeListener { editable -> onZipChanged(editable) }

    /**
     * Observes the update address view model.
     */
    private fun observeViewModels() {
        val updateAddressViewModel = updateAddressViewModel
        // Each observer below acts only while the view lifecycle is resumed and the value is
        // non-null; this one forwards the finished request body to the API view model.
        updateAddressViewModel.requestBodyLiveData.observe(
            viewLifecycleOwner,
            Observer { request ->
                if (isResumed(viewLifecycleOwner) && isNotNull(request)) {
                    apiViewModel.callReinstateApi(request)
                }
            },
        )
        updateAddressViewModel.statesLiveData.observe(
            viewLifecycleOwner,
            Observer { pair ->
                if (isResumed(viewLifecycleOwner) && isNotNull(pair)) {
                    populateStateSpinner(pair.first, pair.second)
                }
            },
        )
        // A true value from enabledLiveData is handled as being offline; false or null is ignored.
        updateAddressViewModel.enabledLiveData.observe(
            viewLifecycleOwner,
            Observer { isOffline ->
                if (isResumed(viewLifecycleOwner) && isOffline != null && isOffline) {
                    showNoInternetError()
                }
            },
        )
        // Both view models drive the same progress indicator, so whichever emits last decides
        // whether it shows.
        updateAddressViewModel.loadingLiveData.observe(
            viewLifecycleOwner,
            Observer { isLoading ->
                if (isResumed(viewLifecycleOwner) && isLoading != null) {
                    if (isLoading) {
                        startProgress()
                    } else {
                        hideProgressBar()
                    }
                }
            },
        )
        // Navigation events from this view model and from the API view model's resultLiveData
        // share the single handleEvent dispatcher.
        updateAddressViewModel.dialogLiveData.observe(
            viewLifecycleOwner,
            Observer { event ->
                if (isResumed(viewLifecycleOwner) && event != null) {
                    handleEvent(event)
                }
            },
        )
        updateAddressViewModel.message.observe(
            viewLifecycleOwner,
            Observer { message ->
                if (isResumed(viewLifecycleOwner) && message != null && message.isNotEmpty()) {
                    showSnackBar(message)
                }
            },
        )
        updateAddressViewModel.response.observe(
            viewLifecycleOwner,
            Observer { response ->
                if (isResumed(viewLifecycleOwner) && response != null) {
                    onErrorResponse(response)
                }
            },
        )
        updateAddressViewModel.errorMessageLiveData.observe(
            viewLifecycleOwner,
            Observer { message ->
                if (isResumed(viewLifecycleOwner) && message != null) {
                    onError(message)
                }
            },
        )
    }

    /**
     * Populates state dropdown.
     */
    private fun populateStateSpinner(
        states: List<String>,
        displayStates: List<String>
    ) {
        hideKeyboard()
        // Stored before the adapter is replaced, so that a selection event raised for the new
        // adapter indexes the new list.
        stateList = states

        // Built on the app context with displayStates as the rows, so the spinner's selectedItem
        // is a display string.
        stateAdapter = ArrayAdapter(app, R.layout.layout_spinner_item, displayStates)
        binding?.updateMailAddress?.stateSpinner?.adapter = stateAdapter
    }

    /**
     * Reached for event code 26; adds the success fragment with the event bundle as its arguments.
     */
    private fun navigateToFragment(params: Bundle?) {
        hostActivity?.let { host ->
            FragmentHelper.addFragmentIfNotSaved(
                host,
                R.id.layoutContainer,
                ReinstateSuccessFragment.newInstance(params),
            )
        }
    }

    /**
     * Observes api view model
     */
    private fun observeApiViewModel() {
        val apiViewModel = apiViewModel
        apiViewModel.offlineLiveData.observe(
            viewLifecycleOwner,
            Observer { isOffline ->
                if (isResumed(viewLifecycleOwner) && isOffline != null) {
                    if (isOffline) {
                        showNoInternetError()
                    }
                }
            },
        )
        apiViewModel.loadingLiveData.observe(
            viewLifecycleOwner,
            Observer { isLoading ->
                if (isResumed(viewLifecycleOwner) && isLoading != null) {
                    if (isLoading) {
                        startProgress()
                    } else {
                        hideProgressBar()
                    }
                }
            },
        )
        apiViewModel.resultLiveData.observe(
            viewLifecycleOwner,
            Observer { event ->
                if (isResumed(viewLifecycleOwner) && event != null) {
                    handleEvent(event)
                }
            },
        )
    }

    /**
     * State selection listener to launch keyboard after a second once user taps a selection from state dropdown
     */
    private fun setupSpinnerListener() {
        // Position 0 is handled as the unselected hint row: the title is hidden and the row shows
        // the hint text. Any other position shows the title and, after one second, moves focus to
        // the zip input and opens the keyboard.
        binding?.updateMailAddress?.stateSpinner?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    ClickTracer.trackItemSelected(view, position)
                    // The finally block pairs trackItemSelectedEnd with trackItemSelected even if
                    // the steps below throw.
                    try {
                        // Failures here are logged and swallowed, so the delayed focus and the
                        // button update still run; for example, indexing stateList throws when it
                        // is shorter than the displayed list.
                        try {
                            hideKeyboard()
                            val list = stateList
                            if (list != null && parent != null) {
                                parent.contentDescription = list[position]
                            }
                            if (position != 0) {
                                setVisible(binding?.updateMailAddress?.stateTitleText)
                            } else {
                                setGone(binding?.updateMailAddress?.stateTitleText)
                            }
                        } catch (ex: Exception) {
                            DebugLogger.logDebug(
                                ReinstateUpdateAddressFragment::class.java.name,
                                ex.message.orEmpty(),
                            )
                        }

                        // The posted runnable can fire after the view is gone, which is why it
                        // checks isViewAttached and binding again before touching the views.
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed(
                            Runnable {
                                if (isViewAttached()) {
                                    binding?.let {
                                        with(it.updateMailAddress) {
                                            val editText = zipInput
                                            if (position != 0) {
                                                setVisible(stateTitleText)
                                                editText.requestFocus()
                                                activity?.let { activity ->
                                                    AppUtils.showKeyboard(activity, editText)
                                                }
                                            } else {
                                                setGone(stateTitleText)
                                            }
                                        }
                                    }
                                }
                            },
                            1000,
                        )

                        // The selected state is part of the form, so every selection re-evaluates
                        // confirm.
                        updateConfirmButton()
                        // Replaces the hint row's text with the spannable whose last character is
                        // red, and clears the description set above, so the hint row is not
                        // announced as a state.
                        if (position == 0 && view is OpenSansTextView) {
                            view.text = buildStateHintText()
                            view.contentDescription = ""
                        }
                    } finally {
                        ClickTracer.trackItemSelectedEnd()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }
    }

    /**
     * Enabled only when all required fields are filled and the last zip check passed; both
     * conditions are read at call time.
     */
    private fun updateConfirmButton() {
        binding?.updateMailAddress?.let {
            if (isFormFilled() && !zipError) {
                setViewEnabled(it.confirmAddressButton, true)
            } else {
                setViewEnabled(it.confirmAddressButton, false)
            }
        }
    }

    /**
     * Puts the state label into the title with its last character in red. The span runs from
     * length minus one to length.
     */
    private fun showStateHint() {
        val spannable = SpannableStringBuilder()
        getString(R.string.state).let {
            spannable.append(it)
            spannable.setSpan(
                ForegroundColorSpan(getColorCompat(R.color.red_c7)),
                it.length - 1,
                it.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            binding?.updateMailAddress?.stateTitleText?.text = spannable
        }
    }

    /**
     * The edited text itself is not needed; any change just triggers a full recheck.
     */
    private fun onAddressChanged(editable: Editable?) {
        updateConfirmButton()
    }

    /**
     * Only records an analytics action with the step-three update-address strings; nothing is
     * shown on screen.
     */
    private fun showHelpDialog() {
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.subcategory_reinstatement_step3_update_address),
            getString(R.string.sub_sub_sub_category_reinstatement_step3_update_address),
            getString(R.string.sub_sub_subcategory_empty),
        )
    }

    /**
     * Reached for event code 25; adds the card choice fragment tagged with its class name.
     */
    private fun navigateToMailingScreen(params: Bundle) {
        hostActivity?.let { host ->
            FragmentHelper.addFragmentWithTagIfNotSaved(
                host,
                R.id.layoutContainer,
                ReinstateCardChoiceFragment.newInstance(params),
                ReinstateCardChoiceFragment::class.java.name,
            )
        }
    }

    /**
     * Checks that address, city and zip code are set and a state is selected
     */
    private fun isFormValid(
        address: String?,
        city: String?,
        zipCode: String?,
        state: String
    ): Boolean {
        // Returns false if address, city or zip is null or empty, or if the selected state still
        // equals the hint string. For example, address and city set with an empty zip gives false.
        return !(
            TextUtils.isEmpty(address) || TextUtils.isEmpty(city) || TextUtils.isEmpty(zipCode) ||
                state.contentEquals(getString(R.string.state))
            )
    }

    /**
     * The order matters. updateConfirmButton still sees the previous zipError, and validateZip
     * then corrects the button. Going from four to five digits, confirm is first disabled and then
     * re-enabled once the form is filled.
     */
    private fun onZipChanged(editable: Editable?) {
        updateConfirmButton()
        validateZip(editable)
    }

    /**
     * Method to show the error screen.
     */
    private fun showErrorScreen() {
        // The screen model holds an icon, the title, the heading, a message with its description,
        // and the button label.
        val model =
            GenericStatusScreenModel(
                R.drawable.account_verification_fail,
                getString(R.string.reinstate_title),
                getString(R.string.update_mailing_address),
                getString(R.string.problem_updating_mail_address),
                getString(R.string.problem_updating_mail_address_disc),
                getString(R.string.ok),
            )
        // Unlike the other navigations, which use the IfNotSaved helpers, this one uses
        // addFragmentToBackStack.
        hostActivity?.let { host ->
            FragmentHelper.addFragmentToBackStack(
                host,
                R.id.layoutContainer,
                ReinstateErrorFragment.newInstance(bundleOf("bundle_screen_model" to model)),
            )
        }
    }

    /**
     * A zip code is valid only when it has exactly five characters.
     */
    private fun validateZip(editable: Editable?) {
        // Only a length of exactly five passes; empty, shorter and longer input all show the zip
        // error and disable confirm. For example, "1234" sets zipError, and "12345" clears it and
        // enables confirm if the rest is filled.
        binding?.updateMailAddress?.let {
            val isEmpty = editable?.isEmpty() ?: true
            if (!isEmpty && editable?.length == 5) {
                // Passing the zip check enables confirm only when the rest of the form is also
                // filled; failing it always disables confirm.
                if (isFormFilled()) {
                    setViewEnabled(it.confirmAddressButton, true)
                }
                it.zipCodeLayout.error = null
                zipError = false
            } else {
                setViewEnabled(it.confirmAddressButton, false)
                it.zipCodeLayout.error = getString(R.string.zip_code_error)
                zipError = true
            }
        }
    }

    /**
     * Handles navigation events from the view models.
     */
    private fun handleEvent(event: NavigationEvent) {
        // Runs for every event, including codes that are not handled below; the root is cast to
        // FrameLayout.
        binding?.let {
            AccessibilityUtils.hideFromAccessibility(it.root as FrameLayout)
        }
        // 22 and 27 both open ReinstateErrorFragment2, 27 with a tag. 25 and 26 need a bundle and
        // do nothing without one. 28 shows the error screen, and any other code is ignored.
        when (event.code) {
            22 ->
                navigateToHome()
            25 ->
                event.bundle?.let { bundle ->
                    navigateToMailingScreen(bundle)
                }
            26 ->
                event.bundle?.let { bundle ->
                    navigateToFragment(bundle)
                }
            27 ->
                navigateToDoneScreen()

            28 ->
                showErrorScreen()
            else -> {}
        }
    }

    /**
     * Hides keyboard
     */
    private fun hideKeyboard() {
        activity?.let {
            AppUtils.hideKeyboard(it)
        }
    }

    /**
     * Setup view listeners
     */
    private fun setupViews() {
        // The title text is set before the listeners, so it is in place before the first spinner
        // selection shows it.
        showStateHint()
        binding?.updateMailAddress?.let {
            // Starts disabled; onViewCreated recomputes the state right after this setup.
            setViewEnabled(it.confirmAddressButton, false)
            it.confirmAddressButton.setOnClickListener { view ->
                ClickTracer.trackClick(view)
                try {
                    // The tracer's end call is in finally, so it runs even if the submit throws.
                    submitAddress(it, view)
                } finally {
                    ClickTracer.trackClickEnd()
                }
            }
            it.mailAddressInput.setTextListener(buttonStateWatcher)
            it.cityInput.setTextListener(buttonStateWatcher)
            it.zipInput.setTextListener(zipWatcher)
            // Descriptions are assigned first because setEditTextDescription is then called on
            // these same inputs.
            it.zipInput.contentDescription = getString(R.string.zip_code_asterisk)
            it.appUnitInput.contentDescription = getString(R.string.apt_unit)
            AccessibilityUtils.setEditTextDescription(it.zipInput)
            AccessibilityUtils.setEditTextDescription(it.appUnitInput)
        }
        setupSpinnerListener()
    }

    /**
     * Reached for event code 22; adds ReinstateErrorFragment2 without a tag.
     */
    private fun navigateToHome() {
        hostActivity?.let { host ->
            FragmentHelper.addFragmentIfNotSaved(
                host,
                R.id.layoutContainer,
                ReinstateErrorFragment2.newInstance(),
            )
        }
    }

    /**
     * Submits address to update
     */
    private fun submitAddress(
        binding: UpdateMailingAddressBinding,
        view: View
    ) {
        // Records analytics and closes the keyboard before the fields are read and sent.
        showHelpDialog()
        hideKeyboard()
        // Arguments go in this order: address, apartment or unit, city, the spinner's display
        // string, zip, and the fragment arguments. The unit field may be empty because the form
        // check does not require it.
        updateAddressViewModel.updateMailingAddress(
            binding.mailAddressInput.text.toString(),
            binding.appUnitInput.text.toString(),
            binding.cityInput.text.toString(),
            binding.stateSpinner.selectedItem.toString(),
            binding.zipInput.text.toString(),
            arguments,
        )
    }

    /**
     * Checks whether form is filled or not
     */
    private fun isFormFilled(): Boolean {
        // Reads the current widget values on each call; the state is the selected item's string,
        // which isFormValid compares with the hint string.
        val zipInput = binding?.updateMailAddress?.zipInput?.text?.toString() ?: ""
        val addressInput = binding?.updateMailAddress?.mailAddressInput?.text.toString()
        val cityInput = binding?.updateMailAddress?.cityInput?.text.toString()
        val stateSpinner = binding?.updateMailAddress?.stateSpinner?.selectedItem.toString()
        return isFormValid(addressInput, cityInput, zipInput, stateSpinner)
    }

    /**
     * Reached for event code 27; adds the same ReinstateErrorFragment2 class as code 22, but
     * tagged with its class name.
     */
    private fun navigateToDoneScreen() {
        hostActivity?.let { host ->
            FragmentHelper.addFragmentWithTagIfNotSaved(
                host,
                R.id.layoutContainer,
                ReinstateErrorFragment2.newInstance(),
                ReinstateErrorFragment2::class.java.name,
            )
        }
    }

    /**
     * Builds the state hint with its last character in red
     */
    fun buildStateHintText(): SpannableStringBuilder {
        val stateLayoutBinding = context?.let { LayoutSpinnerItemBinding.inflate(LayoutInflater.from(it)) }
        stateLayoutBinding?.textView?.apply {
            setTextColor(getColorCompat(R.color.black_6c))
        }
        // For a hint string of length n, the red span covers the single character from n-1 to n.
        val spannable = SpannableStringBuilder(getString(R.string.state))
        spannable.setSpan(
            ForegroundColorSpan(getColorCompat(R.color.red_c7)),
            spannable.length - 1,
            spannable.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        return spannable
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, because the fragment manager adds the returned root to the
        // container.
        binding = FragmentUpdateMailAddressBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared first so that no later callback touches the old views; the host header then goes
        // back to the reinstate title and the formatted label of the cached selected card.
        binding = null
        showHostMessage(getString(R.string.reinstate_title), AppUtils.formatCardLabel(CardCache.getSelectedCard()))

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (isViewAttached()) {
            // Each time the fragment resumes with its view attached, the host header switches to
            // the update mailing address title with an empty subtitle.
            showHostMessage(getString(R.string.update_mailing_address), "")
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Called with the category and step-three update-address strings before any observer is
        // registered.
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.category_reinstatement_step3_update_address),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.category_reinstatement_step3_update_address),
        )
        // Observers are registered before loadArguments and setupViews, and updateConfirmButton
        // runs last so that the button reflects the fully wired form.
        observeViewModels()
        observeApiViewModel()
        updateAddressViewModel.loadArguments(arguments)
        setupViews()
        updateConfirmButton()
    }

    companion object {
        /**
         * The given bundle becomes the fragment arguments, which are later passed to loadArguments
         * and to updateMailingAddress.
         */
        fun newInstance(params: Bundle?): ReinstateUpdateAddressFragment {
            val instance = ReinstateUpdateAddressFragment()
            instance.arguments = params
            return instance
        }
    }
}
