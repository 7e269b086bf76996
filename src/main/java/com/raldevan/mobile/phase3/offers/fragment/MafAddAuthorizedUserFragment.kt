/*
 * Collects an authorized user's first, middle and last name, date of birth and a yes/no spouse
 * answer, then opens either an e-sign consent screen or a review screen. On view creation it asks
 * its fragment-scoped view model to post the authorized user from the activity-shared account
 * model, and an observer fills the form from it while the view is resumed. The Next button first
 * sends the form to the view model, then resets errors and runs the name, date-of-birth, age and
 * spouse checks. Each failing check clears the shared inputValid flag, and navigation happens only
 * when the flag stays true. The date of birth is held both as text and as day, zero-based month
 * and year fields, which the picker and the age check share.
 */
package com.raldevan.mobile.phase3.offers.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.text.bold
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.cache.ObjectCache
import app.dialog2.DatePickerDialog
import app.logging.DebugLogger
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.api.models.cards.SecondAccountDataModel
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFAuthorizedUserVM
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFDataViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsEventHelper
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.FontManager
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.utils.appendRequiredMarker
import com.raldevan.mobile.utils.isActivityAlive
import com.raldevan.mobile.utils.setVisibilityByFlag
import com.raldevan.mobile.utils.showError
import com.raldevan.mobile.views.CustomEditText
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.mobile.views.support.CustomTextInputLayout
import tracing.ClickTracer
import java.util.Calendar
import app.ui.base2.BaseWebFragment

