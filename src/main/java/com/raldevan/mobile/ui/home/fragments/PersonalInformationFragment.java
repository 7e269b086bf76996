/*
 * Collects the home address, state, zip code, phone number and date of birth for the flow hosted
 * by AddAuthorizedUserActivity, and writes them into that activity's SecondAccountRequest.
 * onViewCreated themes the host and sends analytics. If a SECOND_ACCOUNT_RESPONSE argument is
 * present, setupFormListeners hides fields that response does not require, builds the state
 * spinner and wires listeners, and populateFromRequest then restores earlier input and saved
 * server validation errors. On Next, clearErrors resets the isFormValid flag and validateForm
 * shows the first failing visible field. Only when the flag stays true do submitForm and
 * submitToActivity save the values and ask the host to move on.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.ui.base2.BaseWebFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import app.cache.ObjectCache;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.ErrorResponse;
import com.raldevan.mobile.api.models.cards.SecondAccountRequest;
import com.raldevan.mobile.api.models.cards.SecondAccountResponse;
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.DateUtil;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.utils.PhoneNumberFormatter;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.android.material.textfield.TextInputLayout;

import app.dialog2.DatePickerDialog;

import host.AddAuthorizedUserHost;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.logging.DebugLogger;

/**
 * Fragment class for handling personal info.
 */

