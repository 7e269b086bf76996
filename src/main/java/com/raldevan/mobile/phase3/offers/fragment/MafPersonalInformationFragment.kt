/*
 * Runs one form step inside AddAuthorizedUserActivity: it shows street, apartment, city, state,
 * zip, phone and date-of-birth inputs, prefills them from a SecondAccountDataModel, checks them
 * when continue is pressed, and writes them into the activity-scoped MAFDataViewModel before
 * asking the host to move on. A fragment-scoped MAFViewModel is initialised in setupListeners from
 * the arguments and the shared account data. Its LiveData then decides which sections are hidden,
 * supplies the state list and drives the prefill, all applied only while the view is resumed. Text
 * watchers clear field errors as the user types, while validateAll and validateDobRange, run after
 * clearErrors from onContinue, decide through the shared formValid flag whether submitForm runs.
 * The date of birth is held both as text and as the dayOfMonth, monthIndex and year fields, and
 * the age check reads the fields.
 */
package com.raldevan.mobile.phase3.offers.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.cache.ObjectCache
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.SecondAccountDataModel
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFDataViewModel
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFViewModel
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsEventHelper
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.FontManager
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.utils.isActivityAlive
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.utils.setVisibleWhen
import com.raldevan.mobile.utils.showError
import com.raldevan.mobile.views.CustomEditText
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.mobile.views.support.CustomTextInputLayout
import app.dialog2.DatePickerDialog
import app.logging.DebugLogger
import host.AddAuthorizedUserHost
import tracing.ClickTracer
import java.util.Calendar

class MafPersonalInformationFragment : InjectableMafPersonalInformationFragment(), DatePickerDialog.DateSelectionListener {

    /**
     * Tag passed to DebugLogger by every catch block in this class that logs an exception.
     */
    private val logTag = "MAFPersonalInformationScreenFragment"

    /**
     * Reset to true by clearErrors at the start of each continue press, then lowered by any
     * failing check in validateAll or validateDobRange; the text watchers also lower it but never
     * raise it back to true.
     */
    private var formValid = true

    /**
     * Code taken from stateCodes at the spinner's selected position by the item-selected listener
     * and saved as address.state by fillAddress; it stays at its earlier value while stateCodes is
     * still null.
     */
    private var selectedStateCode = ""
    /**
     * Parallel lists set together by setStates from statePairs: the adapter shows the names, and
     * the same spinner position indexes the codes, with position 0 as the placeholder entry.
     */
    private var stateCodes: List<String>? = null
    private var stateNames: List<String>? = null

    /**
     * Date-of-birth parts with a zero-based month, the form Calendar.set expects; filled by
     * onDateSelected2 or by parsing a prefilled date in populateFromModel, and read by
     * validateDobRange.
     */
    private var dayOfMonth = 0
    private var monthIndex = 0
    private var year = 0
    /**
     * Set by either age check in validateDobRange so that the second check does not hide the error
     * icon the first check showed.
     */
    private var dobOutOfRange = false

    /**
     * Rebuilt on every statePairs emission by setStates and installed on the state spinner.
     */
    private var stateAdapter: ArrayAdapter<String>? = null

    /**
     * Analytics dimension read from ObjectCache in onViewCreated and sent with the page view and
     * the continue event; it stays empty when the cache has no entry.
     */
    private var productDimension = ""

    /**
     * Scoped to this fragment, so it lives and dies with it, while mafDataViewModel is scoped to
     * the activity and is therefore shared with every other fragment that activity hosts.
     */
    private val mafViewModel: MAFViewModel by viewModels()
    private val mafDataViewModel: MAFDataViewModel by activityViewModels()

    /**
     * Watchers attached in setupListeners; each one re-runs its field's check on every text
     * change.
     */
    private val streetWatcher = CustomEditText.TextChangeListener { validateStreet(it) }
    private val aptWatcher = CustomEditText.TextChangeListener { validateApt(it) }
    private val cityWatcher = CustomEditText.TextChangeListener { validateCity(it) }
    private val zipWatcher = CustomEditText.TextChangeListener { validateZip(it) }
    /**
     * Calls AppUtils.formatSsn on the editable before validatePhone, so the length check runs on
     * the text after that call.
     */
    private val phoneWatcher = CustomEditText.TextChangeListener {
        AppUtils.formatSsn(it)
        validatePhone(it)
    }
    private val dobWatcher = CustomEditText.TextChangeListener { validateDob(it) }

    companion object {
        /**
         * Always supplies an empty Bundle so that arguments is non-null when setupListeners passes
         * it to mafViewModel.initialize.
         */
        fun newInstance() = MafPersonalInformationFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_maf_personal_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the host's shimmer once this step's view exists; any other host activity is left
        // alone.
        activity?.let {
            if (it is AddAuthorizedUserActivity) {
                it.hideShimmerAfterStep()
            }
        }

        // The cached entry is used as a String; the as cast enforces that type.
        if (ObjectCache.getInstance().get("PRODUCT_DIMENSION") != null) {
            productDimension = ObjectCache.getInstance().get("PRODUCT_DIMENSION") as String
        }
        // setupListeners must run first because it initialises mafViewModel and feeds it the
        // shared account data; observeViewModel subscribes afterwards, and LiveData then hands the
        // latest values to the new observers.
        setupListeners()
        observeViewModel()
        setupHints()
        setupDobClick()

        trackScreenAction(R.string.ua_multiple_account_personal_information)
        trackPageView(
            getString(R.string.sub_category_multiple_account),
            getString(R.string.sub_subcategory_personal_information),
            getString(R.string.page_name_multiple_acc_personal_info),
            productDimension
        )
    }