class MafAddAuthorizedUserFragment : BaseWebFragment(),
    DatePickerDialog.DateSelectionListener {

    private lateinit var rootView: View
    /**
     * Picker state: day of month, month as a zero-based Calendar.MONTH value, and year. All start
     * at 0 and are set by onDateSelected2 or populateFromModel, then read by runAgeCheck to preset
     * the picker and by validateAge to build the birth date.
     */
    private var day: Int = 0
    private var month: Int = 0
    private var year: Int = 0
    /**
     * Written by validateAge: true when the last age check failed, false when it passed.
     */
    private var dobError = false
    /**
     * Listeners are kept as fields so that attachTextWatchers hands these same instances to the
     * edit texts.
     */
    private val firstNameTextListener = CustomEditText.TextChangeListener { s -> onFirstNameTextChanged(s) }
    private val lastNameTextListener = CustomEditText.TextChangeListener { s -> onLastNameTextChanged(s) }
    private val dobTextChangeListener = CustomEditText.TextChangeListener { s -> onDobTextChanged(s) }
    /**
     * Spouse answer as a boolean. It changes only in the radio group listener and feeds
     * trackSpouseChoice and updateAuthorizedUser.
     */
    private var spouseYes = false
    /**
     * Result of the current Next click. clearAllErrors sets it to true, each failing check sets it
     * to false, and the Next handler reads it right after validateFields. The text listeners also
     * set it to false when a field becomes empty.
     */
    private var inputValid = true
    /**
     * Scoped to the host activity, so it is shared with other fragments of that activity; its
     * accountDataLive is read throughout this screen.
     */
    private val mafDataViewModel by activityViewModels<MAFDataViewModel>()
    /**
     * Scoped to this fragment through the owner lambda, so it lives only as long as this fragment.
     */
    private val authorizedUserViewModel: MAFAuthorizedUserVM by viewModels({ this })

    /**
     * Product value read from ObjectCache and sent with every analytics call; it stays empty when
     * the cache has no entry.
     */
    private var productDimension: String =""
    /**
     * Holds "", "yes" or "no" to mirror the radio choice; it is passed to updateAuthorizedUser.
     */
    private var selectedYesOrNo: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept in a field so onViewCreated can move accessibility focus to the same root.
        rootView = inflater.inflate(R.layout.fragment_maf_add_authorized_user, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Move accessibility focus to the root view
        rootView.let { AccessibilityUtils.setAccessibilityFocus(it) }
        // Seeds the fragment view model from the shared account model; the observer registered
        // later in observeViewModels is what fills the form.
        authorizedUserViewModel.postAuthorizedUser(mafDataViewModel.accountDataLive.value)
        // Must run before trackPageView, which sends productDimension.
        loadProductDimension()
        trackPageView()
        // Unchecks both radio buttons and empties selectedYesOrNo, so a saved answer comes back
        // only through populateFromModel.
        showAnnualFeeText()
        // Adds the required marker to the first name, last name and date-of-birth layouts.
        clearFieldErrors()
        setupInputs()
        attachTextWatchers()
        setTouchListeners()
        // Observers are registered last, after the inputs and listeners are set up, so a posted
        // model lands on a ready form.
        observeViewModels()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The picker reports a zero-based month. The fields keep it zero-based for Calendar, while the
     * text uses month + 1. For example, 5, 2 and 1990 give "3/5/1990" before
     * DateUtil.normalizeDateString reshapes it. Any exception is only logged, and by then the
     * fields have already been updated.
     */
    override fun onDateSelected2(dayOfMonth: Int, monthOfYear: Int, year2: Int) {
        try {
            day = dayOfMonth
            month = monthOfYear
            year = year2
            // Month arrives zero-based
            val dob = String.format("%s/%s/%s",monthOfYear + 1, dayOfMonth, year2)
            requireView().findViewById<CustomEditText>(ViewIds.dobEdit).setText(DateUtil.normalizeDateString(dob))
        } catch (ex: Exception) {
            DebugLogger.logInfo("MAFAddAuthorizedUserFragment", ex.message)
        }
    }

    override fun onMonthYearSelected(month: Int, year: Int) {
        //nothing to do here
    }

    /**
     * Opens the date picker preset with the stored day, month and year, but only when hostActivity
     * exists and is still alive. Until a date is chosen or loaded, all three values are 0.
     */
    private fun runAgeCheck() {
        val parentActivity = hostActivity
        if (parentActivity != null && parentActivity.isActivityAlive()) {
            val dateDialog = DatePickerDialog(parentActivity,
                this@MafAddAuthorizedUserFragment,
                true, month, day, year)
            dateDialog.show()
        }
    }

    /**
     * Fills the form from the model's authorized user and rebuilds the picker fields from the
     * saved date text. Names are set only when non-null, while the date text is always set. For
     * example, "03/05/1990" splits into three parts and gives month 2, day 5 and year 1990; any
     * other part count leaves the fields as they were.
     */
    private fun populateFromModel(model: SecondAccountDataModel) {
        model.authorizedUser?.let { authorizedUser ->
            authorizedUser.firstName?.let { requireView().findViewById<CustomEditText>(ViewIds.firstNameEdit)?.setText(it) }
            authorizedUser.middleInitials?.let { requireView().findViewById<CustomEditText>(ViewIds.middleNameEdit)?.setText(it) }
            authorizedUser.lastName?.let { requireView().findViewById<CustomEditText>(ViewIds.lastNameEdit)?.setText(it) }
            val dob = authorizedUser.selectedAuthDOB
            requireView().findViewById<CustomEditText>(ViewIds.dobEdit)?.setText(dob)
            try {
                if (dob.isNotEmpty()) {
                    val dobParts = dob.split("/")
                    if (dobParts.size == 3) {
                        // Stored month is zero-based
                        month = AppUtils.safeParseInt(dobParts[0]) - 1
                        day = AppUtils.safeParseInt(dobParts[1])
                        year = AppUtils.safeParseInt(dobParts[2])
                    }
                }
            } catch (ex: Exception) {
                DebugLogger.logInfo(
                    "MAFAddAuthorizedUserFragment",
                    ex.message
                )
            }
            // Checking a button here does not set spouseYes directly; that flag changes only in
            // the radio group listener.
            if (authorizedUser.selectedYesOrNo == "yes") {
                this.selectedYesOrNo = "yes"
                requireView().findViewById<RadioButton>(ViewIds.rbYes)?.isChecked = true
                requireView().findViewById<RadioButton>(ViewIds.rbNo)?.isChecked = false
            }
            if (authorizedUser.selectedYesOrNo == "no") {
                this.selectedYesOrNo = "no"
                requireView().findViewById<RadioButton>(ViewIds.rbNo)?.isChecked = true
                requireView().findViewById<RadioButton>(ViewIds.rbYes)?.isChecked = false
            }
        }

    }

    /**
     * Resets the spouse answer and writes the fee sentence shown above the form.
     */
    private fun showAnnualFeeText() {
        requireView().findViewById<RadioButton>(ViewIds.rbYes)?.isChecked = false
        requireView().findViewById<RadioButton>(ViewIds.rbNo)?.isChecked = false
        selectedYesOrNo = ""
        // Used when the model has no authorized user offer.
        var fee = "\$0"
        val model = mafDataViewModel.accountDataLive.value
        model?.secondAccountResponse?.authorizedUserOffer?.let {
            // Joins the dollar sign resource with AppUtils.formatDecimal applied to the offer's
            // fee.
            fee = String.format("%s%s", getString(R.string.dollar_sign), AppUtils.formatDecimal(it.fee))
        }
        // Builds "A ", then the fee in bold, then the fee details string.
        val feeDetails = SpannableStringBuilder()
            .append("A ")
            .bold { append(fee) }
            .append(getString(R.string.annual_participation_fee_details))
        requireView().findViewById<OpenSansTextView>(ViewIds.annualFeeText).text = (feeDetails)
    }

    /**
     * Only marks the three required inputs; it does not clear any error.
     */
    private fun clearFieldErrors() {
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilFirstName).appendRequiredMarker()
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilLastName).appendRequiredMarker()
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilDob).appendRequiredMarker()
    }

    @SuppressLint
    private fun setTouchListeners() {
        // Touching a field hides its error text and icon. Each listener returns false, so the
        // touch is not consumed: the edit text still takes focus and, for the date field, still
        // receives its click.
        if (isViewAttached()) {
            requireView().findViewById<CustomEditText>(ViewIds.firstNameEdit)
                .setOnTouchListener { _, _ ->
                    SupportUtils.clearInputError(requireView().findViewById<CustomTextInputLayout>(ViewIds.tilFirstName),
                        requireView().findViewById<AppCompatImageView>(ViewIds.ivFirstNameError))
                    false
                }
            requireView().findViewById<CustomEditText>(ViewIds.lastNameEdit)
                .setOnTouchListener { _, _ ->
                    SupportUtils.clearInputError(requireView().findViewById<CustomTextInputLayout>(ViewIds.tilLastName),
                        requireView().findViewById<AppCompatImageView>(ViewIds.ivLastNameError))
                    false
                }
            requireView().findViewById<CustomEditText>(ViewIds.dobEdit)
                .setOnTouchListener { _, _ ->
                    SupportUtils.clearInputError(requireView().findViewById<CustomTextInputLayout>(ViewIds.tilDob),
                        requireView().findViewById<AppCompatImageView>(ViewIds.ivDobError))
                    false
                }
        }
    }

    /**
     * Sends a product action under the multiple-account and authorized-user categories with the
     * given third level; it is skipped when the fragment has no context.
     */
    private fun trackAuthUserEvent(subsubCategory: String) {
        context?.let {
            AnalyticsTracker.trackProductActionWithExtras(it, getString(R.string._multiple_account), getString(
                                    R.string.sub_category_authorized_user),  subsubCategory, productDimension,
                                AnalyticsEventHelper.getAbTestProperties())
        }
    }

    /**
     * Runs only after validation passed, which requires one radio button to be checked, so
     * spouseYes reflects an actual choice.
     */
    private fun trackSpouseChoice() {
        if (spouseYes) {
            trackAuthUserEvent(getString(R.string.sub_sub_category_clicked_next_spouse_yes))
        } else {
            trackAuthUserEvent(getString(R.string.sub_sub_category_clicked_next_spouse_no))
        }
    }

    /**
     * Shows the step label, then sends the page view with productDimension, which
     * loadProductDimension must already have filled.
     */
    private fun trackPageView() {
        showStep(R.string.ua_multiple_account_authorized_user)
        trackPage(getString(R.string.sub_category_multiple_account),
            getString(R.string.sub_subcategory_authorized_user),
            getString(R.string.page_name_multiple_acc_add_auth_user),
            productDimension)
    }

    /**
     * Skipped when the fragment is not attached to a context.
     */
    private fun trackPage(subCategory: String, subSubCategory: String, page_name: String, productNum: String) {
        context?.let {
            AnalyticsTracker.trackProductStateWithData(
                it, getString(R.string.category), subCategory,
                subSubCategory, getString(R.string.sub_sub_subcategory_empty),
                page_name, productNum,  AnalyticsEventHelper.getAbTestProperties()
            )
        }
    }

    /**
     * When the date container is visible and the text is empty, it shows the missing-date error,
     * clears inputValid and returns without the age check. Otherwise the age check runs only when
     * the shared model has a second account response, and it uses that response's ageThreshold.
     */
    private fun validateDob() {
        val dobContainer: RelativeLayout = requireView().findViewById(ViewIds.dobContainer)
        if (AppUtils.isVisible(dobContainer)) {
            val dob = requireView().findViewById<AppCompatEditText>(ViewIds.dobEdit)?.text
            if (dob?.isEmpty() == true) {
                requireView().findViewById<CustomTextInputLayout>(ViewIds.tilDob).isErrorEnabled = true
                inputValid = false
                val errorText1 = getErrorText( R.string.dob_other_error)
                requireView().findViewById<CustomTextInputLayout>(ViewIds.tilDob).showError(errorText1)
                requireView().findViewById<AppCompatImageView>(ViewIds.ivDobError).setVisibilityByFlag(true)
                return
            }
        }

        val model = mafDataViewModel.accountDataLive.value
        model?.secondAccountResponse?.let { secondAccountResponse ->
            validateAge(secondAccountResponse.ageThreshold)
        }
    }

    /**
     * Runs each check in order. A failure adds an error and clears inputValid but does not stop
     * the later checks, so every empty required field is flagged at once. Hidden fields are
     * skipped, and the method returns early with no checks when the fragment has no activity.
     */
    private fun validateFields() {
        if (activity==null) return
        val firstNameEdit: CustomEditText = requireView().findViewById(ViewIds.firstNameEdit)
        if (AppUtils.isVisible(firstNameEdit)) {
            if (TextUtils.isEmpty(firstNameEdit.text)) {
                requireView().findViewById<CustomTextInputLayout>(ViewIds.tilFirstName).isErrorEnabled = true
                val errorText3 = getErrorText( R.string.first_name_error)
                requireView().findViewById<CustomTextInputLayout>(ViewIds.tilFirstName).showError(errorText3)
                requireView().findViewById<AppCompatImageView>(ViewIds.ivFirstNameError).setVisibilityByFlag(true)
                inputValid = false
            }
        }
        val lastNameEdit: CustomEditText = requireView().findViewById(ViewIds.lastNameEdit)
        if (AppUtils.isVisible(lastNameEdit)) {
            if (TextUtils.isEmpty(lastNameEdit.text)) {
                requireView().findViewById<CustomTextInputLayout>(ViewIds.tilLastName).isErrorEnabled = true
                val errorText4 = getErrorText( R.string.last_name_error)
                requireView().findViewById<CustomTextInputLayout>(ViewIds.tilLastName).showError(errorText4)
                requireView().findViewById<AppCompatImageView>(ViewIds.ivLastNameError).setVisibilityByFlag(true)
                inputValid = false
            }
        }
        validateDob()
        validateSpouseChoice()
    }

    /**
     * Attaches the three change listeners that clear a field's error once it has text.
     */
    private fun attachTextWatchers() {
        requireView().findViewById<CustomEditText>(ViewIds.dobEdit).setTextListener(dobTextChangeListener)
        requireView().findViewById<CustomEditText>(ViewIds.firstNameEdit).setTextListener(firstNameTextListener)
        requireView().findViewById<CustomEditText>(ViewIds.lastNameEdit).setTextListener(lastNameTextListener)
    }

    /**
     * Blocks copy and cut on all four inputs, then wires the date field to open the picker, the
     * radio group to record the spouse answer, and the Next button to save, validate and navigate.
     */
    private fun setupInputs() {
        requireView().findViewById<CustomEditText>(ViewIds.firstNameEdit)?.disableCopyAndCut()
        requireView().findViewById<CustomEditText>(ViewIds.middleNameEdit)?.disableCopyAndCut()
        requireView().findViewById<CustomEditText>(ViewIds.lastNameEdit)?.disableCopyAndCut()
        requireView().findViewById<CustomEditText>(ViewIds.dobEdit)?.disableCopyAndCut()
        // The try/finally makes endTrace run even when opening the picker throws.
        requireView().findViewById<CustomEditText>(ViewIds.dobEdit).setOnClickListener {
            ClickTracer.traceOnClick(it)
            try{
                if (isViewAttached()) {
                    runAgeCheck()
                }
            } finally {
                ClickTracer.endTrace()
            }
        }

        // Any change of answer clears every field error and resets inputValid, not only the spouse
        // error.
        requireView().findViewById<RadioGroup>(ViewIds.spouseRadioGroup).setOnCheckedChangeListener { _, checkedId ->
            clearAllErrors()
            if (checkedId == R.id.rb_no) {
                AccessibilityUtils.setToggleAccessibility(requireView().findViewById<RadioButton>(ViewIds.rbNo),true)
                AccessibilityUtils.setToggleAccessibility(requireView().findViewById<RadioButton>(ViewIds.rbYes),false)
                spouseYes = false
                requireView().findViewById<TextView>(ViewIds.spouseError).setVisibilityByFlag(false)
                selectedYesOrNo = "no"
            } else if (checkedId == R.id.rb_yes) {
                AccessibilityUtils.setToggleAccessibility(requireView().findViewById<RadioButton>(ViewIds.rbYes),true)
                AccessibilityUtils.setToggleAccessibility(requireView().findViewById<RadioButton>(ViewIds.rbNo),false)
                spouseYes = true
                requireView().findViewById<TextView>(ViewIds.spouseError).setVisibilityByFlag(false)
                selectedYesOrNo = "yes"
            }
        }

        // Order matters. onContinueClick sends the form to the view model before validation,
        // clearAllErrors then resets inputValid to true, and validateFields may clear it again.
        requireView().findViewById<AppCompatButton>(ViewIds.nextButton).setOnClickListener {
            ClickTracer.traceOnClick(it)
            try{
                onContinueClick()
                clearAllErrors()
                validateFields()
                if (inputValid) {
                    trackSpouseChoice()
                    val model = mafDataViewModel.accountDataLive.value
                    var isEsignRequired = false
                    model?.let { acctModel ->
                        acctModel.secondAccountResponse?.let { acctResponse ->
                            if (acctResponse.eSign != null && acctResponse.eSign?.isESignRequired() == true) {
                                isEsignRequired = true
                            }
                        }
                    }
                    // When e-sign is required it goes to the consent screen, otherwise to the
                    // review screen. Both receive this fragment's own arguments bundle; when that
                    // bundle is null, a null fragment is passed to FragmentHelper.
                    if (isEsignRequired) {
                        val parentActivity = hostActivity
                        if (parentActivity != null) {
                            FragmentHelper.addFragmentWithTagToBackStack(parentActivity, R.id.layout_container,
                                arguments?.let { args -> ESignConsentFragment.newInstance(args) }, "ESignConsentFragment")
                        }
                    } else {
                        val parentActivity = hostActivity
                        if (parentActivity != null) {
                            FragmentHelper.addFragmentWithTagToBackStack(parentActivity, R.id.layout_container,
                                arguments?.let { args -> OptionalESignReviewFragment.newInstance(args) }, "MAFReviewFragment")
                        }
                    }
                }
            } finally {
                ClickTracer.endTrace()
            }
        }
    }

    /**
     * Builds the birth date from the day, month and year fields rather than re-parsing the text,
     * keeping the current time of day. With a minimumAge of 18, 17 full years gives the low-limit
     * error, 101 gives the 100-year error, and 18 to 100 inclusive passes and hides the icon. An
     * empty or hidden date is not checked here.
     */
    private fun validateAge(minimumAge: Int) {
        val dobContainer: RelativeLayout = requireView().findViewById(ViewIds.dobContainer)
        if (AppUtils.isVisible(dobContainer)) {
            val dob = requireView().findViewById<AppCompatEditText>(ViewIds.dobEdit)?.text
            if (dob?.isNotEmpty() == true) {
                try {
                    val currentDate = Calendar.getInstance()
                    val dobDate = Calendar.getInstance()
                    dobDate.set(Calendar.DAY_OF_MONTH, day)
                    dobDate.set(Calendar.MONTH, month)
                    dobDate.set(Calendar.YEAR, year)
                    when {
                        DateUtil.getFullYearsBetween(dobDate, currentDate) < minimumAge -> {
                            requireView().findViewById<AppCompatImageView>(ViewIds.ivDobError).setVisibilityByFlag(true)
                            requireView().findViewById<CustomTextInputLayout>(ViewIds.tilDob).showError(getString(R.string.age_low_limit_error, minimumAge))
                            inputValid = false
                            dobError = true
                        }
                        // Exactly 100 full years still passes; only more than 100 fails.
                        DateUtil.getFullYearsBetween(dobDate, currentDate) > 100 -> {
                            requireView().findViewById<CustomTextInputLayout>(ViewIds.tilDob).showError(getString(R.string.dob_100_error))
                            requireView().findViewById<AppCompatImageView>(ViewIds.ivDobError).setVisibilityByFlag(true)
                            inputValid = false
                            dobError = true
                        }
                        else -> {
                            requireView().findViewById<AppCompatImageView>(ViewIds.ivDobError).setVisibilityByFlag(false)
                            dobError = false
                        }
                    }
                } catch (ex: Exception) {
                    DebugLogger.logInfo("MAFAddAuthorizedUserFragment", ex.message)
                }
            }
        }
    }

    /**
     * When neither radio button is checked, it shows the spouse error and clears inputValid.
     */
    private fun validateSpouseChoice() {
        if (!requireView().findViewById<RadioButton>(ViewIds.rbYes).isChecked && !requireView().findViewById<RadioButton>(ViewIds.rbNo).isChecked) {
            requireView().findViewById<TextView>(ViewIds.spouseError).setVisibilityByFlag(true)
            inputValid = false
        }
    }

    /**
     * Resets inputValid to true, removes the error state, text and icon from the three inputs, and
     * hides the spouse error.
     */
    private fun clearAllErrors() {
        inputValid = true
        val tilFirstName = requireView().findViewById<CustomTextInputLayout>(ViewIds.tilFirstName)
        tilFirstName.isErrorEnabled = false
        tilFirstName.error = null
        requireView().findViewById<AppCompatImageView>(ViewIds.ivFirstNameError).setVisibilityByFlag(false)
        val tilLastName = requireView().findViewById<CustomTextInputLayout>(ViewIds.tilLastName)
        tilLastName.isErrorEnabled = false
        tilLastName.error = null
        requireView().findViewById<AppCompatImageView>(ViewIds.ivLastNameError).setVisibilityByFlag(false)
        val tilDob = requireView().findViewById<CustomTextInputLayout>(ViewIds.tilDob)
        tilDob.isErrorEnabled = false
        tilDob.error = null
        requireView().findViewById<AppCompatImageView>(ViewIds.ivDobError).setVisibilityByFlag(false)
        requireView().findViewById<TextView>(ViewIds.spouseError).setVisibilityByFlag(false)
    }

    /**
     * Text present clears the date error. Empty text clears inputValid, which clearAllErrors
     * resets on the next Next click.
     */
    private fun onDobTextChanged(charSequence: Editable) {
        if (charSequence.isNotEmpty()) {
            requireView().findViewById<CustomTextInputLayout>(ViewIds.tilDob).error = null
            requireView().findViewById<AppCompatImageView>(ViewIds.ivDobError).setVisibilityByFlag(false)
        } else {
            inputValid = false
        }
    }

    /**
     * Same rule as onDobTextChanged, applied to the first name.
     */
    private fun onFirstNameTextChanged(charSequence: Editable) {
        if (charSequence.isNotEmpty()) {
            requireView().findViewById<CustomTextInputLayout>(ViewIds.tilFirstName).error = null
            requireView().findViewById<AppCompatImageView>(ViewIds.ivFirstNameError).setVisibilityByFlag(false)
        } else {
            inputValid = false
        }
    }

    /**
     * Hides the keyboard and sends the current entries, the spouse answer and selectedYesOrNo to
     * updateAuthorizedUser on the fragment view model. It runs before validation, so the entries
     * are sent even when a check later fails.
     */
    private fun onContinueClick() {
        activity?.let { AppUtils.hideKeyboard(it) }
        val firstName = requireView().findViewById<CustomEditText>(ViewIds.firstNameEdit).text.toString()
        val middleName = requireView().findViewById<CustomEditText>(ViewIds.middleNameEdit).text.toString()
        val lastName = requireView().findViewById<CustomEditText>(ViewIds.lastNameEdit).text.toString()
        val dobEdit = requireView().findViewById<CustomEditText>(ViewIds.dobEdit)
        // An empty date field is sent as an empty string.
        val dob = if (!TextUtils.isEmpty(dobEdit.text)) dobEdit.text.toString() else ""
        authorizedUserViewModel
            .updateAuthorizedUser(mafDataViewModel.accountDataLive.value, firstName, middleName, lastName, dob, spouseYes, selectedYesOrNo, true)
    }

    /**
     * Same rule as onDobTextChanged, applied to the last name.
     */
    private fun onLastNameTextChanged(charSequence: Editable) {
        if (charSequence.isNotEmpty()) {
            requireView().findViewById<CustomTextInputLayout>(ViewIds.tilLastName).error = null
            requireView().findViewById<AppCompatImageView>(ViewIds.ivLastNameError).setVisibilityByFlag(false)
        } else {
            inputValid = false
        }
    }

    /**
     * productDimension keeps its empty default when the cache holds nothing under this key; a
     * stored value must be a String for the cast to succeed.
     */
    private fun loadProductDimension() {
        if(ObjectCache.getInstance().get("PRODUCT_DIMENSION")!=null) {
            productDimension = ObjectCache.getInstance().get("PRODUCT_DIMENSION") as String
        }
    }

    /**
     * Loads the string resource, applies the regular font through AppUtils.applyTypeface, and
     * returns its text. The cast expects applyTypeface to return a SpannableString.
     */
    private fun getErrorText(errorCodeName: Int): String {
        val spannableError = AppUtils.applyTypeface(getString(errorCodeName),
            FontManager.getInstance().getCachedTypeface(activity, "fonts/OpenSans-Regular.ttf")) as SpannableString
        return spannableError.toString()
    }

    /**
     * Both observers act only while the view lifecycle is RESUMED. The first fills the form from
     * the posted authorized user. The second writes a non-null validated model back into the
     * shared accountDataLive.
     */
    private fun observeViewModels() {
        authorizedUserViewModel.getAuthorizedUserLive()
            .observe(viewLifecycleOwner) { model ->
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    model?.let {
                        populateFromModel(it)
                    }
                }
            }

        authorizedUserViewModel.getAuthorizedUserValidation().observe(viewLifecycleOwner) { model ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED &&  model != null) {
                mafDataViewModel.accountDataLive.value = model
            }
        }
    }

    companion object {
        /**
         * Wraps the given bundle as a Parcelable under "CARD_SELECTED" in a new arguments bundle.
         * The Next button later forwards that whole arguments bundle to the following fragment.
         */
        fun newInstance(response: Bundle): MafAddAuthorizedUserFragment {
            val fragment =
                MafAddAuthorizedUserFragment()
            val bundle = Bundle()
            bundle.putParcelable("CARD_SELECTED", response)
            fragment.arguments = bundle
            return fragment
        }
    }
}
