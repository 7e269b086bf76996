/*
 * Collects an authorized user's first, middle and last name, date of birth and spouse answer,
 * validates them, and writes them into the host activity's SecondAccountRequest. newInstance
 * passes a SecondAccountResponse through the arguments; onViewCreated reads it, tracks the page,
 * seeds the date picker, builds the disclosure and fee text, then restores earlier input and
 * server validation errors from the activity. Clicks and focus changes clear errors, open the date
 * picker or record the spouse choice. Next runs clearErrors, then validateFields, and on success
 * calls saveAuthorizedUser and then the host's onDetailsSaved. Validity lives in isFormValid,
 * which each error path sets to false.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.ErrorResponse;
import com.raldevan.mobile.api.models.cards.SecondAccountRequest;
import com.raldevan.mobile.api.models.cards.SecondAccountResponse;
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.DateUtil;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;

import app.logging.DebugLogger;

import app.ui.base2.BaseWebFragment;

import app.dialog2.DatePickerDialog;

import host.AddAuthorizedUserHost;

import app.cache.ObjectCache;

/** Purpose: Used to display the screen for entering the basic details * */
public class AddAuthUserDetailFragment extends BaseWebFragment
    implements DatePickerDialog.DateSelectionListener {

  /**
   * Fee used when the response has no authorized user offer; any fee equal to it is shown as the
   * dollar sign alone.
   */
  private static final Double DEFAULT_FEE = 0.0;

  @BindView(R.id.authorized_user_disclosure_detail_tv) OpenSansTextView authorizeUserDisclosureDetailTv;
  @BindView(R.id.authorized_user_disclosure_tv) OpenSansTextView authorizeUserDisclosureTv;
  @BindView(R.id.tv_yes_spouse) OpenSansTextView yesSpouseTv;
  @BindView(R.id.tv_no_spouse) OpenSansTextView noSpouseTv;
  @BindView(R.id.tv_date_of_birth) OpenSansTextView dateOfBirthTv;
  @BindView(R.id.error_birth_date) OpenSansTextView dobErrorTv;
  @BindView(R.id.annual_fee_tv) OpenSansTextView annualFeeTv;
  @BindView(R.id.et_first_name) EditText firstNameEt;
  @BindView(R.id.et_middle_name) EditText etMiddleName;
  @BindView(R.id.et_last_name) EditText lastNameEt;
  @BindView(R.id.tl_first_name) TextInputLayout firstNameTl;
  @BindView(R.id.tl_last_name) TextInputLayout lastNameTl;
  @BindView(R.id.dob_divider) View dividerView;
  @BindView(R.id.btn_next) Button btnNext;
  @BindView(R.id.main_layout) RelativeLayout mainLayout;

  /**
   * Read from the arguments in onViewCreated; setupViews, bindAnnualFee and the age check all read
   * it, so the argument must be supplied through newInstance.
   */
  private SecondAccountResponse accountResponse;
  /**
   * Comes from ObjectCache; trackPage does nothing while this is null.
   */
  private String productDimension;
  /**
   * clearErrors resets this to true and every error path sets it to false; submitForm reads it
   * only after validateFields has run.
   */
  private boolean isFormValid = true;
  /**
   * validateFields blocks submission until one of the spouse options has been tapped or restored.
   */
  private boolean spouseAnswered;
  /**
   * Set only in onDateSelected2; clearErrors() leaves it alone, so an underage date keeps blocking
   * submit until a new date is picked.
   */
  private boolean isDobTooYoung = false;
  private boolean isSpouse;
  /**
   * Built in onDateSelected2 from the age threshold, then shown again by showDobAgeError on
   * submit.
   */
  private String dobErrorMessage;
  /**
   * These seed the date picker; the month is zero-based as in Calendar, so a restored 3/14/2000
   * gives dobMonth 2.
   */
  private int dobDay = 0;
  private int dobMonth = 0;
  private int dobYear = 0;

  /**
   * Colours are reset only while the fragment is attached, because ContextCompat needs a context.
   */
  private void clearErrors() {
    isFormValid = true;
    firstNameTl.setErrorEnabled(false);
    firstNameTl.setError(null);
    lastNameTl.setErrorEnabled(false);
    lastNameTl.setError(null);
    dobErrorTv.setVisibility(View.GONE);

    if (getActivity() != null) {
      dateOfBirthTv.setTextColor(
          ContextCompat.getColor(getActivity(), R.color.forgot_password_text_color));
      dividerView.setBackgroundColor(
          ContextCompat.getColor(getActivity(), R.color.forgot_password_text_hint_color));
    }
  }

  /**
   * Enables Next, which onCreateView disabled. The disclosure text ends with the empty_space
   * string, and setupDisclosure must run after this setText, because it appends the read-more link
   * to the text set here.
   */
  private void setupViews() {
    btnNext.setEnabled(true);
    authorizeUserDisclosureTv.setText(
        String.format(
            "%s %s %s %s",
            getString(R.string.authorized_user_disclosure_detail_beginning),
            String.valueOf(accountResponse.getAgeThreshold()),
            getString(R.string.authorized_user_disclosure_detail_end),
            getString(R.string.empty_space)));
    lastNameEt.setOnEditorActionListener(this::onEditorAction);
    setupDisclosure();
    bindAnnualFee();
  }

  /**
   * On the last name's IME Next action, triggers the date field's own click handling; returning
   * true consumes the action so focus does not move on by default.
   */
  private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_NEXT) {
      dateOfBirthTv.performClick();
      return true;
    }
    return false;
  }

  /**
   * The key must match the one onViewCreated reads, or accountResponse stays null.
   */
  public static AddAuthUserDetailFragment newInstance(SecondAccountResponse response) {
    final AddAuthUserDetailFragment fragment = new AddAuthUserDetailFragment();
    final Bundle args = new Bundle();
    args.putParcelable("SECOND_ACCOUNT_RESPONSE", response);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * clearErrors runs first so a false isFormValid left from an earlier attempt does not block a
   * corrected form.
   */
  private void submitForm() {
    clearErrors();
    validateFields();

    if (isFormValid) {
      if (getActivity() != null) {
        AppUtils.hideKeyboard(getActivity());
        if (getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null)
          getActivity().getWindow().getDecorView().clearFocus();
      }
      // The save happens before onDetailsSaved so the host sees the updated request.
      saveAuthorizedUser();
      if (getActivity() instanceof AddAuthorizedUserActivity) {
        AddAuthorizedUserHost addAuthorizedUserHost =
            ((AddAuthorizedUserHost) getActivity());
        if (addAuthorizedUserHost != null) {
          addAuthorizedUserHost.onDetailsSaved();
        }
      }
    }
  }

  /**
   * Opens the picker at the stored dobMonth, dobDay and dobYear, and skips showing it while the
   * activity is finishing.
   */
  private void showDatePicker() {
    if (getActivity() != null) {
      final DatePickerDialog datePickerDialog =
          new DatePickerDialog(
              this.getActivity(), this, true, dobMonth, dobDay, dobYear);

      if (!getActivity().isFinishing()) {
        datePickerDialog.show();
      }
    }
  }

  /**
   * Shows the message that onDateSelected2 stored; it is reached only when isDobTooYoung is still
   * set from the last pick.
   */
  private void showDobAgeError() {
    isFormValid = false;
    if (getActivity() != null) {
      dateOfBirthTv.setTextColor(
          ContextCompat.getColor(getActivity(), R.color.warning_color));
      dividerView.setBackgroundColor(
          ContextCompat.getColor(getActivity(), R.color.warning_color));
    }
    dobErrorTv.setText(dobErrorMessage);
    dobErrorTv.setVisibility(View.VISIBLE);
  }

  /**
   * Checks only the matching option's icon; the other keeps whatever icon the layout gives it.
   */
  private void restoreSpouseSelection(SecondAccountRequest secondAccountRequest) {
    if (secondAccountRequest.getAuthorizedUser().isSpouse()) {
      spouseAnswered = true;
      isSpouse = true;
      yesSpouseTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
    } else {
      spouseAnswered = true;
      isSpouse = false;
      noSpouseTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
    }
  }

  /**
   * Unlike the age error, this leaves the date text colour unchanged.
   */
  private void showDobMissingError() {
    // No date of birth: show the inline error and block submission
    dobErrorTv.setText(getString(R.string.authorized_user_dob_missing_error_message));
    if (getActivity() != null) {
      dividerView.setBackgroundColor(
          ContextCompat.getColor(getActivity(), R.color.warning_color));
    }
    dobErrorTv.setVisibility(View.VISIBLE);
    isFormValid = false;
  }

  /**
   * The error text is set with the Regular OpenSans typeface, and the form is marked invalid.
   */
  private void showNameError(TextInputLayout textInputLayout, String errorMsg) {
    textInputLayout.setErrorEnabled(true);
    textInputLayout.setError(
        (SpannableString)
            AppUtils.applyTypeface(
                errorMsg,
                FontManager.getInstance()
                    .getCachedTypeface(getActivity(), "fonts/OpenSans-Regular.ttf")));
    isFormValid = false;
  }

  /**
   * Casts without a type check, so the host must be an AddAuthorizedUserActivity when this runs
   * while attached.
   */
  private void reportFieldError(ErrorResponse.ValidationErrors errors) {
    if (getActivity() != null) {
      ((AddAuthorizedUserActivity) getActivity()).clearValidationError(errors);
    }
  }

  /**
   * Builds a fresh AuthorizedUser on each save and replaces the request's previous one; empty
   * fields are left unset rather than cleared.
   */
  private void saveAuthorizedUser() {
    if (getActivity() instanceof AddAuthorizedUserActivity) {
      AddAuthorizedUserActivity activity = ((AddAuthorizedUserActivity) getActivity());
      SecondAccountRequest secondAccountRequest = activity.getSecondAccountRequest();
      SecondAccountRequest.AuthorizedUser authorizedUser =
          secondAccountRequest.new AuthorizedUser();

      if (!TextUtils.isEmpty(firstNameEt.getText())) {
        authorizedUser.setFirstName(firstNameEt.getText().toString());
      }
      if (!TextUtils.isEmpty(etMiddleName.getText())) {
        authorizedUser.setMiddleInitials(etMiddleName.getText().toString());
      }
      if (!TextUtils.isEmpty(lastNameEt.getText())) {
        authorizedUser.setLastName(lastNameEt.getText().toString());
      }
      try {
        if (!TextUtils.isEmpty(dateOfBirthTv.getText())) {
          // Expects the displayed text in month/day/year order. For example "4/9/1990" stores
          // month 4, day 9 and year 1990, so the stored month is one-based, unlike dobMonth.
          String[] dob = dateOfBirthTv.getText().toString().split("/");
          if (dob.length == 3) {
            authorizedUser.setdOBMonth(AppUtils.safeParseInt(dob[0]));
            authorizedUser.setdOBDay(AppUtils.safeParseInt(dob[1]));
            authorizedUser.setdOBYear(AppUtils.safeParseInt(dob[2]));
          }
        }
      } catch (Exception e) {
        DebugLogger.logInfo(AddAuthUserDetailFragment.class.getSimpleName(), e.getMessage());
      }

      authorizedUser.setSelected(true);
      authorizedUser.setSpouse(isSpouse);
      secondAccountRequest.setAuthorizedUser(authorizedUser);
      activity.setSecondAccountRequest(secondAccountRequest);
    }
  }

  /**
   * With no offer the fee is 0.0, which gives just the dollar sign; for a fee of 95.0 the notation
   * is the dollar sign followed by AppUtils.formatDecimal(95.0).
   */
  private void bindAnnualFee() {
    String feeBody = getString(R.string.authorized_user_annual_fee_detail);
    Double fee =
        accountResponse.getAuthorizedUserOffer() != null
            ? accountResponse.getAuthorizedUserOffer().getFee()
            : DEFAULT_FEE;
    String feeNotation;

    if (fee.equals(DEFAULT_FEE)) {
      feeNotation = String.format("%s", getString(R.string.dollar_sign));
    } else {
      feeNotation = String.format("%s%s", getString(R.string.dollar_sign), AppUtils.formatDecimal(fee));
    }

    FontManager fontManager = FontManager.getInstance();
    // Builds three typeface spans: "A" in Light, the fee in Semibold and the body in Light, joined
    // by empty_space. If the fragment is detached or the span setup throws, the same words are set
    // as a plain string.
    try {
      if (getActivity() != null && fontManager != null) {
        SpannableStringBuilder annualFee = new SpannableStringBuilder();
        annualFee
            .append(
                (SpannableString)
                    AppUtils.applyTypeface(
                        "A",
                        fontManager.getCachedTypeface(
                            getActivity(), "fonts/OpenSans-Light.ttf")))
            .append(getString(R.string.empty_space));
        annualFee
            .append(
                (SpannableString)
                    AppUtils.applyTypeface(
                        feeNotation,
                        fontManager.getCachedTypeface(
                            getActivity(), "fonts/OpenSans-Semibold.ttf")))
            .append(getString(R.string.empty_space));
        annualFee.append(
            (SpannableString)
                AppUtils.applyTypeface(
                    feeBody,
                    fontManager.getCachedTypeface(getActivity(), "fonts/OpenSans-Light.ttf")));

        annualFeeTv.setText(annualFee, TextView.BufferType.SPANNABLE);
      } else {
        annualFeeTv.setText(String.format("%s %s %s", "A", feeNotation, feeBody));
      }
    } catch (Exception e) {
      DebugLogger.logInfo(AddAuthUserDetailFragment.class.getSimpleName(), e.getMessage());
      annualFeeTv.setText(String.format("%s %s %s", "A", feeNotation, feeBody));
    }
  }

  /**
   * The picker's default is today moved back 15 years, with month and day kept. restoreFromRequest
   * runs later and overwrites it when a full saved date exists.
   */
  private void initDobDefaults() {
    final Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.YEAR, -15);
    dobMonth = calendar.get(Calendar.MONTH);
    dobDay = calendar.get(Calendar.DAY_OF_MONTH);
    dobYear = calendar.get(Calendar.YEAR);
  }

  /**
   * Tapping the link reveals the detail view and replaces the disclosure text, which drops the
   * appended link, so the link works once.
   */
  private void setupDisclosure() {
    SpannableString readMoreLink =
        (SpannableString)
            AppUtils.applyTypeface(
                getString(R.string.read_more_authorized),
                FontManager.getInstance()
                    .getCachedTypeface(getActivity(), "fonts/OpenSans-Semibold.ttf"));
    readMoreLink.setSpan(
        new ClickableSpan() {
          @Override
          public void onClick(View widget) {
            widget.invalidate();
            authorizeUserDisclosureDetailTv.setVisibility(View.VISIBLE);
            authorizeUserDisclosureTv.setText(
                String.format(
                    "%s %s %s",
                    getString(R.string.authorized_user_disclosure_detail_beginning),
                    String.valueOf(accountResponse.getAgeThreshold()),
                    getString(R.string.authorized_user_disclosure_detail_end)));
          }

          @Override
          public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Removes the link's underline; the primary colour is applied only while the activity
            // is attached and not finishing.
            ds.setUnderlineText(false);
            if (getActivity() != null && !getActivity().isFinishing()) {
              ds.setColor(
                  ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            }
          }
        },
        0,
        readMoreLink.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
    authorizeUserDisclosureTv.setMovementMethod(LinkMovementMethod.getInstance());
    authorizeUserDisclosureTv.append(readMoreLink);
  }

  /**
   * Only non-empty saved names are copied, so fields the user has already typed are not blanked.
   */
  private void fillNameFields(SecondAccountRequest secondAccountRequest) {
    if (!TextUtils.isEmpty(secondAccountRequest.getAuthorizedUser().getFirstName())) {
      firstNameEt.setText(secondAccountRequest.getAuthorizedUser().getFirstName());
    }

    if (!TextUtils.isEmpty(secondAccountRequest.getAuthorizedUser().getLastName())) {
      lastNameEt.setText(secondAccountRequest.getAuthorizedUser().getLastName());
    }

    if (!TextUtils.isEmpty(secondAccountRequest.getAuthorizedUser().getMiddleInitials())) {
      etMiddleName.setText(secondAccountRequest.getAuthorizedUser().getMiddleInitials());
    }
  }

  /**
   * Does nothing when detached or when the request or its authorized user is missing.
   */
  private void restoreFromRequest() {
    if (getActivity() == null) return;
    SecondAccountRequest secondAccountRequest =
        ((AddAuthorizedUserActivity) getActivity()).getSecondAccountRequest();
    ErrorResponse errorResponse =
        ((AddAuthorizedUserActivity) getActivity()).getErrorResponse();
    if (secondAccountRequest == null || secondAccountRequest.getAuthorizedUser() == null) return;

    // Fill in fields
    fillNameFields(secondAccountRequest);

    // Fill in date field
    if (secondAccountRequest.getAuthorizedUser().getdOBDay() > 0
        && secondAccountRequest.getAuthorizedUser().getdOBMonth() > 0
        && secondAccountRequest.getAuthorizedUser().getdOBYear() > 0) {
      String date =
          String.format(
              "%s/%s/%s",
              secondAccountRequest.getAuthorizedUser().getdOBMonth(),
              secondAccountRequest.getAuthorizedUser().getdOBDay(),
              secondAccountRequest.getAuthorizedUser().getdOBYear());
      dateOfBirthTv.setText(DateUtil.normalizeDateString(date));
      dobMonth = secondAccountRequest.getAuthorizedUser().getdOBMonth() - 1;
      dobDay = secondAccountRequest.getAuthorizedUser().getdOBDay();
      dobYear = (int) secondAccountRequest.getAuthorizedUser().getdOBYear();
    }

    // Fill in spouse selection
    if (!TextUtils.isEmpty(secondAccountRequest.getAuthorizedUser().getFirstName())) {
      restoreSpouseSelection(secondAccountRequest);
    }

    // The validation checks below need a non-empty server error list.
    if (errorResponse == null || errorResponse.getValidationErrorsList() == null || errorResponse.getValidationErrorsList().isEmpty()) return;

    // One probe object is reused, with its field changed before each lookup; contains matches it
    // through ValidationErrors.equals.
    ErrorResponse.ValidationErrors validationErrors =
        new ErrorResponse().new ValidationErrors();

    validationErrors.setField("AuthorizedUserFirstName");
    if (errorResponse.getValidationErrorsList().contains(validationErrors)) {
      reportFieldError(validationErrors);

      firstNameTl.setErrorEnabled(true);
      SpannableString errorText =
          (SpannableString)
              AppUtils.applyTypeface(
                  getString(R.string.first_name_error_message),
                  FontManager.getInstance()
                      .getCachedTypeface(getActivity(), "fonts/OpenSans-Regular.ttf"));
      firstNameTl.setError(errorText);
    }

    validationErrors.setField("AuthorizedUserLastName");
    if (errorResponse.getValidationErrorsList().contains(validationErrors)) {
      reportFieldError(validationErrors);

      lastNameTl.setErrorEnabled(true);
      SpannableString errorText =
          (SpannableString)
              AppUtils.applyTypeface(
                  getString(R.string.last_name_error_message),
                  FontManager.getInstance()
                      .getCachedTypeface(getActivity(), "fonts/OpenSans-Regular.ttf"));
      lastNameTl.setError(errorText);
    }

    // Unlike the two name checks, a date of birth error is not passed to reportFieldError and does
    // not touch isFormValid.
    validationErrors.setField("AuthorizedUserDateOfBirth");
    if (errorResponse.getValidationErrorsList().contains(validationErrors)) {
      dobErrorTv.setText(getString(R.string.authorized_user_dob_missing_error_message));
      if (getActivity() != null) {
        dividerView.setBackgroundColor(
            ContextCompat.getColor(getActivity(), R.color.warning_color));
      }
      dobErrorTv.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Skipped when detached or when there is no product dimension; the sub_sub_subcategory_empty
   * string goes in the fourth category slot.
   */
  private void trackPage(
      String subCategory, String subSubCategory, String subSubSubCategory, String products) {
    if (getContext() == null || products == null) return;
    AnalyticsHelper.trackProductState(
        getContext(),
        getString(R.string.category),
        subCategory,
        subSubCategory,
        getString(R.string.sub_sub_subcategory_empty),
        subSubSubCategory,
        products);
  }

  /**
   * Stops at the first failure, in this order: first name, last name, missing date, underage date,
   * spouse. So at most one error shows per submit, and the middle name is optional.
   */
  private void validateFields() {
    if (getActivity() == null) return;
    if (TextUtils.isEmpty(firstNameEt.getText())) {
      showNameError(
          firstNameTl, getString(R.string.first_name_error_message));
    } else if (TextUtils.isEmpty(lastNameEt.getText())) {
      showNameError(
          lastNameTl, getString(R.string.last_name_error_message));
    } else if (TextUtils.isEmpty(dateOfBirthTv.getText())) {
      showDobMissingError();
    } else if (isDobTooYoung) {
      showDobAgeError();
    } else if (!spouseAnswered) {
      isFormValid = false;
      showSnackBar(getString(R.string.spouse_error_message));
    }
  }

  /**
   * The picker's month is zero-based and is shown plus one; picking month 0, day 5, 2001 formats
   * "1/5/2001" before normalizing.
   */
  @Override
  public void onDateSelected2(int day, int month, int year) {
    try {
      dobDay = day;
      dobMonth = month;
      dobYear = year;

      final String DOB =
          String.format(
              "%s/%s/%s",
              month + 1,
              day,
              year);

      // Set date to view
      dateOfBirthTv.setText(DateUtil.normalizeDateString(DOB));
      dateOfBirthTv.setTextColor(
          ContextCompat.getColor(getActivity(), R.color.forgot_password_text_color));

      Calendar calNow = Calendar.getInstance();
      Calendar calDobProxy = Calendar.getInstance();
      calDobProxy.set(year, month, day);
      calNow.setTime(calNow.getTime());

      // Blocks when the full years between the picked date and now are below the threshold; with a
      // threshold of 13, someone with 12 full years is rejected.
      if (DateUtil.getFullYearsBetween(calDobProxy, calNow) < accountResponse.getAgeThreshold()) {
        // Younger than the age threshold: show the inline error and block submission
        if (getActivity() != null) {
          dateOfBirthTv.setTextColor(
              ContextCompat.getColor(getActivity(), R.color.warning_color));
          dividerView.setBackgroundColor(
              ContextCompat.getColor(getActivity(), R.color.warning_color));
        }
        dobErrorMessage =
            String.format(
                "%s %s %s",
                getString(R.string.authorized_user_age_error_message_beginning),
                String.valueOf(accountResponse.getAgeThreshold()),
                getString(R.string.authorized_user_age_error_message_end));
        dobErrorTv.setText(dobErrorMessage);
        dobErrorTv.setVisibility(View.VISIBLE);
        isFormValid = false;
        isDobTooYoung = true;
      } else {
        // Picking a date that meets the threshold clears the flag; until then the underage error
        // returns on every submit.
        isDobTooYoung = false;
      }

      if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null)
        getActivity().getWindow().getDecorView().clearFocus();
    } catch (Exception e) {
      DebugLogger.logInfo(AddAuthUserDetailFragment.class.getSimpleName(), e.getMessage());
    }
  }

  /**
   * Required by DateSelectionListener; month and year selection is ignored here.
   */
  @Override
  public void onMonthYearSelected(int month, int year) {
    // Do nothing
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_add_auth_user_detail, container, false);
    ButterKnife.bind(this, view);
    // Stays disabled until onViewCreated reaches setupViews.
    btnNext.setEnabled(false);
    return view;
  }

  /**
   * setupViews must come before restoreFromRequest, and initDobDefaults before both, so that
   * restored names, date and errors are applied last and win.
   */
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (getArguments() != null
        && getArguments().getParcelable("SECOND_ACCOUNT_RESPONSE") != null) {
      accountResponse =
          getArguments().getParcelable("SECOND_ACCOUNT_RESPONSE");
    }

    if (ObjectCache.getInstance().get("PRODUCT_DIMENSION") != null) {
      productDimension = (String) ObjectCache.getInstance().get("PRODUCT_DIMENSION");
    }

    trackPage(
        getString(R.string.sub_category_multiple_account),
        getString(R.string.sub_subcategory_authorized_user),
        getString(R.string.page_name_multiple_acc_add_auth_user),
        productDimension);
    initDobDefaults();
    setupViews();
    restoreFromRequest();
  }

  /**
   * The name fields only clear errors, and the date field clears errors and then opens the picker.
   * Each spouse option sets isSpouse, checks its own icon and resets the other.
   */
  @OnClick
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.et_first_name:
      case R.id.et_last_name:
        clearErrors();
        break;
      case R.id.btn_next:
        submitForm();
        break;
      case R.id.tv_date_of_birth:
        clearErrors();
        showDatePicker();
        break;
      case R.id.tv_no_spouse:
        isSpouse = false;
        spouseAnswered = true;
        noSpouseTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
        yesSpouseTv.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_grey_circle_dark, 0, 0, 0);
        break;
      case R.id.tv_yes_spouse:
        isSpouse = true;
        spouseAnswered = true;
        yesSpouseTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
        noSpouseTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grey_circle_dark, 0, 0, 0);
        break;
      default:
        DebugLogger.logDebug(
            AddAuthUserDetailFragment.class.getSimpleName(),
            getString(R.string.invalid_view));
    }
  }

  /**
   * Name fields clear errors only on gaining focus, while the date field clears errors and opens
   * the picker on any focus change, gained or lost.
   */
  @OnFocusChange
  public void onFocusChange(View view, boolean focused) {
    switch (view.getId()) {
      case R.id.et_first_name:
      case R.id.et_last_name:
        if (focused) {
          clearErrors();
        }
        break;
      case R.id.tv_date_of_birth:
        clearErrors();
        showDatePicker();
        break;
      default:
        DebugLogger.logDebug(
            AddAuthUserDetailFragment.class.getSimpleName(),
            getString(R.string.invalid_view));
    }
  }
}