    /**
     * Signals the host with setStep(true) whenever this view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? AddAuthorizedUserActivity)?.setStep(true)
    }

    /**
     * Stores the picked date in the fields validateDobRange reads, then writes it to dob_text. The
     * month arrives zero-based, so month 6 and day 4 are formatted as 7/4/year before
     * DateUtil.normalizeDateString. An exception is only logged; the fields are already assigned
     * by then, so they can hold the new date while the text still shows the old one.
     */
    override fun onDateSelected2(day: Int, month: Int, year: Int) {
        try {
            dayOfMonth = day
            monthIndex = month
            this.year = year
            val dateValue = String.format("%s/%s/%s", month + 1, day, year)
            val formattedDate = DateUtil.normalizeDateString(dateValue)
            requireView().findViewById<CustomEditText>(R.id.dob_text).setText(formattedDate)
        } catch (e: Exception) {
            DebugLogger.logInfo(logTag, e.message)
        }
    }

    /**
     * Month-and-year selections are not used by this form.
     */
    override fun onMonthYearSelected(month: Int, year: Int) {}

    private fun setupListeners() {
        // Initialises the fragment view model from the arguments and the second-account response,
        // then pushes the whole shared account data in for the prefill.
        mafViewModel.initialize(
            arguments,
            mafDataViewModel.accountDataLive.value?.secondAccountResponse
        )

        mafViewModel.updatePersonalInfo(mafDataViewModel.accountDataLive.value)
        setupStateLabel()
        setupStateSpinner()
        clearInputs()

        // On the keyboard's Next action from city, hides the keyboard and opens the state spinner.
        // Returning false leaves the default editor-action handling in place.
        requireView().findViewById<CustomEditText>(R.id.city_et).apply {
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    activity?.let { AppUtils.hideKeyboard(it) }
                    requireView().findViewById<Spinner>(R.id.spr_state).performClick()
                }
                false
            }
        }

        requireView().findViewById<CustomEditText>(R.id.apt_et).apply {
            // On any focus change, in or out, clears the apt error once apt is non-empty and
            // differs from the street text ignoring case; this listener never shows that error.
            onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
                if (text.toString().isNotEmpty() &&
                    !requireView().findViewById<CustomEditText>(R.id.et_street)
                        .text.toString()
                        .equals(
                            other = requireView().findViewById<CustomEditText>(R.id.apt_et)
                                .text.toString(),
                            ignoreCase = true
                        )
                ) {
                    requireView().findViewById<CustomTextInputLayout>(R.id.apt_down_layout)
                        .error = null
                    requireView().findViewById<AppCompatImageView>(R.id.apt_error)
                        .visibility = View.GONE
                }
            }
        }

        // One watcher per input; the validate methods they call only clear errors and lower
        // formValid, and none of them shows an error message.
        requireView().findViewById<CustomEditText>(R.id.et_street)
            .setTextListener(streetWatcher)
        requireView().findViewById<CustomEditText>(R.id.apt_et)
            .setTextListener(aptWatcher)
        requireView().findViewById<CustomEditText>(R.id.city_et)
            .setTextListener(cityWatcher)
        requireView().findViewById<CustomEditText>(R.id.zip_code_text)
            .setTextListener(zipWatcher)
        requireView().findViewById<CustomEditText>(R.id.phone_text)
            .setTextListener(phoneWatcher)
        requireView().findViewById<CustomEditText>(R.id.dob_text)
            .setTextListener(dobWatcher)
        setupTouchListeners()

        requireView().findViewById<OpenSansTextView>(R.id.continue_btn).apply {
            // ClickTracer enter and exit bracket the handler, with exit in finally so it still
            // runs when onContinue throws; the date and spinner handlers follow the same pattern.
            setOnClickListener { view ->
                ClickTracer.onClickEnter(view)
                try {
                    onContinue(view)
                } finally {
                    ClickTracer.onClickExit()
                }
            }
        }
    }

    /**
     * Observer results from the [MAFViewModel] about the visibility of views, data to populate the views.
     */
    private fun observeViewModel() {
        // Every observer here acts only while the view lifecycle is RESUMED; a value that arrives
        // in any other state is ignored, not deferred.
        mafViewModel.personalInfo.observe(viewLifecycleOwner, Observer {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                it?.let { populateFromModel(it) }
            }
        })

        // A true value hides the date-of-birth row and its field; false or null changes nothing,
        // so this observer never shows a hidden row again.
        mafViewModel.dateOfBirthVisible.observe(viewLifecycleOwner, Observer {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                it?.let {
                    if (it) {
                        requireView().findViewById<RelativeLayout>(R.id.dob_rel_layout)
                            .visibility = View.GONE
                        requireView().findViewById<CustomEditText>(R.id.dob_text).visibility =
                            View.GONE
                    }
                }
            }
        })

        // A true value adds 8 dp of top padding, converted to pixels for the current activity, to
        // the date-of-birth row.
        mafViewModel.phoneVisibleWithoutDob.observe(viewLifecycleOwner, Observer {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                it?.let {
                    if (it) {
                        requireView().findViewById<RelativeLayout>(R.id.dob_rel_layout).setPadding(
                            0,
                            AppUtils.dpToPx(8.0f, activity),
                            0,
                            0
                        )
                    }
                }
            }
        })

        // A true value hides the phone row and its field, which also makes validateAll skip both
        // phone checks.
        mafViewModel.phoneVisible.observe(viewLifecycleOwner, Observer {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                it?.let {
                    if (it) {
                        requireView().findViewById<RelativeLayout>(R.id.phone_rel_layout)
                            .visibility = View.GONE
                        requireView().findViewById<CustomEditText>(R.id.phone_text).visibility =
                            View.GONE
                    }
                }
            }
        })

        // A true value adds 8 dp of top padding to the phone row.
        mafViewModel.homeAddressOnlyVisible.observe(viewLifecycleOwner, Observer {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                it?.let {
                    if (it) {
                        requireView().findViewById<RelativeLayout>(R.id.phone_rel_layout).setPadding(
                            0,
                            AppUtils.dpToPx(8.0f, activity),
                            0,
                            0
                        )
                    }
                }
            }
        })

        // A true value hides every address input, the state spinner with its layout and divider
        // lines, and contact_text_view. validateAll then skips these fields, because each of its
        // address, zip and state checks first tests visibility.
        mafViewModel.homeAddressVisible.observe(viewLifecycleOwner, Observer {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                it?.let {
                    if (it) {
                        requireView().findViewById<CustomEditText>(R.id.et_street).visibility =
                            View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.streetLayout).visibility =
                            View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.bottomLine).visibility =
                            View.GONE
                        requireView().findViewById<CustomEditText>(R.id.apt_et).visibility =
                            View.GONE
                        requireView().findViewById<CustomEditText>(R.id.zip_code_text).visibility =
                            View.GONE
                        requireView().findViewById<CustomEditText>(R.id.city_et).visibility =
                            View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.city_down_layout).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.stateBottomLine).visibility =
                            View.GONE
                        requireView().findViewById<Spinner>(R.id.spr_state).visibility =
                            View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.state_layout).visibility =
                            View.GONE
                        requireView().findViewById<OpenSansTextView>(R.id.contact_text_view).visibility =
                            View.GONE
                    }
                }
            }
        })


        // The pair arrives as names first and codes second; setStates keeps both so a spinner
        // position can be mapped to a code.
        mafViewModel.statePairs.observe(viewLifecycleOwner, Observer {
            val stateNames = it.first
            val stateCodes = it.second
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                setStates(stateNames, stateCodes)
            }
        })
    }

    private fun setupDobClick() {
        // The date of birth is entered through the picker that a click on this field opens.
        requireView().findViewById<CustomEditText>(R.id.dob_text).setOnClickListener {
            ClickTracer.onClickEnter(it)
            try {
                onDobClicked(it)
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    private fun onDobClicked(it: View) {
        // Opens the picker only while isViewAttached reports true.
        if (isViewAttached()) {
            showDatePicker()
        }
    }

    private fun showDatePicker() {
        // Shows the picker only when baseActivity exists and isActivityAlive accepts it; this
        // fragment is passed as the listener, so a picked date comes back through onDateSelected2.
        baseActivity?.takeIf { isActivityAlive(it) }?.let {
            DatePickerDialog(it, this, true, 0, 0, 0).show()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListeners() {
        // Each of the five touch listeners clears its own field's layout error and icon through
        // SupportUtils.clearInputError. They return false so the touch is not consumed and the
        // field still takes focus and places the cursor.
        if (isViewAttached()) {
            requireView().findViewById<CustomEditText>(R.id.et_street)
                .setOnTouchListener { _, _ ->
                    SupportUtils.clearInputError(
                        requireView().findViewById<CustomTextInputLayout>(R.id.tilStreetAddress),
                        requireView().findViewById<AppCompatImageView>(R.id.ivAddressError)
                    )
                    false
                }
            requireView().findViewById<CustomEditText>(R.id.zip_code_text)
                .setOnTouchListener { _, _ ->
                    SupportUtils.clearInputError(
                        requireView().findViewById<CustomTextInputLayout>(R.id.tilZipcode),
                        requireView().findViewById<AppCompatImageView>(R.id.ivZipcodeError)
                    )
                    false
                }

            requireView().findViewById<CustomEditText>(R.id.city_et)
                .setOnTouchListener { _, _ ->
                    SupportUtils.clearInputError(
                        requireView().findViewById<CustomTextInputLayout>(R.id.tilCity),
                        requireView().findViewById<AppCompatImageView>(R.id.ivCityError)
                    )
                    false
                }

            requireView().findViewById<CustomEditText>(R.id.phone_text)
                .setOnTouchListener { _, _ ->
                    SupportUtils.clearInputError(
                        requireView().findViewById<CustomTextInputLayout>(R.id.tilPhoneNum),
                        requireView().findViewById<AppCompatImageView>(R.id.ivPhoneNumberError)
                    )
                    false
                }

            requireView().findViewById<CustomEditText>(R.id.dob_text)
                .setOnTouchListener { _, _ ->
                    SupportUtils.clearInputError(
                        requireView().findViewById<CustomTextInputLayout>(R.id.tilDOB),
                        requireView().findViewById<AppCompatImageView>(R.id.ivDoBError)
                    )
                    false
                }
        }
    }

    private fun setupStateSpinner() {
        requireView().findViewById<Spinner>(R.id.spr_state)?.apply {
            // Records the selected state code and toggles the floating state label: any real state
            // shows the label and clears the state error and icon, while position 0, the
            // placeholder, hides the label.
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    ClickTracer.onItemSelectedEnter(view, position)
                    try {
                        try {
                            if (isViewAttached()) {
                                // Skipped while stateCodes is null, which keeps the earlier code;
                                // a position beyond the end of the codes list throws and is logged
                                // by the catch below.
                                stateCodes?.let {
                                    selectedStateCode = it[position]
                                }

                                if (position != 0) {
                                    setVisible(requireView().findViewById<OpenSansTextView>(R.id.create_acc_state_place_holder_tv))
                                    requireView().findViewById<OpenSansTextView>(R.id.select_state_error_tv).visibility =
                                        View.GONE
                                    requireView().findViewById<AppCompatImageView>(R.id.state_error)
                                        .visibility = View.GONE
                                } else {
                                    setGone(requireView().findViewById<OpenSansTextView>(R.id.create_acc_state_place_holder_tv))
                                }
                            }
                        } catch (e: Exception) {
                            DebugLogger.logDebug(logTag, e.message)
                        }

                        // The first entry is the placeholder; show it with the highlighted label
                        if (position == 0 && view != null) {
                            if (view is OpenSansTextView)
                                view.apply {
                                    // buildStateLabel also recolours state_title_tv as a side
                                    // effect.
                                    text = buildStateLabel()
                                    contentDescription = ""
                                }
                        }
                    } finally {
                        ClickTracer.onItemSelectedExit()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }

    /**
     * Copies saved values back into the inputs, but only into those AppUtils.isVisible accepts, so
     * fields hidden by the visibility observers keep whatever they already hold. Null values are
     * written as empty strings.
     */
    private fun populateFromModel(model: SecondAccountDataModel) {
        requireView().findViewById<CustomEditText>(R.id.zip_code_text).apply {
            if (AppUtils.isVisible(this)) {
                setText(model.personalInformation?.address?.zipCode ?: "")
            }
        }
        requireView().findViewById<CustomEditText>(R.id.phone_text).apply {
            if (AppUtils.isVisible(this)) {
                setText(model.personalInformation?.phoneNumber ?: "")
            }
        }
        requireView().findViewById<CustomEditText>(R.id.apt_et).apply {
            if (AppUtils.isVisible(this)) {
                setText(model.personalInformation?.address?.addressLineTwo ?: "")
            }
        }
        requireView().findViewById<Spinner>(R.id.spr_state).apply {
            if (AppUtils.isVisible(this)) {
                // selectedStatePosition is an index into the adapter built by setStates, so it
                // lands on the intended state only when the adapter already holds that list.
                setSelection(model.selectedStatePosition)
            }
        }
        requireView().findViewById<CustomEditText>(R.id.et_street).apply {
            if (AppUtils.isVisible(this)) {
                setText(model.personalInformation?.address?.addressLineOne ?: "")
            }
        }
        requireView().findViewById<CustomEditText>(R.id.dob_text).apply {
            if (AppUtils.isVisible(this)) {
                setText(model.personalInformation?.selectedDOB ?: "")
                // Parses the saved text as month/day/year so validateDobRange can check the age
                // without the picker; a first part of 7 gives monthIndex 6. Text that does not
                // split into exactly three parts leaves the earlier fields unchanged.
                model.personalInformation?.selectedDOB?.let { selectedDOB ->
                    try {
                        if (selectedDOB.isNotEmpty()) {
                            val dobArray = selectedDOB.split("/").toTypedArray()
                            if (dobArray.size == 3) {
                                monthIndex = AppUtils.safeParseInt(dobArray[0]) - 1
                                dayOfMonth = AppUtils.safeParseInt(dobArray[1])
                                year = AppUtils.safeParseInt(dobArray[2])
                            }
                        }
                    } catch (e: Exception) {
                        DebugLogger.logInfo(logTag, e.message)
                    }
                }
            }
        }
        requireView().findViewById<CustomEditText>(R.id.city_et).apply {
            if (AppUtils.isVisible(this)) {
                setText(model.personalInformation?.address?.city ?: "")
            }
        }
    }

    /**
     * Builds the personal information from the current inputs on top of what the shared account
     * data already holds, then reassigns the LiveData value. An empty input or the placeholder
     * state never overwrites a value that is already saved.
     */
    private fun saveFormData() {
        val accountData =
            mafDataViewModel.accountDataLive.value
        // Starts from personalInformationData and falls back to a fresh object; the result is
        // stored under personalInformation further down.
        val personalInfo =
            accountData?.personalInformationData ?: SecondAccountDataModel.PersonalInformation()
        val address =
            personalInfo.address ?: SecondAccountDataModel.Address()

        val secondAccountResponse = accountData?.secondAccountResponse

        // Address inputs are read only when the response requires a home address; otherwise the
        // existing or new address object is saved as it is.
        if (secondAccountResponse?.requiredPersonalInformation != null &&
            secondAccountResponse.requiredPersonalInformation?.isHomeAddressRequired == true
        ) {
            fillAddress(address, accountData)
        }

        requireView().findViewById<CustomEditText>(R.id.phone_text).apply {
            if (!text.isNullOrEmpty()) {
                // Dashes are stripped first, so the saved phone number holds none of the dashes
                // shown in the field.
                personalInfo.phoneNumber = text.toString().replace("-", "")
            }
        }

        requireView().findViewById<CustomEditText>(R.id.dob_text).apply {
            if (!text.isNullOrEmpty()) {
                try {

                    personalInfo.selectedDOB = text.toString()

                    val dob = text.toString()
                    // The array named month holds all three month/day/year parts. The month saved
                    // here stays one-based, unlike monthIndex, and the year is widened to Long for
                    // dOBYear.
                    val month = dob.split("/").toTypedArray()
                    if (month.size == 3) {
                        personalInfo.dOBMonth = AppUtils.safeParseInt(month[0])
                        personalInfo.dOBDay = AppUtils.safeParseInt(month[1])
                        personalInfo.dOBYear = AppUtils.safeParseInt(month[2]).toLong()
                    }

                } catch (e: Exception) {
                    DebugLogger.logInfo(logTag, e.message)
                }
            }
        }
        personalInfo.address = address
        // A null accountData skips this write.
        accountData?.personalInformation = personalInfo

        // Setting the value notifies active observers of the activity-scoped model even though the
        // same object was changed in place.
        mafDataViewModel.accountDataLive.value = accountData
    }

    /**
     * Writes each non-empty address input into the given address, so an emptied field keeps its
     * earlier saved value.
     */
    private fun fillAddress(address: SecondAccountDataModel.Address, accountData: SecondAccountDataModel?) {
        requireView().findViewById<CustomEditText>(R.id.et_street).apply {
            if (!text.isNullOrEmpty()) {
                address.addressLineOne = text.toString()
            }
        }
        requireView().findViewById<CustomEditText>(R.id.apt_et).apply {
            if (!text.isNullOrEmpty()) {
                address.addressLineTwo = text.toString()
            }
        }
        requireView().findViewById<CustomEditText>(R.id.city_et).apply {
            if (!text.isNullOrEmpty()) {
                address.city = text.toString()
            }
        }
        requireView().findViewById<CustomEditText>(R.id.zip_code_text).apply {
            if (!text.isNullOrEmpty()) {
                address.zipCode = text.toString()
            }
        }
        requireView().findViewById<Spinner>(R.id.spr_state).apply {
            // The placeholder's text equals the R.string.state label, so a placeholder selection
            // saves no state. Otherwise the display name and position go to the account data and
            // the code captured by the item-selected listener goes into the address.
            if (selectedItem.toString() != getString(R.string.state)) {
                try {
                    if (selectedItem != null) {
                        accountData?.selectedState = selectedItem.toString()
                        accountData?.selectedStatePosition = selectedItemPosition
                        address.state = selectedStateCode
                    }
                } catch (e: Exception) {
                    DebugLogger.logInfo(logTag, e.message)
                }
            }
        }
    }

    /**
     * Sets the zip content description before AccessibilityUtils.setEditTextDescription runs on
     * that field, and applies setTextDigitsDescription to the phone, apt and street fields.
     */
    private fun setupHints() {
        requireView().findViewById<CustomEditText>(R.id.zip_code_text).contentDescription =
            getString(R.string.zip_code_asterisk)
        requireView().findViewById<CustomEditText>(R.id.zip_code_text)?.let {
            AccessibilityUtils.setEditTextDescription(it)
        }
        requireView().findViewById<CustomEditText>(R.id.phone_text)?.let {
            AccessibilityUtils.setTextDigitsDescription(it)
        }
        requireView().findViewById<CustomEditText>(R.id.apt_et)?.let {
            AccessibilityUtils.setTextDigitsDescription(it)
        }
        requireView().findViewById<CustomEditText>(R.id.et_street)?.let {
            AccessibilityUtils.setTextDigitsDescription(it)
        }
    }

    /**
     * Puts the state label on the floating placeholder text with a black_6c colour span covering
     * only its last character.
     */
    private fun setupStateLabel() {
        var label = getString(R.string.state)
        var spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(label)
        val color = getColorCompat(R.color.black_6c)
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(color),
            label.length - 1,
            label.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<OpenSansTextView>(R.id.create_acc_state_place_holder_tv)
            .setText(spannableStringBuilder)
    }

    /**
     * Returns the same spanned label used for the placeholder row and, as a side effect, sets the
     * text colour of state_title_tv.
     */
    private fun buildStateLabel(): SpannableStringBuilder {
        requireView().findViewById<OpenSansTextView>(R.id.state_title_tv)
            .setTextColor(getColorCompat(R.color.black_6c))

        var label = getString(R.string.state)
        var spannableStringBuilder = SpannableStringBuilder(label)

        spannableStringBuilder.setSpan(
            ForegroundColorSpan(getColorCompat(R.color.black_6c)),
            label.length - 1,
            label.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableStringBuilder
    }

    /**
     * Replaces the spinner's adapter with a fresh ArrayAdapter of the names, using the
     * layout_spinner_item row, on every call; the codes list stays aligned with it by position.
     */
    private fun setStates(stateNames: List<String>, stateCodes: List<String>) {

        this.stateNames = stateNames
        this.stateCodes = stateCodes

        stateAdapter = ArrayAdapter(app, R.layout.layout_spinner_item, stateNames)
        requireView().findViewById<Spinner>(R.id.spr_state)?.let { state_spinner ->
            state_spinner.adapter = stateAdapter
        }
    }

    /**
     * Logs the continue event, then resets the errors and formValid before validating, so only
     * this pass's checks decide whether submitForm runs.
     */
    private fun onContinue(it: View) {
        context?.let {
            AnalyticsEventHelper.trackMultipleAccountEvent(
                it, getString(R.string.sub_sub_category_maf_personal_info),
                getString(R.string.sub_sub_subcategory_clicked_continue), productDimension
            )
        }
        clearErrors()
        validateAll()
        if (formValid) {
            submitForm()
        }
    }

    /**
     * saveFormData runs before navigateToNext so the next step reads the updated account data.
     * Nothing is saved unless the activity is both an AddAuthorizedUserActivity and an
     * AddAuthorizedUserHost.
     */
    private fun submitForm() {
        // Hides the keyboard and clears focus from the window before this step is left.
        activity?.let {
            AppUtils.hideKeyboard(it)
            if (activity?.window?.decorView != null) {
                activity?.window?.decorView?.clearFocus()
            }
        }
        if (activity is AddAuthorizedUserActivity) {
            (activity as? AddAuthorizedUserHost)?.let {
                saveFormData()
                it.navigateToNext(true)
            }
        }
    }

    /**
     * Runs each visible field's check in turn, showing its message and icon and lowering
     * formValid. A failing field does not stop the later checks; the only early exit is the
     * empty-phone case.
     */
    private fun validateAll() {
        // Without an activity no check runs and formValid stays true, but submitForm then does
        // nothing either, since it needs an AddAuthorizedUserActivity.
        if (activity == null) {
            return
        }

        var errorMessage: SpannableString
        if (AppUtils.isVisible(requireView().findViewById<RelativeLayout>(R.id.streetLayout))) {
            requireView().findViewById<CustomEditText>(R.id.et_street).apply {
                if (AppUtils.isVisible(this) && text.isNullOrEmpty()) {
                    requireView().findViewById<CustomTextInputLayout>(R.id.tilStreetAddress)
                        .isErrorEnabled = true
                    // The message is styled with the OpenSans-Regular typeface, but only its plain
                    // text reaches showError; the same holds for every message below.
                    errorMessage = AppUtils.applyTypeface(
                        getString(R.string.street_error), FontManager.getInstance()
                            .getCachedTypeface(activity, "fonts/OpenSans-Regular.ttf")
                    ) as SpannableString
                    requireView().findViewById<CustomTextInputLayout>(R.id.tilStreetAddress)
                        .showError(errorMessage.toString())
                    requireView().findViewById<AppCompatImageView>(R.id.ivAddressError)
                        .visibility = View.VISIBLE
                    formValid = false
                }
            }
        }

        // Fails when street and apt are both visible, non-empty and equal ignoring case; for
        // example A1 in both fields, or a1 against A1, sets the apt error.
        requireView().findViewById<CustomEditText>(R.id.et_street).apply {
            if (AppUtils.isVisible(this) &&
                AppUtils.isVisible(requireView().findViewById<CustomEditText>(R.id.apt_et)) &&
                !this.text.isNullOrEmpty() &&
                !requireView().findViewById<CustomEditText>(R.id.apt_et).text.isNullOrEmpty() &&
                this.text.toString().equals(
                    other = requireView().findViewById<CustomEditText>(R.id.apt_et)
                        .text.toString(),
                    ignoreCase = true
                )
            ) {
                requireView().findViewById<CustomTextInputLayout>(R.id.apt_down_layout)
                    .error = getString(R.string.apt_error)
                formValid = false
                requireView().findViewById<AppCompatImageView>(R.id.apt_error)
                    .visibility = View.VISIBLE
            }
        }

        if (AppUtils.isVisible(requireView().findViewById<RelativeLayout>(R.id.city_down_layout))) {
            requireView().findViewById<CustomEditText>(R.id.city_et).apply {
                if (AppUtils.isVisible(this) && this.text.isNullOrEmpty()) {
                    requireView().findViewById<CustomTextInputLayout>(R.id.tilCity).isErrorEnabled =
                        true
                    errorMessage = AppUtils.applyTypeface(
                        getString(R.string.city_error), FontManager.getInstance()
                            .getCachedTypeface(activity, "fonts/OpenSans-Regular.ttf")
                    ) as SpannableString
                    requireView().findViewById<CustomTextInputLayout>(R.id.tilCity)
                        .showError(errorMessage.toString())
                    requireView().findViewById<AppCompatImageView>(R.id.ivCityError)
                        .visibility = View.VISIBLE
                    formValid = false
                }
            }
        }

        requireView().findViewById<Spinner>(R.id.spr_state).apply {
            // A selected item equal to the R.string.state text means the placeholder is still
            // selected.
            if (AppUtils.isVisible(this) && this.selectedItem == getString(R.string.state)) {
                requireView().findViewById<OpenSansTextView>(R.id.select_state_error_tv).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.state_error).visibility =
                    View.VISIBLE
                formValid = false
            }
        }

        requireView().findViewById<CustomEditText>(R.id.zip_code_text).apply {
            if (AppUtils.isVisible(this) && this.text?.isEmpty() == true) {
                requireView().findViewById<CustomTextInputLayout>(R.id.tilZipcode).isErrorEnabled =
                    true
                errorMessage = AppUtils.applyTypeface(
                    getString(R.string.zip_code_missing_error_message), FontManager.getInstance()
                        .getCachedTypeface(activity, "fonts/OpenSans-Regular.ttf")
                ) as SpannableString
                requireView().findViewById<CustomTextInputLayout>(R.id.tilZipcode)
                    .showError(errorMessage.toString())
                formValid = false
                requireView().findViewById<AppCompatImageView>(R.id.ivZipcodeError).visibility =
                    View.VISIBLE
            }
        }

        requireView().findViewById<CustomEditText>(R.id.zip_code_text).apply {
            // Needs at least five characters, so four characters or an empty field fail this
            // check.
            if (AppUtils.isVisible(this) &&
                (this.text?.length ?: 0) < 5
            ) {
                requireView().findViewById<CustomTextInputLayout>(R.id.tilZipcode).isErrorEnabled =
                    true
                errorMessage = AppUtils.applyTypeface(
                    getString(R.string.zipcode_error), FontManager.getInstance()
                        .getCachedTypeface(activity, "fonts/OpenSans-Regular.ttf")
                ) as SpannableString
                requireView().findViewById<CustomTextInputLayout>(R.id.tilZipcode)
                    .showError(errorMessage.toString())
                formValid = false
                requireView().findViewById<AppCompatImageView>(R.id.ivZipcodeError).visibility =
                    View.VISIBLE
            }
        }

        if (AppUtils.isVisible(requireView().findViewById<RelativeLayout>(R.id.phone_rel_layout))) {
            requireView().findViewById<CustomEditText>(R.id.phone_text).apply {
                // An empty phone shows its error, still runs the date-of-birth check, and returns,
                // so the length check below is skipped in that case.
                if (AppUtils.isVisible(this) && this.text?.isEmpty() == true) {
                    requireView().findViewById<CustomTextInputLayout>(R.id.tilPhoneNum).isErrorEnabled =
                        true
                    errorMessage = AppUtils.applyTypeface(
                        getString(R.string.phone_error), FontManager.getInstance()
                            .getCachedTypeface(activity, "fonts/OpenSans-Regular.ttf")
                    ) as SpannableString
                    formValid = false
                    requireView().findViewById<CustomTextInputLayout>(R.id.tilPhoneNum)
                        .showError(errorMessage.toString())
                    requireView().findViewById<AppCompatImageView>(R.id.ivPhoneNumberError).visibility =
                        View.VISIBLE
                    validateDobRange()
                    return
                }
            }
        }

        if (AppUtils.isVisible(requireView().findViewById<RelativeLayout>(R.id.phone_rel_layout))) {
            requireView().findViewById<CustomEditText>(R.id.phone_text).apply {
                // Requires at least 12 characters as shown in the field, formatting included;
                // validatePhone uses the same threshold to clear the error.
                if (AppUtils.isVisible(this) &&
                    (this.text?.length ?: 0) < 12
                ) {
                    requireView().findViewById<CustomTextInputLayout>(R.id.tilPhoneNum).isErrorEnabled =
                        true
                    errorMessage = AppUtils.applyTypeface(
                        getString(R.string.phone_number_missing_error_message),
                        FontManager.getInstance()
                            .getCachedTypeface(activity, "fonts/OpenSans-Regular.ttf")
                    ) as SpannableString
                    formValid = false
                    requireView().findViewById<CustomTextInputLayout>(R.id.tilPhoneNum)
                        .showError(errorMessage.toString())
                    requireView().findViewById<AppCompatImageView>(R.id.ivPhoneNumberError).visibility =
                        View.VISIBLE
                }
            }
        }

        // The date of birth is checked last on every path through this method except the
        // no-activity return.
        validateDobRange()
    }

    /**
     * On every street edit, non-empty text clears the street error and also clears the apt error
     * when apt now differs, ignoring case; empty text only lowers formValid.
     */
    private fun validateStreet(editable: Editable?) {
        if (!editable.isNullOrEmpty()) {
            if (!editable.toString().equals(
                    other = requireView().findViewById<CustomEditText>(R.id.apt_et)
                        .text.toString(),
                    ignoreCase = true
                )
            ) {
                requireView().findViewById<CustomTextInputLayout>(R.id.apt_down_layout)
                    .error = null
                requireView().findViewById<AppCompatImageView>(R.id.apt_error)
                    .visibility = View.GONE
            }
            requireView().findViewById<CustomTextInputLayout>(R.id.tilStreetAddress).error =
                null
            requireView().findViewById<AppCompatImageView>(R.id.ivAddressError).visibility =
                View.GONE
        } else {
            formValid = false
        }
    }

    /**
     * An empty apt does nothing. A non-empty apt clears the apt error when it differs from street
     * ignoring case, and only lowers formValid when the two match.
     */
    private fun validateApt(editable: Editable?) {
        if (editable.toString().isNotEmpty()) {
            if (!editable.toString().equals(
                    other = requireView().findViewById<CustomEditText>(R.id.et_street)
                        .text.toString(),
                    ignoreCase = true
                )
            ) {
                requireView().findViewById<CustomTextInputLayout>(R.id.apt_down_layout).error =
                    null
                requireView().findViewById<AppCompatImageView>(R.id.apt_error)
                    .visibility = View.GONE
            } else {
                formValid = false
            }
        }
    }

    /**
     * Clears the city error as soon as the text is non-empty; empty text only lowers formValid.
     */
    private fun validateCity(editable: Editable?) {
        if (!editable.isNullOrEmpty()) {
            requireView().findViewById<CustomTextInputLayout>(R.id.tilCity).error = null
            requireView().findViewById<AppCompatImageView>(R.id.ivCityError).visibility =
                View.GONE
        } else {
            formValid = false
        }
    }

    /**
     * The phone_text_view label is passed to setVisibleWhen only while it is GONE, with a
     * non-empty field as the condition. The error clears at 12 or more characters, the same
     * threshold validateAll uses.
     */
    private fun validatePhone(editable: Editable?) {
        if (requireView().findViewById<OpenSansTextView>(R.id.phone_text_view).visibility == View.GONE) {
            requireView().findViewById<OpenSansTextView>(R.id.phone_text_view).setVisibleWhen { (editable?.length ?: 0) > 0 }
        }

        if (!editable.isNullOrEmpty() && editable.length >= 12) {
            requireView().findViewById<CustomTextInputLayout>(R.id.tilPhoneNum).error =
                null
            requireView().findViewById<AppCompatImageView>(R.id.ivPhoneNumberError).visibility =
                View.GONE
        } else {
            formValid = false
        }
    }

    /**
     * Clears the date-of-birth error once the field is non-empty; empty text only lowers
     * formValid.
     */
    private fun validateDob(editable: Editable?) {
        if (!editable.isNullOrEmpty()) {
            requireView().findViewById<CustomTextInputLayout>(R.id.tilDOB).error =
                null
            requireView().findViewById<AppCompatImageView>(R.id.ivDoBError).visibility =
                View.GONE
        } else {
            formValid = false
        }
    }

    /**
     * Clears the zip error on any non-empty text, even under five characters; the length rule is
     * applied only by validateAll.
     */
    private fun validateZip(editable: Editable?) {
        if (!editable.isNullOrEmpty()) {
            requireView().findViewById<CustomTextInputLayout>(R.id.tilZipcode).error =
                null
            requireView().findViewById<AppCompatImageView>(R.id.ivZipcodeError).visibility =
                View.GONE
        } else {
            formValid = false
        }
    }

    /**
     * Two passes over the visible date-of-birth row: an empty field shows dob_error and returns,
     * otherwise the age between the stored date and now is checked. The age comes from dayOfMonth,
     * monthIndex and year rather than from the text, so those fields must match dob_text.
     */
    private fun validateDobRange() {
        if (AppUtils.isVisible(requireView().findViewById<RelativeLayout>(R.id.dob_rel_layout))) {
            requireView().findViewById<CustomEditText>(R.id.dob_text).text?.let {
                if (it.isEmpty()) {
                    requireView().findViewById<CustomTextInputLayout>(R.id.tilDOB)
                        .isErrorEnabled = true
                    val errorMessage = AppUtils.applyTypeface(
                        getString(R.string.dob_error), FontManager.getInstance()
                            .getCachedTypeface(activity, "fonts/OpenSans-Regular.ttf")
                    ) as SpannableString
                    formValid = false
                    requireView().findViewById<CustomTextInputLayout>(R.id.tilDOB)
                        .showError(errorMessage.toString())
                    requireView().findViewById<AppCompatImageView>(R.id.ivDoBError).visibility =
                        View.VISIBLE
                    return
                }
            }
        }
        if (AppUtils.isVisible(requireView().findViewById<RelativeLayout>(R.id.dob_rel_layout))) {
            requireView().findViewById<CustomEditText>(R.id.dob_text).text?.let {
                if (it.isNotEmpty()) {
                    try {
                        val currentDate = Calendar.getInstance()
                        val mSelectedCalendar = Calendar.getInstance()
                        // Calendar.set takes the zero-based monthIndex, matching how
                        // onDateSelected2 and populateFromModel store it.
                        mSelectedCalendar.set(year, monthIndex, dayOfMonth)
                        currentDate.time = currentDate.time
                        // The user must be at least 18 and at most 100 years old
                        val age: Int = DateUtil.getFullYearsBetween(mSelectedCalendar, currentDate)
                        // An age of 17 shows dob_18_error, lowers formValid and sets
                        // dobOutOfRange; an age of 18 or more hides the icon and clears the flag
                        // for the next check.
                        if (age < 18) {
                            setVisible(requireView().findViewById<AppCompatImageView>(R.id.ivDoBError))
                            requireView().findViewById<CustomTextInputLayout>(R.id.tilDOB)
                                .showError(getString(R.string.dob_18_error))
                            formValid = false
                            dobOutOfRange = true
                        } else {
                            requireView().findViewById<AppCompatImageView>(R.id.ivDoBError).visibility =
                                View.GONE
                            dobOutOfRange = false
                        }

                        // An age of 101 shows dob_100_error. At 17, the flag set above keeps the
                        // else-if branch from hiding the icon the first check showed, and an age
                        // of exactly 100 passes both checks.
                        if (DateUtil.getFullYearsBetween(mSelectedCalendar, currentDate) > 100) {
                            requireView().findViewById<CustomTextInputLayout>(R.id.tilDOB)
                                .showError(getString(R.string.dob_100_error))
                            requireView().findViewById<AppCompatImageView>(R.id.ivDoBError).visibility =
                                View.VISIBLE
                            formValid = false
                            dobOutOfRange = true
                        } else if (!dobOutOfRange) {
                            requireView().findViewById<AppCompatImageView>(R.id.ivDoBError).visibility =
                                View.GONE
                            dobOutOfRange = false
                        }

                    } catch (e: Exception) {
                        DebugLogger.logInfo(logTag, e.message)
                    }
                }
            }
        }
    }

    /**
     * Resets formValid to true and clears the street, city, zip, phone and date-of-birth errors
     * with their icons. The apt and state errors are not touched here; their own listeners clear
     * them.
     */
    private fun clearErrors() {
        formValid = true
        requireView().findViewById<CustomTextInputLayout>(R.id.tilStreetAddress).apply {
            isErrorEnabled = false
            error = null
        }
        requireView().findViewById<CustomTextInputLayout>(R.id.tilCity).apply {
            isErrorEnabled = false
            error = null
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivCityError).visibility = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.ivAddressError).visibility = View.GONE

        requireView().findViewById<CustomTextInputLayout>(R.id.tilZipcode).apply {
            isErrorEnabled = false
            error = null
        }
        requireView().findViewById<CustomTextInputLayout>(R.id.tilPhoneNum).apply {
            isErrorEnabled = false
            error = null
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivPhoneNumberError).visibility = View.GONE
        requireView().findViewById<CustomTextInputLayout>(R.id.tilDOB).error = null
        requireView().findViewById<AppCompatImageView>(R.id.ivDoBError).visibility = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.ivZipcodeError).visibility = View.GONE
    }

    /**
     * Calls disableCopyAndCut on the street, apt, city, zip and phone inputs; dob_text is not
     * included.
     */
    private fun clearInputs() {
        requireView().findViewById<CustomEditText>(R.id.et_street)?.disableCopyAndCut()
        requireView().findViewById<CustomEditText>(R.id.apt_et)?.disableCopyAndCut()
        requireView().findViewById<CustomEditText>(R.id.city_et)?.disableCopyAndCut()
        requireView().findViewById<CustomEditText>(R.id.zip_code_text)?.disableCopyAndCut()
        requireView().findViewById<CustomEditText>(R.id.phone_text)?.disableCopyAndCut()
    }

    /**
     * Sends one page-view event through AnalyticsHelper, including the A/B test properties;
     * nothing is sent when the fragment has no context.
     */
    private fun trackPageView(
        category: String,
        subCategory: String,
        pageName: String,
        productDimension: String
    ) {
        context?.let {
            AnalyticsHelper.trackProductStateWithData(
                it, getString(R.string.category), category, subCategory,
                getString(R.string.sub_sub_subcategory_empty), pageName, productDimension,
                AnalyticsEventHelper.getAbTestProperties()
            )
        }
    }
}