public class PersonalInformationFragment extends BaseWebFragment implements DatePickerDialog.DateSelectionListener, CustomEditText.PasteListener {
    private final static String TAG = PersonalInformationFragment.class.getSimpleName();
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.et_apt)
    EditText etApt;
    @BindView(R.id.home_address_et)
    EditText homeAddressEt;
    @BindView(R.id.city_et)
    EditText cityEt;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.zip_code_et)
    EditText zipCodeEt;
    @BindView(R.id.zip_code_tl)
    TextInputLayout zipCodeTl;
    @BindView(R.id.spinner)
    Spinner mSpinner;
    @BindView(R.id.phone_number_et)
    CustomEditText phoneNumberEt;
    @BindView(R.id.date_of_birth_tv)
    OpenSansTextView dateOfBirthTv;
    @BindView(R.id.address_separator)
    View dateOfBirthDivider;
    @BindView(R.id.dob_error_tv)
    OpenSansTextView dobErrorTv;
    @BindView(R.id.phone_number_tl)
    TextInputLayout phoneNumberTl;
    @BindView(R.id.home_address_tl)
    TextInputLayout homeAddressTl;
    @BindView(R.id.message_tv)
    OpenSansTextView messageTv;
    @BindView(R.id.et_apt_tl)
    TextInputLayout aptTl;
    @BindView(R.id.city_tl)
    TextInputLayout cityTl;
    @BindView(R.id.state_error_tv)
    OpenSansTextView stateErrorTv;
    @BindView(R.id.state_of_residence_divider)
    View divider;
    @BindView(R.id.tv_phone_number_tl)
    OpenSansTextView tvPhoneNumberInfo;
    /**
     * Read from the fragment arguments in onViewCreated; while it is null the spinner, listeners
     * and restored values are never set up.
     */
    private SecondAccountResponse secondAccountResponse;
    /**
     * Index 0 is the placeholder state string, followed by one "Text (Value)" label per state.
     * HiddenFirstItemAdapter, validateForm, fillAddressFromForm and populateAddress all rely on
     * this layout.
     */
    private List<String> stateOptions;
    /**
     * Reset to true by clearErrors and set to false by each failing check; onClick reads it after
     * validateForm to decide whether to submit.
     */
    private boolean isFormValid = true;
    /**
     * Taken from ObjectCache; while it is null, sendAnalyticsEvent sends nothing.
     */
    private String productDimension;
    /**
     * Set only by onDateSelected2 from the picked date; validateDateOfBirth reads it to show the
     * age error on Next.
     */
    private boolean isUnderage = false;
    /**
     * Day, zero-based month and year used to seed the date picker; all start at 0. The month is
     * zero-based because onDateSelected2 adds 1 for display and populateDateOfBirth subtracts 1
     * from the stored month.
     */
    private int selectedDay = 0;
    private int selectedMonth = 0;
    private int selectedYear = 0;
    /**
     * While true, picking a real state moves focus to the zip field. While false, the next such
     * selection leaves focus alone and sets the flag back to true, so restored or error states do
     * not pull focus.
     */
    private boolean shouldFocusZip = true;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The @BindView fields are null until ButterKnife.bind runs here.
        View view = inflater.inflate(R.layout.fragment_personal_information, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Restores the toolbar and status bar colour saved in ObjectCache under "TOOLBAR_COLOR",
        // undoing the white colours set in onViewCreated. Nothing is restored when no colour was
        // cached or the host is another activity.
        super.onDestroyView();
        if (ObjectCache.getInstance().get("TOOLBAR_COLOR") != null) {
            // The cached value is unboxed as an int, so anything other than an Integer stored
            // under this key throws here.
            int color = (int) ObjectCache.getInstance().get("TOOLBAR_COLOR");
            if (getActivity() instanceof AddAuthorizedUserActivity) {
                AddAuthorizedUserHost addAuthorizedUserHost = (AddAuthorizedUserHost) getActivity();
                addAuthorizedUserHost.setStatusBarColor2(color, true);
                addAuthorizedUserHost.setToolbarColor(color, true);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null && getArguments().getParcelable("SECOND_ACCOUNT_RESPONSE") != null) {
            secondAccountResponse = getArguments().getParcelable("SECOND_ACCOUNT_RESPONSE");
        }
        if (ObjectCache.getInstance().get("PRODUCT_DIMENSION") != null) {
            productDimension = (String) ObjectCache.getInstance().get("PRODUCT_DIMENSION");
        }

        if (getActivity() instanceof AddAuthorizedUserActivity) {
            AddAuthorizedUserHost addAuthorizedUserHost = (AddAuthorizedUserHost) getActivity();
            // Turns the host toolbar and status bar white while this form is shown; onDestroyView
            // puts the cached colour back.
            addAuthorizedUserHost.setToolbarColor(R.color.white, false);
            addAuthorizedUserHost.setStatusBarColor2(R.color.white, false);
        }
        showStep(R.string.ua_multiple_account_personal_information);

        sendAnalyticsEvent(getString(R.string.sub_category_multiple_account), getString(R.string.sub_subcategory_personal_information), getString(R.string.page_name_multiple_acc_personal_info), productDimension);

        // Without the response the form is left unwired: there is no spinner adapter, no listeners
        // and no restored values.
        if (secondAccountResponse == null) {
            return;
        }
        // Must run before populateFromRequest, because populateAddress looks up the saved state in
        // stateOptions, which buildStateOptions fills inside this call.
        setupFormListeners();
        populateFromRequest();
    }

    /**
     * Sends nothing when the fragment is detached or productDimension is null.
     */
    private void sendAnalyticsEvent(String subCategory, String subSubCategory, String page, String productDimension) {
        if (getContext() != null) {
            if (productDimension != null) {
                AnalyticsHelper.trackProductState(getContext(),
                        getString(R.string.category), subCategory,
                        subSubCategory, getString(R.string.sub_sub_subcategory_empty),
                        page, productDimension);
            }
        }
    }

    /**
     * Next validates and submits. Tapping a text field only clears errors, and tapping the date of
     * birth text also opens the picker.
     */
    @OnClick({R.id.btn_next, R.id.home_address_et, R.id.city_et, R.id.zip_code_et, R.id.date_of_birth_tv, R.id.phone_number_et})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Clearing first resets isFormValid to true, so a false left by an earlier press
                // or an underage pick cannot block a form that is now correct.
                clearErrors();
                validateForm();
                if (isFormValid) {
                    submitForm();
                }

                break;
            case R.id.home_address_et:
            case R.id.city_et:
            case R.id.phone_number_et:
            case R.id.zip_code_et:
                clearErrors();
                break;
            case R.id.date_of_birth_tv:
                clearErrors();
                openDatePicker();
                break;
            default:
                DebugLogger.logDebug(TAG, getString(R.string.invalid_view));
        }
    }

    /**
     * The else-if chain shows at most one error, checked in the order address, city, state, zip,
     * phone, then date of birth. Fields that are not visible are skipped. For example, with an
     * empty city and an empty zip, only the city error appears.
     */
    private void validateForm() {
        if (getActivity() == null) {
            return;
        }
        // The field is checked only when both its layout and its EditText are visible, which skips
        // fields hidden by applyRequiredFieldVisibility.
        if (AppUtils.isVisible(homeAddressTl) && AppUtils.isVisible(homeAddressEt) && TextUtils.isEmpty(homeAddressEt.getText())) {
            homeAddressTl.setErrorEnabled(true);
            SpannableString spannableError =
                    (SpannableString) AppUtils.applyTypeface(getString(R.string.home_address_error_message),
                            FontManager.getInstance().getCachedTypeface(getActivity(),
                                    "fonts/OpenSans-Regular.ttf"));
            homeAddressTl.setError(spannableError);
            isFormValid = false;
        } else if (AppUtils.isVisible(cityTl) && AppUtils.isVisible(cityEt) && TextUtils.isEmpty(cityEt.getText())) {
            scrollToFieldWithDelay(cityEt);
            cityTl.setErrorEnabled(true);
            SpannableString spannableError = (SpannableString) AppUtils.applyTypeface(getString(R.string.city_error_message),
                    FontManager.getInstance().getCachedTypeface(getActivity(),
                            "fonts/OpenSans-Regular.ttf"));
            cityTl.setError(spannableError);
            isFormValid = false;
        } else if (AppUtils.isVisible(mSpinner) && mSpinner.getSelectedItem().equals(getString(R.string.state))) {
            scrollToFieldWithDelay(mSpinner);
            divider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.warning_color));
            stateErrorTv.setVisibility(View.VISIBLE);
            isFormValid = false;
        } else if (AppUtils.isVisible(zipCodeTl) && AppUtils.isVisible(zipCodeEt) && !validateZipCode()) {
            return;
        } else if (AppUtils.isVisible(phoneNumberTl) && AppUtils.isVisible(phoneNumberEt) && !validatePhoneNumber()) {
            return;
        } else if (AppUtils.isVisible(dateOfBirthTv)) {
            validateDateOfBirth();
        }
    }

    private void validateDateOfBirth() {
        // Scrolls to the date field before checking, so even a valid date causes a scroll.
        scrollToFieldWithDelay(dateOfBirthTv);
        // An empty date shows the missing message. A filled date shows the age message only if the
        // last picker selection was under 18.
        if (TextUtils.isEmpty(dateOfBirthTv.getText())) {
            dateOfBirthDivider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.warning_color));
            dobErrorTv.setText(getString(R.string.dob_missing_error_message));
            dobErrorTv.setVisibility(View.VISIBLE);
            isFormValid = false;
        } else if (isUnderage) {
            scrollToFieldWithDelay(dateOfBirthTv);
            isFormValid = false;
            dateOfBirthTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.warning_color));
            dateOfBirthDivider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.warning_color));
            dobErrorTv.setText(getString(R.string.dob_error_message));
            dobErrorTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets its own error text and returns the shared flag. An empty field and a short field get
     * different messages. For example, "1234" has length 4 and fails; "12345" passes, and no upper
     * bound or digit check is made here.
     */
    private boolean validateZipCode() {
        if (TextUtils.isEmpty(zipCodeEt.getText())) {
            scrollToFieldWithDelay(zipCodeEt);
            zipCodeTl.setErrorEnabled(true);
            SpannableString spannableError = (SpannableString) AppUtils.applyTypeface(getString(R.string.zip_code_missing_error_message), FontManager.getInstance().getCachedTypeface(getActivity(), "fonts/OpenSans-Regular.ttf"));
            zipCodeTl.setError(spannableError);
            isFormValid = false;
        } else if (zipCodeEt.getText().toString().length() < 5) {
            scrollToFieldWithDelay(zipCodeEt);
            zipCodeTl.setErrorEnabled(true);
            SpannableString spannableError = (SpannableString) AppUtils.applyTypeface(getString(R.string.zip_code_error_message), FontManager.getInstance().getCachedTypeface(getActivity(), "fonts/OpenSans-Regular.ttf"));
            zipCodeTl.setError(spannableError);
            isFormValid = false;
        }
        return isFormValid;
    }

    /**
     * The length check is on the formatted text, including punctuation. "(555)123-4567", the form
     * populateFromRequest writes, has exactly 13 characters and passes; anything shorter fails
     * with the format message.
     */
    private boolean validatePhoneNumber() {
        if (TextUtils.isEmpty(phoneNumberEt.getText())) {
            scrollToFieldWithDelay(phoneNumberEt);
            phoneNumberTl.setErrorEnabled(true);
            SpannableString spannableError = (SpannableString) AppUtils.applyTypeface(getString(R.string.phone_number_missing_error_message), FontManager.getInstance().getCachedTypeface(getActivity(), "fonts/OpenSans-Regular.ttf"));
            phoneNumberTl.setError(spannableError);
            isFormValid = false;
        } else if (phoneNumberEt.getText().toString().length() < 13) {
            scrollToFieldWithDelay(phoneNumberEt);
            phoneNumberTl.setErrorEnabled(true);
            SpannableString spannableError = (SpannableString) AppUtils.applyTypeface(getString(R.string.phone_number_error_message), FontManager.getInstance().getCachedTypeface(getActivity(), "fonts/OpenSans-Regular.ttf"));
            phoneNumberTl.setError(spannableError);
            isFormValid = false;
        }

        return isFormValid;
    }

    /**
     * Clears every field's error display and colour and sets isFormValid back to true. Focus,
     * touch and click handlers call it, so any interaction with a field clears all errors at once.
     */
    private void clearErrors() {
        isFormValid = true;
        homeAddressTl.setErrorEnabled(false);
        homeAddressTl.setError(null);
        cityTl.setErrorEnabled(false);
        cityTl.setError(null);
        stateErrorTv.setVisibility(View.GONE);
        divider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.finger_print_dialog_secondary_text));
        zipCodeTl.setErrorEnabled(false);
        zipCodeTl.setError(null);
        phoneNumberTl.setErrorEnabled(false);
        phoneNumberTl.setError(null);
        dateOfBirthTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.forgot_password_text_color));
        dateOfBirthDivider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.finger_print_dialog_secondary_text));
        dobErrorTv.setVisibility(View.GONE);
    }

    /**
     * Visibility is applied first because updateImeOptions, at the end, reads it. The state list
     * must be built before the adapter that shows it.
     */
    private void setupFormListeners() {
        final PersonalInformationFragment self = this;

        if (secondAccountResponse.getRequiredPersonalInformation() != null) {
            applyRequiredFieldVisibility();
        }

        buildStateOptions();

        if (getActivity() != null) {
            // Position 0, the placeholder, is passed as the hidden position so it does not appear
            // in the dropdown.
            HiddenFirstItemAdapter adapter = new HiddenFirstItemAdapter(getActivity(), R.layout.spinner_item,
                    stateOptions, 0);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            mSpinner.setAdapter(adapter);
        }

        // Starts on the placeholder. Spinner selection callbacks report it with id 0, which
        // onStateSelected treats as "no state".
        mSpinner.setSelection(0);
        mSpinner.setOnTouchListener(self::onSpinnerTouch);

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                self.onStateSelected(view);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Not implemented
            }
        });
        cityEt.setOnEditorActionListener(self::onCityEditorAction);
        zipCodeEt.setOnEditorActionListener(self::onZipEditorAction);
        phoneNumberEt.setOnEditorActionListener(self::onPhoneEditorAction);

        // Phone text passes through PhoneNumberFormatter as it changes. Pastes are handled
        // separately by onPaste.
        phoneNumberEt.addTextChangedListener(new PhoneNumberFormatter(phoneNumberEt, true));
        phoneNumberEt.setPasteListener(this, 0);

        // The zip field is not in the @OnFocusChange list, so errors are cleared on touch instead.
        zipCodeEt.setOnTouchListener(self::onZipTouch);

        // Must come after applyRequiredFieldVisibility, since the Done action depends on which
        // later fields are still visible.
        updateImeOptions();
    }

    /**
     * Returning false leaves the touch unconsumed, so the spinner still opens its dropdown after
     * errors are cleared and the keyboard hidden.
     */
    private boolean onSpinnerTouch(View v, android.view.MotionEvent event) {
        clearErrors();
        if (getActivity() != null) {
            AppUtils.hideKeyboard(getActivity());
        }
        return false;
    }

    /**
     * ArrayAdapter item ids equal positions, so id 0 is the placeholder, which is shown in the
     * secondary colour. For a real state, the text turns primary and focus jumps to the zip field,
     * unless shouldFocusZip was cleared by restored data or saved errors; in that case only the
     * flag is re-armed.
     */
    private void onStateSelected(View view) {
        if (mSpinner.getSelectedItemId() == 0) {
            if ((view instanceof OpenSansTextView) && getActivity() != null) {
                ((OpenSansTextView) view).setTextColor(ContextCompat.getColor(getActivity(), R.color.finger_print_dialog_secondary_text));
            }
        } else {
            if ((view instanceof OpenSansTextView) && getActivity() != null) {
                ((OpenSansTextView) view).setTextColor(ContextCompat.getColor(getActivity(), R.color.primary_text_color));
            }

            if (shouldFocusZip) {
                zipCodeEt.requestFocus();
                if (getActivity() != null) {
                    AppUtils.showKeyboard(getActivity(), zipCodeEt);
                }
            } else {
                shouldFocusZip = true;
            }
        }
    }

    /**
     * Next on the city field hides the keyboard and opens the state dropdown, since the spinner is
     * not a text field the keyboard could move focus to. Returning true consumes the action.
     */
    private boolean onCityEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (getActivity() != null) {
                AppUtils.hideKeyboard(getActivity());
            }
            mSpinner.performClick();
            return true;
        }
        return false;
    }

    private boolean onZipEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
        return handleZipImeAction(actionId);
    }

    private boolean onPhoneEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
        return handlePhoneImeAction(actionId);
    }

    /**
     * Returning false keeps normal touch handling, such as focus and cursor placement, after
     * errors are cleared.
     */
    private boolean onZipTouch(View v, android.view.MotionEvent event) {
        clearErrors();
        return false;
    }

    private void buildStateOptions() {
        // Left null when the response has no state list, so only the placeholder is offered.
        List<SecondAccountResponse.States> states = null;
        if (secondAccountResponse.getStatesList() != null) {
            states = secondAccountResponse.getStatesList();
        }

        stateOptions = new ArrayList<>();
        // The placeholder goes first so that index 0 matches HiddenFirstItemAdapter's hidden
        // position and the placeholder comparison in validateForm.
        stateOptions.add(getString(R.string.state));

        if (states != null) {
            for (int i = 0; i < states.size(); i++) {
                // A state without text still gets "(Value)", which keeps the two-character value
                // right before the closing parenthesis, where fillAddressFromForm reads it.
                if (states.get(i).getText() == null) {
                    stateOptions.add(String.format("(%s)", states.get(i).getValue()));
                } else {
                    stateOptions.add(String.format("%s (%s)", states.get(i).getText(), states.get(i).getValue()));
                }
            }
        }
    }

    /**
     * The scroll target depends on the field. For the city, it is the keyboard height minus twice
     * the Next button height; for example, 800 and 100 give a y of 600. For the spinner, it is the
     * keyboard height. For anything else, it is the bottom of the content, which scrollTo clamps
     * to the furthest scroll.
     */
    private void scrollToView(View view, int keyboardHeight) {
        if (view.equals(cityEt)) {
            mScrollView.scrollTo(0, keyboardHeight - (btnNext.getHeight() * 2));
        } else if (view instanceof Spinner) {
            mScrollView.scrollTo(0, keyboardHeight);
        } else {
            // A ScrollView holds a single child, so that child's bottom is the full content
            // height.
            mScrollView.scrollTo(0, mScrollView.getChildAt(0).getBottom());
        }
    }

    /**
     * Scrolls only when AppUtils.getKeyboardHeight returns more than 150, or for the date of birth
     * and phone fields regardless. The scroll is posted on the ScrollView 200 ms later, using the
     * keyboard height measured at call time.
     */
    private void scrollToFieldWithDelay(View view) {
        final View targetView = view;
        int keyboardHeight = AppUtils.getKeyboardHeight(getActivity());
            if (keyboardHeight > 150 || view.equals(dateOfBirthTv) || view.equals(phoneNumberEt)) {
                mScrollView.postDelayed(() -> scrollToView(targetView, keyboardHeight), 200);
            }
    }

    /**
     * Restores the phone, address and date from the activity's saved request, then re-shows any
     * saved server validation errors for visible fields. Any exception, including a failed cast of
     * the host, is logged, and the remaining steps are skipped.
     */
    private void populateFromRequest() {
        try {
            if (getActivity() == null) {
                return;
            }
            SecondAccountRequest secondAccountRequest = ((AddAuthorizedUserActivity) getActivity()).getSecondAccountRequest();
            ErrorResponse savedErrorResponse = ((AddAuthorizedUserActivity) getActivity()).getErrorResponse();
            if (secondAccountRequest != null && secondAccountRequest.getPersonalInformation() != null) {
                if (secondAccountRequest.getPersonalInformation().getPhoneNumber() != null) {
                    // The phone is stored as ten bare digits (submitToActivity strips the
                    // punctuation) and is re-punctuated here; for example, "5551234567" becomes
                    // "(555)123-4567". A value shorter than ten characters throws, and the outer
                    // catch then skips the rest of the restore.
                    phoneNumberEt.setText(String.format("(%s)%s-%s",
                            secondAccountRequest.getPersonalInformation().getPhoneNumber().substring(0,3),
                            secondAccountRequest.getPersonalInformation().getPhoneNumber().substring(3,6),
                            secondAccountRequest.getPersonalInformation().getPhoneNumber().substring(6,10)));
                }

                if (secondAccountRequest.getPersonalInformation().getAddress() != null) {
                    populateAddress(secondAccountRequest);
                }

                // populateDateOfBirth catches its own failures, so a bad date does not stop the
                // error handling below.
                populateDateOfBirth(secondAccountRequest);

                if (savedErrorResponse != null && savedErrorResponse.getValidationErrorsList() != null
                        && !savedErrorResponse.getValidationErrorsList().isEmpty()) {

                    // One probe object is reused: each apply method sets its field name and checks
                    // the saved list with contains, so matching depends on
                    // ValidationErrors.equals. The order matters for shouldFocusZip, because the
                    // last matching method sets its final value, and a zip error sets it true.
                    ErrorResponse.ValidationErrors validationErrors = new ErrorResponse().new ValidationErrors();
                    applyAddressError(validationErrors, savedErrorResponse);
                    applyCityError(validationErrors, savedErrorResponse);
                    applyStateError(validationErrors, savedErrorResponse);
                    applyZipError(validationErrors, savedErrorResponse);
                    applyPhoneError(validationErrors, savedErrorResponse);
                    applyDateOfBirthError(validationErrors, savedErrorResponse);
                }

                if (getActivity() != null &&
                        getActivity().getWindow() != null &&
                        getActivity().getWindow().getDecorView() != null) {
                    getActivity().getWindow().getDecorView().clearFocus();
                }
            }
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }
    }

    /**
     * If the saved errors include "AddressLineOne" and the field is visible, it shows the address
     * error, stops the next state selection from focusing the zip field, and passes the probe to
     * the activity.
     */
    private void applyAddressError(ErrorResponse.ValidationErrors validationErrors, ErrorResponse savedErrorResponse) {
        validationErrors.setField("AddressLineOne");
        if (AppUtils.isVisible(homeAddressTl) && AppUtils.isVisible(homeAddressEt) && savedErrorResponse.getValidationErrorsList().contains(validationErrors)) {
            homeAddressTl.setErrorEnabled(true);
            shouldFocusZip = false;
            SpannableString spannableError =
                    (SpannableString) AppUtils.applyTypeface(getString(R.string.home_address_error_message),
                            FontManager.getInstance().getCachedTypeface(getActivity(),
                                    "fonts/OpenSans-Regular.ttf"));
            homeAddressTl.setError(spannableError);
            forwardErrorsToActivity(validationErrors);
        }
    }

    /**
     * Same pattern for "City": it shows the city error and disables the zip auto-focus.
     */
    private void applyCityError(ErrorResponse.ValidationErrors validationErrors, ErrorResponse savedErrorResponse) {
        validationErrors.setField("City");
        if (AppUtils.isVisible(cityTl) && AppUtils.isVisible(cityEt) && savedErrorResponse.getValidationErrorsList().contains(validationErrors)) {
            cityTl.setErrorEnabled(true);
            shouldFocusZip = false;
            SpannableString spannableError = (SpannableString) AppUtils.applyTypeface(getString(R.string.city_error_message),
                    FontManager.getInstance().getCachedTypeface(getActivity(),
                            "fonts/OpenSans-Regular.ttf"));
            cityTl.setError(spannableError);
            forwardErrorsToActivity(validationErrors);
        }
    }

    /**
     * For "State", it marks the spinner divider and shows the state error text instead of a layout
     * error. The colour is skipped when detached.
     */
    private void applyStateError(ErrorResponse.ValidationErrors validationErrors, ErrorResponse savedErrorResponse) {
        validationErrors.setField("State");
        if (AppUtils.isVisible(mSpinner) && savedErrorResponse.getValidationErrorsList().contains(validationErrors)) {
            if (getActivity() != null)
                divider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.warning_color));
            stateErrorTv.setVisibility(View.VISIBLE);
            shouldFocusZip = false;
            forwardErrorsToActivity(validationErrors);
        }
    }

    /**
     * For "ZipCode", it shows the missing-zip message. Unlike the other fields, it sets
     * shouldFocusZip to true, so a later state pick still jumps to the zip field.
     */
    private void applyZipError(ErrorResponse.ValidationErrors validationErrors, ErrorResponse savedErrorResponse) {
        validationErrors.setField("ZipCode");
        if (AppUtils.isVisible(zipCodeTl) && AppUtils.isVisible(zipCodeEt) && savedErrorResponse.getValidationErrorsList().contains(validationErrors)) {
            zipCodeTl.setErrorEnabled(true);
            shouldFocusZip = true;
            SpannableString spannableError = (SpannableString) AppUtils.applyTypeface(getString(R.string.zip_code_missing_error_message), FontManager.getInstance().getCachedTypeface(getActivity(), "fonts/OpenSans-Regular.ttf"));
            zipCodeTl.setError(spannableError);
            forwardErrorsToActivity(validationErrors);
        }
    }

    /**
     * For "PhoneNumber", it shows the missing-phone message and also scrolls to the phone field.
     */
    private void applyPhoneError(ErrorResponse.ValidationErrors validationErrors, ErrorResponse savedErrorResponse) {
        validationErrors.setField("PhoneNumber");
        if (AppUtils.isVisible(phoneNumberTl) && AppUtils.isVisible(phoneNumberEt) && savedErrorResponse.getValidationErrorsList().contains(validationErrors)) {
            phoneNumberTl.setErrorEnabled(true);
            shouldFocusZip = false;
            SpannableString spannableError = (SpannableString) AppUtils.applyTypeface(getString(R.string.phone_number_missing_error_message), FontManager.getInstance().getCachedTypeface(getActivity(), "fonts/OpenSans-Regular.ttf"));
            phoneNumberTl.setError(spannableError);
            scrollToFieldWithDelay(phoneNumberEt);
            forwardErrorsToActivity(validationErrors);
        }
    }

    /**
     * For "DateOfBirth", it always shows the missing-date message, marks the divider and scrolls
     * to the date field.
     */
    private void applyDateOfBirthError(ErrorResponse.ValidationErrors validationErrors, ErrorResponse savedErrorResponse) {
        validationErrors.setField("DateOfBirth");
        if (AppUtils.isVisible(dateOfBirthTv) && savedErrorResponse.getValidationErrorsList().contains(validationErrors)) {
            if (getActivity() != null) {
                dateOfBirthDivider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.warning_color));
            }
            dobErrorTv.setText(getString(R.string.dob_missing_error_message));
            dobErrorTv.setVisibility(View.VISIBLE);
            shouldFocusZip = false;
            scrollToFieldWithDelay(dateOfBirthTv);
            forwardErrorsToActivity(validationErrors);
        }
    }

    /**
     * Skipped when detached; otherwise the host is cast to AddAuthorizedUserActivity and handed
     * the probe through clearValidationError.
     */
    private void forwardErrorsToActivity(ErrorResponse.ValidationErrors errors) {
        if (getActivity() != null) {
            ((AddAuthorizedUserActivity) getActivity()).clearValidationError(errors);
        }
    }

    /**
     * Builds "month/day/year" from the stored 1-based month and normalizes it through DateUtil for
     * display. It also seeds the picker fields, converting the month to zero-based; for example,
     * stored month 3 becomes selectedMonth 2. This only happens while the date field is visible,
     * and exceptions are logged.
     */
    private void populateDateOfBirth(SecondAccountRequest secondAccountRequest) {
        try {
            String dateSelected = String.format("%s/%s/%s",
                    secondAccountRequest.getPersonalInformation().getdOBMonth(), secondAccountRequest.getPersonalInformation().getdOBDay(),
                    secondAccountRequest.getPersonalInformation().getdOBYear());
            String normalizedDate = DateUtil.normalizeDateString(dateSelected);

            if (AppUtils.isVisible(dateOfBirthTv)) {
                dateOfBirthTv.setText(normalizedDate);
                selectedMonth = secondAccountRequest.getPersonalInformation().getdOBMonth() - 1;
                selectedDay = secondAccountRequest.getPersonalInformation().getdOBDay();
                // The stored year comes back as a wider type and is narrowed to int for the
                // picker.
                selectedYear = (int) secondAccountRequest.getPersonalInformation().getdOBYear();
            }
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }
    }

    private void populateAddress(SecondAccountRequest secondAccountRequest) {
        homeAddressEt.setText(secondAccountRequest.getPersonalInformation().getAddress().getAddressLineOne());
        // The apartment line is set only when non-empty, so an empty saved value keeps whatever
        // the field already shows.
        if (!TextUtils.isEmpty(secondAccountRequest.getPersonalInformation().getAddress().getAddressLineTwo())) {
            etApt.setText(secondAccountRequest.getPersonalInformation().getAddress().getAddressLineTwo());
        }

        cityEt.setText(secondAccountRequest.getPersonalInformation().getAddress().getCity());
        if (secondAccountRequest.getSelectedState() != null) {
            // The saved state is the full label written by fillAddressFromForm and is found by
            // exact match in stateOptions.
            mSpinner.setSelection(stateOptions.indexOf(secondAccountRequest.getSelectedState()));
        }
        zipCodeEt.setText(secondAccountRequest.getPersonalInformation().getAddress().getZipCode());
        // A restored zip means the form is being refilled, so the selection callback for the
        // restored state must not pull focus to the zip field.
        if (!TextUtils.isEmpty(zipCodeEt.getText())) {
            shouldFocusZip = false;
        }
    }

    /**
     * Gives Done to whichever of zip and phone is the last visible field in the zip, phone, date
     * chain. Zip gets Done only when both phone and date are hidden, and phone gets Done when the
     * date is hidden.
     */
    private void updateImeOptions() {
        if ((AppUtils.isVisible(zipCodeTl) && AppUtils.isVisible(zipCodeEt) && !AppUtils.isVisible(phoneNumberTl) && !AppUtils.isVisible(dateOfBirthTv))) {
            zipCodeEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        if (AppUtils.isVisible(phoneNumberTl) && !AppUtils.isVisible(dateOfBirthTv)) {
            phoneNumberEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * Next from zip opens the date picker when the phone is hidden, or focuses the phone field
     * when it is shown. Next is consumed even when neither field is visible. Done hides the
     * keyboard.
     */
    private boolean handleZipImeAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (!AppUtils.isVisible(phoneNumberTl) && AppUtils.isVisible(dateOfBirthTv)) {
                dateOfBirthTv.performClick();
            } else if (AppUtils.isVisible(phoneNumberTl) && AppUtils.isVisible(phoneNumberEt)) {
                phoneNumberEt.requestFocus();
            }
            return true;
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (getActivity() != null) {
                AppUtils.hideKeyboard(getActivity());
            }
            return true;
        }
        return false;
    }

    /**
     * Next from phone opens the date picker when it is visible, and Done hides the keyboard. Both
     * actions are consumed; any other action is passed on.
     */
    private boolean handlePhoneImeAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (AppUtils.isVisible(dateOfBirthTv)) {
                dateOfBirthTv.performClick();
            }
            return true;
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (getActivity() != null) {
                AppUtils.hideKeyboard(getActivity());
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPaste(CustomEditText customEditText, int start) {
        if (!TextUtils.isEmpty(customEditText.getText()) && customEditText.length() > 0) {
            String digits = AppUtils.extractDigits(customEditText.getText().toString(), customEditText.getText().length());
            String formatted = AppUtils.formatPhoneWithParens(digits);

            if (!TextUtils.isEmpty(formatted)) {
                customEditText.setText(formatted.trim());
            }
        }
    }

    /**
     * isFocused is not read, so errors are cleared on both gaining and losing focus, and the date
     * field opens the picker on either change.
     */
    @OnFocusChange({R.id.home_address_et, R.id.city_et, R.id.phone_number_et, R.id.date_of_birth_tv})
    public void onFocusChange(View view, boolean isFocused) {
        switch (view.getId()) {
            case R.id.home_address_et:
            case R.id.city_et:
            case R.id.phone_number_et:
                clearErrors();
                break;
            case R.id.date_of_birth_tv:
                clearErrors();
                openDatePicker();
                break;
            default:
                DebugLogger.logDebug(TAG, getString(R.string.invalid_view));
        }
    }

    /**
     * A second focus binding on the phone field shows its helper text only while the field has
     * focus.
     */
    @OnFocusChange(R.id.phone_number_et)
    void onPhoneNumberFocusChange(boolean value) {
        if (value) {
            tvPhoneNumberInfo.setVisibility(View.VISIBLE);
        } else {
            tvPhoneNumberInfo.setVisibility(View.GONE);
        }
    }

    /**
     * The picker opens at the last selected or restored date, which is 0 for every part before any
     * date is set. It is not shown while the activity is finishing.
     */
    private void openDatePicker() {
        if (getActivity() != null) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, true, selectedMonth, selectedDay, selectedYear);
            if (!getActivity().isFinishing()) {
                datePickerDialog.show();
            }
        }
    }

    /**
     * Left empty; the form only reacts to onDateSelected2.
     */
    @Override
    public void onMonthYearSelected(int month, int year) {

    }

    /**
     * The picker reports a zero-based month, so 1 is added for display while the raw value is kept
     * for reopening the picker. The age in full years from the date of birth to now decides
     * underage. For example, someone one day short of their 18th birthday gets 17, which sets
     * isUnderage and shows the age error at once.
     */
    @Override
    public void onDateSelected2(int day, int month, int year) {
        try {
            selectedDay = day;
            selectedMonth = month;
            selectedYear = year;
            String dateSelected = String.format("%s/%s/%s", month + 1, day, year);
            String normalizedDate = DateUtil.normalizeDateString(dateSelected);

            dateOfBirthTv.setText(normalizedDate);
            dateOfBirthTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.forgot_password_text_color));

            Calendar selectedCalendar = Calendar.getInstance();
            Calendar dobCalendar = Calendar.getInstance();
            // Only the date is replaced; the time of day stays at the current time from
            // getInstance.
            dobCalendar.set(year, month, day);

            Calendar todaysCalendar = Calendar.getInstance();
            todaysCalendar.setTime(selectedCalendar.getTime());

            int age = DateUtil.getFullYearsBetween(dobCalendar, todaysCalendar);

            if (age < 18) {
                dateOfBirthTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.warning_color));
                dateOfBirthDivider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.warning_color));
                dobErrorTv.setText(getString(R.string.dob_error_message));
                scrollToFieldWithDelay(dateOfBirthTv);
                dobErrorTv.setVisibility(View.VISIBLE);
                isFormValid = false;
                isUnderage = true;
            } else {
                isUnderage = false;
            }

            if (getActivity() != null &&
                    getActivity().getWindow() != null &&
                    getActivity().getWindow().getDecorView() != null) {
                getActivity().getWindow().getDecorView().clearFocus();
            }
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }
    }

    /**
     * When no home address is required, the whole address group is hidden and the intro message
     * changes. The first remaining visible field, phone or else date of birth, then gets 8 dp of
     * top padding, since it now opens the form.
     */
    private void applyRequiredFieldVisibility() {
        if (secondAccountResponse.getRequiredPersonalInformation() == null) {
            return;
        }

        if (!secondAccountResponse.getRequiredPersonalInformation().isHomeAddressRequired()) {
            messageTv.setText(getString(R.string.message_personal_information));
            homeAddressTl.setVisibility(View.GONE);
            aptTl.setVisibility(View.GONE);
            cityTl.setVisibility(View.GONE);
            mSpinner.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            zipCodeTl.setVisibility(View.GONE);
        }

        if (!secondAccountResponse.getRequiredPersonalInformation().isPhoneNumberRequired()) {
            phoneNumberTl.setVisibility(View.GONE);
        } else if (!secondAccountResponse.getRequiredPersonalInformation().isHomeAddressRequired()) {
            int padding = AppUtils.dpToPx(8.0F, getActivity());
            phoneNumberTl.setPadding(0, padding, 0, 0);
        }

        if (!secondAccountResponse.getRequiredPersonalInformation().isDateOfBirthRequired()) {
            dateOfBirthTv.setVisibility(View.GONE);
            dateOfBirthDivider.setVisibility(View.GONE);
        } else if (!secondAccountResponse.getRequiredPersonalInformation().isHomeAddressRequired()
                && !secondAccountResponse.getRequiredPersonalInformation().isPhoneNumberRequired()) {
            int padding = AppUtils.dpToPx(8.0F, getActivity());
            dateOfBirthTv.setPadding(0, padding, 0, 0);
        }
    }

    /**
     * Builds a new PersonalInformation and Address on each submit and replaces the request's
     * previous ones. Empty fields are left unset, and the address object is attached even when no
     * address is required.
     */
    private void submitToActivity() {
        if (getActivity() instanceof AddAuthorizedUserActivity) {
            AddAuthorizedUserActivity activity = (AddAuthorizedUserActivity) getActivity();
            SecondAccountRequest secondAccountRequest = activity.getSecondAccountRequest();
            SecondAccountRequest.PersonalInformation personalInformation = secondAccountRequest.new PersonalInformation();
            SecondAccountRequest.Address address = secondAccountRequest.new Address();

            if (secondAccountResponse.getRequiredPersonalInformation() != null &&
                    secondAccountResponse.getRequiredPersonalInformation().isHomeAddressRequired()) {
                fillAddressFromForm(address, secondAccountRequest);
            }

            if (!TextUtils.isEmpty(phoneNumberEt.getText())) {
                String s = phoneNumberEt.getText().toString();
                // Stripping the punctuation stores bare digits; for example, "(555)123-4567"
                // becomes "5551234567", which populateFromRequest later re-punctuates.
                s = s.replace("(", "")
                        .replace(")", "")
                        .replace("-", "");
                personalInformation.setPhoneNumber(s);
            }

            if (!TextUtils.isEmpty(dateOfBirthTv.getText())) {
                try {
                    // The displayed date is read back as month/day/year. Text that does not split
                    // into three parts leaves the date unset.
                    String[] dateStr = dateOfBirthTv.getText().toString().split("/");
                    if (dateStr.length == 3) {
                        personalInformation.setdOBMonth(AppUtils.safeParseInt(dateStr[0]));
                        personalInformation.setdOBDay(AppUtils.safeParseInt(dateStr[1]));
                        personalInformation.setdOBYear(AppUtils.safeParseInt(dateStr[2]));
                    }
                } catch (Exception e) {
                    DebugLogger.logInfo(TAG, e.getMessage());
                }
            }

            personalInformation.setAddress(address);
            secondAccountRequest.setPersonalInformation(personalInformation);
            activity.setSecondAccountRequest(secondAccountRequest);
        }
    }

    /**
     * Copies only non-empty fields. For the state, it saves both the full label, used to restore
     * the spinner, and the two-character value taken from just before the closing parenthesis.
     */
    private void fillAddressFromForm(SecondAccountRequest.Address address, SecondAccountRequest secondAccountRequest) {

        if (!TextUtils.isEmpty(homeAddressEt.getText())) {
            address.setAddressLineOne(homeAddressEt.getText().toString());
        }

        if (!TextUtils.isEmpty(etApt.getText())) {
            address.setAddressLineTwo(etApt.getText().toString());
        }

        if (!TextUtils.isEmpty(cityEt.getText())) {
            address.setCity(cityEt.getText().toString());
        }

        if (!TextUtils.isEmpty(zipCodeEt.getText())) {
            address.setZipCode(zipCodeEt.getText().toString());
        }

        // The placeholder means no state was picked, so the state is left unset.
        if (!mSpinner.getSelectedItem().toString().equals(getString(R.string.state))) {
            try {
                if (mSpinner.getSelectedItem() != null) {
                    secondAccountRequest.setSelectedState(mSpinner.getSelectedItem().toString());
                    // Removing whitespace makes the value sit at the end. For example, "Name (XY)"
                    // becomes "Name(XY)", of length 8, so the start is 5 and substring(5, 7) is
                    // "XY".
                    String selectedItem = mSpinner.getSelectedItem().toString().replaceAll("\\s", "");//remove space
                    int valueStartPosition = selectedItem.length() - 3;
                    String stateValue = selectedItem.substring(valueStartPosition, valueStartPosition + 2);
                    address.setState(stateValue);
                }
            } catch (Exception e) {
                DebugLogger.logInfo(TAG, e.getMessage());
            }
        }
    }

    /**
     * Hides the keyboard and clears focus, then saves the form before navigateToNext, so the next
     * step sees the updated request.
     */
    private void submitForm() {

        if (getActivity() != null) {
            AppUtils.hideKeyboard(getActivity());
            if (getActivity().getWindow() != null &&
                    getActivity().getWindow().getDecorView() != null) {
                getActivity().getWindow().getDecorView().clearFocus();
            }
        }

        if (getActivity() instanceof AddAuthorizedUserActivity) {
            AddAuthorizedUserHost addAuthorizedUserHost = (AddAuthorizedUserHost) getActivity();
            if (addAuthorizedUserHost != null) {
                submitToActivity();
                addAuthorizedUserHost.navigateToNext(true);
            }
        }
    }

    /*
     * Custom ArrayAdapter<String> for populating state options in spinner
     * View bound to first list item is hidden so that it does not appear selectable in dropdown
     * */
    private class HiddenFirstItemAdapter extends ArrayAdapter<String> {

        /**
         * Position whose dropdown row is replaced by an invisible view; setupFormListeners passes
         * 0, the placeholder.
         */
        private int hiddenPosition;
        private Context context;

        HiddenFirstItemAdapter(Context context, int resource, List<String> objects,
                               int hiddenPosition) {
            super(context, resource, objects);
            this.hiddenPosition = hiddenPosition;
            this.context = context;
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            // The hidden row is given a fresh GONE view. Other rows pass null instead of
            // convertView so they are always rebuilt, which means the GONE placeholder view is
            // never recycled into a visible row.
            if (position == hiddenPosition) {
                convertView = new OpenSansTextView(context);
                convertView.setVisibility(View.GONE);
            } else {
                convertView = super.getDropDownView(position, null, parent);
            }
            return convertView;
        }
    }
}
